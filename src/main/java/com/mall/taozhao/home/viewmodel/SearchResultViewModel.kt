/*
 * Turns one search response into a flat list of mixed row entities for a multi-type list. The
 * request runs inside the block passed to emit, and the block's last value, the list, is what emit
 * receives. Six categories are read in a fixed order. Each non-empty category adds a title row,
 * one row per item, and then a padding row, except the last category, which adds no padding. On a
 * failed response code, the server message is shown as a toast and the block yields null instead
 * of a list.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.SearchResultArticle
import com.mall.taozhao.repos.bean.SearchResultGoods
import com.mall.taozhao.repos.bean.SearchResultLease
import com.mall.taozhao.repos.bean.SearchResultLicense
import com.mall.taozhao.repos.bean.SearchResultPadding
import com.mall.taozhao.repos.bean.SearchResultPatent
import com.mall.taozhao.repos.bean.SearchResultTitle
import com.mall.taozhao.repos.bean.SearchResultTrademark

class SearchResultViewModel(var reposApi: ReposApi) : BaseViewModel() {

    fun getSearchResult(keyword: String): LiveData<List<MultiItemEntity>?> = emit({
        val result = reposApi.getSearchResult(keyword)

        // Stays null unless the response code passes, so a failure yields null while a success
        // with no hits yields an empty list.
        var list: ArrayList<MultiItemEntity>? = null

        if (isRequestSuccess(result.code)) {

            list = arrayListOf()

            result.data.apply {

                // Each section follows the same pattern: it is skipped entirely when its data is
                // empty; otherwise it adds a title carrying that section's has_more flag and its
                // own section number (2 here, then 3 to 7), one wrapped row per item, then a
                // padding row. For example, two licenses give title, license, license, padding.
                license.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("公司转让", has_more, 2))
                        data.forEach {
                            list.add(SearchResultLicense(it))
                        }
                        list.add(SearchResultPadding())
                    }
                }

                rights.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("专利转让", has_more, 3))
                        data.forEach {
                            list.add(SearchResultPatent(it))
                        }
                        list.add(SearchResultPadding())
                    }
                }

                brand.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("商标转让", has_more, 4))
                        data.forEach {
                            list.add(SearchResultTrademark(it))
                        }
                        list.add(SearchResultPadding())
                    }
                }

                lease.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("企业租赁", has_more, 5))
                        data.forEach {
                            list.add(SearchResultLease(it))
                        }
                        list.add(SearchResultPadding())
                    }
                }

                goods.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("商标服务", has_more, 6))
                        data.forEach {
                            list.add(SearchResultGoods(it))
                        }
                        list.add(SearchResultPadding())
                    }
                }

                // Unlike the sections above, this one adds no trailing padding row, so a non-empty
                // article section ends the list on an article row.
                article.apply {
                    if (data.isNotEmpty()) {
                        list.add(SearchResultTitle("财税文章", has_more, 7))
                        data.forEach {
                            list.add(SearchResultArticle(it))
                        }
                    }
                }

            }


        } else {
            normalToast(result.msg)
        }

        // As the block's last expression, this is the value emit receives: null on failure,
        // otherwise the built list.
        list
    }, false)
}
