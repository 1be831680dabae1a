/*
 * Gives Koin a definition function that builds a new SearchClientViewModel on each invoke,
 * injecting the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.message.viewmodel.SearchClientViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SearchClientViewModelDefinition : Function2<Scope, DefinitionParameters, SearchClientViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            SearchClientViewModel(scope.get(ReposApi::class))
}
