/*
 * Gives Koin a definition function that builds a new RegisterViewModel on each invoke, injecting
 * the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.RegisterViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RegisterViewModelDefinition : Function2<Scope, DefinitionParameters, RegisterViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            RegisterViewModel(scope.get(ReposApi::class))
}
