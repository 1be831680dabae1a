/*
 * Gives Koin a definition function that builds a new ValuationResultViewModel on each invoke.
 */
package com.mall.taozhao.di

import com.mall.taozhao.home.viewmodel.ValuationResultViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ValuationResultViewModelDefinition : Function2<Scope, DefinitionParameters, ValuationResultViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ValuationResultViewModel {
        // ReposApi must be resolvable from this scope, otherwise Koin's get throws instead of
        // returning a view model.
        return ValuationResultViewModel(scope.get(ReposApi::class))
    }
}
