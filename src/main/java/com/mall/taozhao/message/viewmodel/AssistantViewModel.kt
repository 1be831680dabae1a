/*
 * Fetches the user's conversation list from the API and publishes its group and single-user parts
 * through two LiveData fields. fetchData is the public entry point and starts the request inside
 * the base class launch.
 */
package com.mall.taozhao.message.viewmodel

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.Qun
import com.mall.taozhao.repos.bean.SingleUser
import io.rong.imlib.model.Message

class AssistantViewModel(val reposApi: ReposApi) : BaseViewModel() {

    val qunLiveData = MutableLiveData<List<Qun>>()
    val singleUserLiveData = MutableLiveData<List<SingleUser>>()
    val isFromSystemFileManager = MutableLiveData<Boolean>(false)
    var messageUri: Uri? = null
    var message: Message? = null

    fun fetchData(){
        getChatFriends()
    }

    /**
     * 获取我的会话列表
     */
    private fun getChatFriends() {

        launch {
            reposApi.getRongerFriends("").also {
                // On a failed response code, both LiveData keep their previous values, so
                // observers receive no update.
                if (isRequestSuccess(it.code)) {
                    qunLiveData.value = it.data.qun
                    singleUserLiveData.value = it.data.single_user
                }
            }
        }
    }

}
