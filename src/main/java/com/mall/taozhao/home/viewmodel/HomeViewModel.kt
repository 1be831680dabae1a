/*
 * Exposes the home screen's server requests as LiveData. Each public method wraps one ReposApi
 * call in the inherited emit builder and returns the LiveData it gives back. Most methods check
 * the response code with isRequestSuccess. On failure they show the server message as a toast but
 * still return the response, so observers must check the code themselves. getRecommend is the only
 * method that reads the stored city code.
 */
package com.mall.taozhao.home.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.AdPosition
import com.mall.taozhao.repos.bean.CityCode
import com.mall.taozhao.repos.bean.Headlines
import com.mall.taozhao.repos.bean.HomeIndex
import com.mall.taozhao.repos.bean.IndexImage
import com.mall.taozhao.repos.bean.MyLicense
import com.mall.taozhao.repos.bean.NewComerCoupon
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.TImage
import com.mall.taozhao.repos.bean.Topic
import com.mall.taozhao.repos.bean.Upgrade
import com.mall.taozhao.utils.Preference

class HomeViewModel constructor(var reposApi: ReposApi) :
    BaseViewModel() {

    /**
     * Delegated to Preference under key PRE_LOCAL_CODE with an empty default, so each read takes
     * whatever value is stored at that moment, or empty if none is stored.
     */
    private var cityCode by Preference("PRE_LOCAL_CODE", "")

    fun getAdsPosition(): LiveData<ResponseData<AdPosition>> {

        return emit {
            // apply lets code and msg resolve on the response itself, and the block still yields
            // that same response whether or not the request succeeded.
            reposApi.getAdsPosition("index").apply {
                code.isRequestSuccess().no {
                    infoToast(msg)
                }
            }
        }
    }

    fun getRecommend(type: String, page: String): LiveData<ResponseData<MyLicense>> = emit {
        // The third argument is fixed at "1"; only type, page and the stored city code vary
        // between calls.
        reposApi.getRecommend(type, cityCode, "1", page).also {
            it.code.isRequestSuccess().no {
                infoToast(it.msg)
            }
        }
    }


    fun getHeadlines(): LiveData<ResponseData<List<Headlines>>> {
        return emit {
            reposApi.getHeadlines("").also {
                it.code.isRequestSuccess().no {
                    infoToast(it.msg)
                }
            }
        }
    }

    fun getMyLicense(): LiveData<ResponseData<MyLicense>> {
        return emit {
            reposApi.getMyLicense("").also {
                it.code.isRequestSuccess().no {
                    infoToast(it.msg)
                }
            }
        }
    }

    fun getCityCode(lng: String, lat: String, type: String): LiveData<ResponseData<CityCode>> {
        return emit {
            reposApi.getCityCode(lng, lat, type).also {
                it.code.isRequestSuccess().no {
                    infoToast(it.msg)
                }
            }
        }
    }

    fun getTopic(): LiveData<ResponseData<List<Topic>>> {
        return emit {
            // The first argument is passed as null and the second is fixed at "1", so every call
            // requests the same topic list.
            reposApi.getTopic(null, "1").also {
                it.code.isRequestSuccess().no {
                    infoToast(it.msg)
                }
            }
        }
    }


    fun getNewComerCoupon(type: String): LiveData<ResponseData<NewComerCoupon>> {
        return emit {
            reposApi.getNewComerCoupon(type).also {
                it.code.isRequestSuccess().no {
                    infoToast(it.msg)
                }
            }
        }
    }


    fun getTImages(): LiveData<ResponseData<TImage>> {
        return emit {
            reposApi.getTimags("").also {
                it.code.isRequestSuccess().no {
                    // This method and the last two report failures with normalToast, while the
                    // earlier methods use infoToast.
                    normalToast(it.msg)
                }
            }
        }
    }

    fun checkVersion(): LiveData<Upgrade> {
        // The only method without a code check, so a failed upgrade response reaches the observer
        // with no toast shown.
        return emit { reposApi.getUpgrade() }
    }

    fun getIndexImg(): LiveData<ResponseData<List<IndexImage>>> {
        return emit {
            reposApi.getIndexImg("").also {
                it.code.isRequestSuccess().no {
                    normalToast(it.msg)
                }
            }
        }
    }

    fun getHomeIndex(): LiveData<ResponseData<HomeIndex>> {
        return emit {
            reposApi.getHomeIndex("").also {
                it.code.isRequestSuccess().no {
                    normalToast(it.msg)
                }
            }
        }
    }
}
