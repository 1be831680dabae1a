/*
 * Builds the refund view model for Koin by taking the ReposApi instance from the given scope and
 * passing it to the constructor.
 */
package com.mall.taozhao.di

import com.mall.taozhao.mine.viewmodel.StoreManagerRefundViewModel
import com.mall.taozhao.repos.api.ReposApi

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreManagerRefundViewModelDefinition :
    (Scope, DefinitionParameters) -> StoreManagerRefundViewModel {
    /**
     * The definition parameters are not read, so only the scope supplies the dependency.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): StoreManagerRefundViewModel {
        val reposApi = scope.get<ReposApi>()
        return StoreManagerRefundViewModel(reposApi)
    }
}
