/*
 * Gives Koin a definition function that builds a new StoreInfoEditViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.StoreInfoEditViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreInfoEditViewModelDefinition : Function2<Scope, DefinitionParameters, StoreInfoEditViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            StoreInfoEditViewModel(scope.get(ReposApi::class))
}
