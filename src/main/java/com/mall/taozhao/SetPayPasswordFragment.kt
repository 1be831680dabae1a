/*
 * Collects a payment password twice through one PasswordInputView and submits it only when both
 * entries match. The listener set in initView routes each completed entry by state. The first
 * entry is stored in firstPassword and state moves to SECOND; the second entry is compared with
 * it. A match sends both values to PasswordViewModel.setSafePassword, and a success code finishes
 * the activity. A mismatch clears the stored value and the input and returns to FIRST. The state
 * delegate rewrites the title on every assignment, so the view must exist whenever state is set.
 */
package com.mall.taozhao

import android.os.Handler
import android.widget.TextView
import androidx.lifecycle.Observer
import com.mall.taozhao.base.BaseVMFragment
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.PasswordViewModel
import com.mall.taozhao.states.PasswordState
import com.mall.taozhao.view.PasswordInputView
import kotlin.properties.Delegates
import org.koin.androidx.viewmodel.ext.android.viewModel

class SetPayPasswordFragment : BaseVMFragment() {
    /**
     * Holds the first entry until the confirmation arrives, and is reset to empty on a mismatch.
     */
    private var firstPassword = ""
    // Switches the title prompt whenever the input step changes
    private var state: PasswordState by Delegates.observable(PasswordState.FIRST) { _, _, new ->
        if (new == PasswordState.FIRST) {
            requireView().findViewById<TextView>(R.id.tv_title).text = "请设置支付密码，建议与银行卡密码不同"
        } else {
            requireView().findViewById<TextView>(R.id.tv_title).text = "请再次输入，以确认密码"
        }
    }
    private val passwordViewModel: PasswordViewModel by viewModel()
    override fun getLayoutId(): Int {
        return R.layout.fragment_set_pay_password
    }

    override fun getViewModel(): BaseViewModel {
        return passwordViewModel
    }

    override fun initView() {
        requireView().findViewById<PasswordInputView>(R.id.password).setInputListener(object :PasswordInputView.InputListener{
            override fun onInputCompleted(text: String) {
               // Any state other than SECOND counts as the first entry.
               if (state != PasswordState.SECOND){
                   firstInput(text)
               } else {
                   secondInput(text)
               }
            }

        })
    }

    private fun secondInput(text: String) {
        if (firstPassword == text) {
            // The fragment is the lifecycle owner here; a response without a success code leaves
            // the screen open and shows no message.
            passwordViewModel.setSafePassword(firstPassword,text).observe(this, Observer {
                if (it.code.isRequestSuccess()){
                    normalToast("设置成功")
                    activity?.finish()
                }
            })
        } else {
            firstPassword = ""
            requireView().findViewById<PasswordInputView>(R.id.password).setText("")
            normalToast("两次密码输入不一致")
            hideSoftInput()
            state = PasswordState.FIRST
        }
    }

    private fun firstInput(text: String) {
        firstPassword = text
        // Clear the input shortly after completion so the confirmation can be typed
        Handler().postDelayed({
            // Skipped if the view is gone when the 200 ms delay fires.
            view?.findViewById<PasswordInputView>(R.id.password)?.setText("")
        }, 200)
        // The title changes at once while the input itself empties 200 ms later, so the second
        // entry starts from a blank field.
        state = PasswordState.SECOND
    }

    override fun initData() {

    }
}
