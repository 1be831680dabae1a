/*
 * Gives Koin a definition function that builds a new InformationViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.home.viewmodel.InformationViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InformationViewModelDefinition : Function2<Scope, DefinitionParameters, InformationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
        InformationViewModel(scope.get(ReposApi::class))
}
