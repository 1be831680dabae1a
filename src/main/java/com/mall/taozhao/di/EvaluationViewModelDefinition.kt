/*
 * Gives Koin a definition function that builds a new EvaluationViewModel on each invoke, with the
 * ReposApi it needs looked up in the given scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.EvaluationViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object EvaluationViewModelDefinition : Function2<Scope, DefinitionParameters, EvaluationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            EvaluationViewModel(scope.get(ReposApi::class))
}
