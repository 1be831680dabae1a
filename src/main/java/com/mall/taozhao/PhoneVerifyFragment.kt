/*
 * Second step of the pay-password flow, which sends an SMS code to passwordViewModel.mobile. It
 * then submits the identity type id, the identity number and the entered code through
 * checkSafePassword. Only a successful response code navigates on to the set-pay-password screen.
 * The arguments are read in onCreate. The get-code button starts a countdown, which is cancelled
 * when the view is destroyed.
 */
package com.mall.taozhao

import android.os.Bundle
import androidx.lifecycle.Observer
import androidx.navigation.fragment.NavHostFragment
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.mine.viewmodel.PasswordViewModel
import com.mall.taozhao.utils.CountDownTimerUtils
import com.mall.taozhao.utils.clickWithTrigger
import kotlinx.android.synthetic.main.fragment_phone_verify.*
import org.koin.androidx.viewmodel.ext.android.viewModel

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class PhoneVerifyFragment : BaseVMFragment() {
    // Identity number and identity type id passed from IdentityFragment
    private var param1: String? = null
    private var param2: String? = null

    override fun getLayoutId(): Int = R.layout.fragment_phone_verify

    override fun getViewModel(): BaseViewModel = passwordViewModel

    private val passwordViewModel by viewModel<PasswordViewModel>()

    private var timer: CountDownTimerUtils? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without arguments both stay null, and orEmpty later sends empty strings.
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun initData() {

    }

    override fun initView() {
        et_transaction.text = passwordViewModel.mobile

        tv_get_verify.clickWithTrigger {
            passwordViewModel.sendMsm()
            // The countdown is bound to the clicked view, and it runs 60000 ms in 1000 ms ticks,
            // which is 60 steps.
            timer = CountDownTimerUtils(it, 60000, 1000).apply { start() }
        }

        tv_next.clickWithTrigger {
            val code = tv_verify.text.toString().trim()
            // An empty code does nothing, and no message is shown.
            if (code.isNotEmpty()) {
                // The type id (param2) goes first and the number (param1) second, the reverse of
                // their storage order.
                passwordViewModel.checkSafePassword(
                    param2.orEmpty(),
                    param1.orEmpty(),
                    code
                ).observe(this@PhoneVerifyFragment, Observer {
                    // A failed response leaves the user on this screen, with no handling here.
                    if (it.code.isRequestSuccess()) {
                        NavHostFragment.findNavController(this@PhoneVerifyFragment)
                            .navigate(R.id.action_phoneVerifyFragment_to_setPayPasswordFragment)
                    }
                })
            }
        }
    }

    override fun onDestroyView() {
        // Stops the countdown before the view it updates is destroyed.
        timer?.cancel()
        timer = null
        super.onDestroyView()
    }
}
