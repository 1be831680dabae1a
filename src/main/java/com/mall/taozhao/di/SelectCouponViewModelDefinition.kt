/*
 * Gives Koin a definition function that builds a new SelectCouponViewModel on each invoke.
 */
package com.mall.taozhao.di

import com.mall.taozhao.home.viewmodel.SelectCouponViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SelectCouponViewModelDefinition : Function2<Scope, DefinitionParameters, SelectCouponViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SelectCouponViewModel {
        // ReposApi must be resolvable from this scope, otherwise Koin's get throws instead of
        // returning a view model.
        return SelectCouponViewModel(scope.get(ReposApi::class))
    }
}
