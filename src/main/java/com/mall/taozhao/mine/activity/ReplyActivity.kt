/*
 * Lets the user type and submit an answer to a question. ARouter fills the label, title and
 * question id from the launch extras, and a text watcher keeps a character counter current. The
 * confirm click sends the trimmed text through ReplyViewModel and closes the screen once the
 * returned code counts as success.
 */
package com.mall.taozhao.mine.activity

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.Observer
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.mine.viewmodel.ReplyViewModel
import com.mall.taozhao.utils.clickWithTrigger
import kotlin.jvm.JvmField
import kotlinx.android.synthetic.main.activity_reply.*
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/mine/replyActivity")
class ReplyActivity : BaseVMActivity() {

    @Autowired(name = "BUNDLE_LABEL")
    @JvmField
    var label = ""

    @Autowired(name = "BUNDLE_TITLE")
    @JvmField
    var title = ""

    @Autowired(name = "BUNDLE_ID")
    @JvmField
    var questionId = ""

    private val replyViewModel by viewModel<ReplyViewModel>()

    override fun getLayoutId() = R.layout.activity_reply

    override fun initView() {
        // Fills the Autowired fields, so it has to run before label and title are copied into
        // views; otherwise those views get the empty defaults.
        ARouter.getInstance().inject(this)
        et_reply.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Recounts after every edit; five typed characters give "5/50".
                tv_number.text = "${s.toString().length}/50"
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        tv_answers_tags.text = label
        tv_title.text = title
        // Blank or whitespace-only input is ignored, and nothing is sent.
        tv_confirm.clickWithTrigger(block = {
            val s = et_reply.text.toString().trim()
            if (s.isNotEmpty()) {
                replyViewModel.replyQuestion(questionId, s).observe(this, Observer {
                    // On any other code the screen stays open and no message is shown here.
                    if (it.code.isRequestSuccess()) {
                        normalToast("回答成功")
                        this@ReplyActivity.finish()
                    }
                })
            }
        })
    }

    override fun getViewModel(): BaseViewModel = replyViewModel

    override fun initTitle() {
        tv_bar_title.text = "回答"
        rl_back.clickWithTrigger { finish() }
    }
}
