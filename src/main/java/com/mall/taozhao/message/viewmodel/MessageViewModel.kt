package com.mall.taozhao.message.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposApi

/**
 * @description 消息页面
 */
class MessageViewModel(val reposApi: ReposApi) : BaseViewModel() {

}
