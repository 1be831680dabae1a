/*
 * Collects an identity document type and number, then passes both to the phone verification
 * screen. initData loads a category list and builds a bottom-list popup from it. Picking an item
 * stores that item's id in passwordViewModel.identitySelect and shows its name in tv_select. The
 * next button needs a non-zero selection and a non-empty number before it navigates with both
 * values as string arguments.
 */
package com.mall.taozhao

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.impl.BottomListPopupView
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.PasswordViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.fragment_identity.*
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * These key values must match the ones PhoneVerifyFragment reads its arguments with.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class IdentityFragment : BaseVMFragment() {

    override fun getViewModel(): BaseViewModel = passwordViewModel

    override fun getLayoutId(): Int = R.layout.fragment_identity

    private val passwordViewModel by viewModel<PasswordViewModel>()

    override fun initView() {
        rl_select.clickWithTrigger {
            identityPopup?.show()
        }

        tv_next.clickWithTrigger {
            val identity = et_identity.text.toString().trim()
            if (passwordViewModel.identitySelect != 0) {
                verifyIdentity(identity)
            } else {
                normalToast("请选择证件类型")
            }
        }
    }

    private fun verifyIdentity(identity: String) {
        val bundle = Bundle()
        bundle.putString(ARG_PARAM1, identity)
        // The type id goes as a string, so the receiver reads both values with getString.
        bundle.putString(ARG_PARAM2, passwordViewModel.identitySelect.toString())

        if (identity.isNotEmpty()) {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_identityFragment_to_phoneVerifyFragment, bundle)
        } else {
            normalToast("请填写证件号码")
        }
    }

    override fun initData() {
        passwordViewModel.getAllCategory("zjlx")
            .observe(this, Observer {
                val items = it.data.map { item -> item.name }.toTypedArray()
                identityPopup = XPopup.Builder(context)
                    .asBottomList("请选择一项", items)
                { i, s ->
                    passwordViewModel.identitySelect = it.data[i].id
                    tv_select.text = s
                }
            })
    }

    /**
     * Stays null until the category list arrives, so taps on rl_select before then show nothing.
     */
    var identityPopup: BottomListPopupView? = null
}
