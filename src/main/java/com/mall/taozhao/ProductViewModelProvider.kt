/*
 * Factory that, when invoked, resolves ProductViewModel through Koin for the given
 * ViewModelStoreOwner, forwarding the optional qualifier and parameters.
 */
package com.mall.taozhao

import androidx.lifecycle.ViewModelStoreOwner

import com.mall.taozhao.home.viewmodel.ProductViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ProductViewModelProvider(
    private val owner: ViewModelStoreOwner,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> ProductViewModel {
    override fun invoke(): ProductViewModel {
        // with(owner) supplies the receiver Koin's getViewModel extension needs, so the model
        // lives in that owner's store and repeat calls return the stored instance.
        return with(owner) {
            getViewModel(ProductViewModel::class, qualifier, parameters)
        }
    }
}
