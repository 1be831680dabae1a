/*
 * Gives Koin a definition function that builds a new GroupSettingViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.message.viewmodel.GroupSettingViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroupSettingViewModelDefinition : Function2<Scope, DefinitionParameters, GroupSettingViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) = GroupSettingViewModel(scope.get(ReposApi::class))
}
