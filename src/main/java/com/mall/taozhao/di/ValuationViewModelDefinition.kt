/*
 * Gives Koin a definition function that builds a new ValuationViewModel on each invoke.
 */
package com.mall.taozhao.di

import com.mall.taozhao.home.viewmodel.ValuationViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ValuationViewModelDefinition : Function2<Scope, DefinitionParameters, ValuationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ValuationViewModel {
        // ReposApi must be resolvable from this scope, otherwise Koin's get throws instead of
        // returning a view model.
        return ValuationViewModel(scope.get(ReposApi::class))
    }
}
