/*
 * Gives Koin a definition function that builds a new HomeViewModel on each invoke, injecting the
 * ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.home.viewmodel.HomeViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object HomeViewModelDefinition : Function2<Scope, DefinitionParameters, HomeViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        HomeViewModel(scope.get(ReposApi::class))
}
