/*
 * Gives Koin a definition function that builds a new StoreManagerEditViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.StoreManagerEditViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreManagerEditViewModelDefinition : Function2<Scope, DefinitionParameters, StoreManagerEditViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            StoreManagerEditViewModel(scope.get(ReposApi::class))
}
