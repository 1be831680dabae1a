/*
 * Gives Koin a definition function that builds a new GroupBuyDetailViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.GroupBuyDetailViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GroupBuyDetailViewModelDefinition : Function2<Scope, DefinitionParameters, GroupBuyDetailViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        GroupBuyDetailViewModel(scope.get(ReposApi::class))
}
