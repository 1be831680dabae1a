/*
 * Wraps Koin's getViewModel in a Function0 so that an AssistantViewModel is fetched from the given
 * owner only when invoked, with the optional qualifier and parameters passed through unchanged.
 */
package com.mall.taozhao.message.activity

import androidx.lifecycle.ViewModelStoreOwner
import com.mall.taozhao.message.viewmodel.AssistantViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * lambda类
 * Lambda implementation of `kotlin.Function0<AssistantViewModel>`
 */
@Suppress("FunctionName")
private fun BulkAssistantActivityViewModelLambda(
    owner: ViewModelStoreOwner,
    qualifier: Qualifier?,
    parameters: ParametersDefinition?
) = object : Function0<AssistantViewModel> {
    // Nothing is resolved until invoke is called, so creating this object does not touch the
    // owner.
    override operator fun invoke(): AssistantViewModel = owner.getViewModel(qualifier, parameters)
}
