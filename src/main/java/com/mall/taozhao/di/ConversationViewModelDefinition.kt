/*
 * Gives Koin a definition function that builds a new ConversationViewModel on each invoke, taking
 * its ReposApi from the scope doing the resolving.
 */
package com.mall.taozhao.di

import com.mall.taozhao.message.viewmodel.ConversationViewModel
import com.mall.taozhao.repos.api.ReposApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConversationViewModelDefinition : Function2<Scope, DefinitionParameters, ConversationViewModel> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters) =
            ConversationViewModel(scope.get(ReposApi::class))
}
