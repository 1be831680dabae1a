/*
 * Gives Koin a definition function that builds a new DispatchViewModel on each invoke, with the
 * ReposApi it needs looked up in the given scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.DispatchViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DispatchViewModelDefinition : Function2<Scope, DefinitionParameters, DispatchViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            DispatchViewModel(scope.get(ReposApi::class))
}
