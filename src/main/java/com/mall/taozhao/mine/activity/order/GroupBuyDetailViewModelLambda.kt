/*
 * Supplies a GroupBuyDetailViewModel on demand. Each invoke asks Koin for the view model tied to
 * the given ViewModelStoreOwner, using the optional qualifier and parameters.
 */
package com.mall.taozhao.mine.activity.order

import androidx.lifecycle.ViewModelStoreOwner

import com.mall.taozhao.mine.viewmodel.GroupBuyDetailViewModel

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class GroupBuyDetailViewModelLambda( private val owner: ViewModelStoreOwner,
                                     private val qualifier: Qualifier?,
                                     private val parameters: ParametersDefinition?) : Function0<GroupBuyDetailViewModel> {
    override fun invoke(): GroupBuyDetailViewModel {
        // Koin reuses an instance already held in the owner's ViewModelStore and creates one only
        // if none exists.
        return owner.getViewModel(
            GroupBuyDetailViewModel::class,
            qualifier,
            parameters
        )
    }

}
