/*
 * Deferred factory that fetches HomeViewModel from Koin in the given owner's ViewModelStore,
 * passing on the optional qualifier and parameters. Calls against the same owner get the instance
 * that store already holds.
 */
package com.mall.taozhao.home

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import com.mall.taozhao.home.viewmodel.HomeViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class HomeFragmentViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ViewModel> {
    override fun invoke(): ViewModel {
        return owner.getViewModel(HomeViewModel::class, qualifier, parameters)
    }

}
