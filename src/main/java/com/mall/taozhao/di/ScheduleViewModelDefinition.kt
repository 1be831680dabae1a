/*
 * Gives Koin a definition function that builds a new ScheduleViewModel on each invoke, injecting
 * the ReposApi resolved from the passed scope.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.ScheduleViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ScheduleViewModelDefinition : Function2<Scope, DefinitionParameters, ScheduleViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ScheduleViewModel(scope.get(ReposApi::class))
}
