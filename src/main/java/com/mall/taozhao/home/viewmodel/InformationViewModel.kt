/*
 * Holds a ReposApi in a mutable property but adds no requests of its own to BaseViewModel.
 */
package com.mall.taozhao.home.viewmodel

import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.repos.api.ReposApi

class InformationViewModel constructor(var reposApi: ReposApi) : BaseViewModel() {

}
