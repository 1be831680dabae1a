/*
 * Loads the brokers for one conversation, shows them as rows to be rated, and posts the ratings
 * back as a JSON array. initData fetches the roles by target id and type code, and a successful
 * response installs an EvaluateAdapter. The confirm button reads the adapter's data back,
 * serialises it with constructCommentList and passes it to uploadComment. uploadComment finishes
 * the activity on success or toasts the server message on failure. Both requests run in the
 * lifecycle coroutine scope, and their exceptions are only printed.
 */
package com.mall.taozhao.message.activity

import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.adapter.EvaluateAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.repos.bean.Role
import com.mall.taozhao.utils.clickWithTrigger
import io.rong.imlib.model.Conversation
import kotlinx.android.synthetic.main.activity_evaluate.*
import kotlinx.coroutines.launch
import org.json.JSONArray
import org.json.JSONObject

@Route(path = "/home/evaluateActivity")
class EvaluateActivity : BaseVMActivity() {

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    /**
     * A missing extra becomes an empty string rather than null.
     */
    private val targetId by lazy { intent.getStringExtra("BUNDLE_ID").orEmpty() }
    /**
     * Defaults to the group type when the caller passes no type.
     */
    private val conversationType by lazy { intent.getIntExtra("BUNDLE_TYPE", Conversation.ConversationType.GROUP.value) }
    private val conversationTypeCode: String
        get() {
            // Group conversations map to request code "2", and every other conversation type maps
            // to "1".
            return if (conversationType == Conversation.ConversationType.GROUP.value) {
                "2"
            } else "1"
        }

    override fun getLayoutId(): Int {
        return R.layout.activity_evaluate
    }

    override fun initTitle() {
        tv_bar_title.text = "服务经纪人评价"
        rl_back.clickWithTrigger { finish() }
    }

    override fun initView() {
        tv_confirm.clickWithTrigger {
            val adapter = rv_evaluate.adapter as? EvaluateAdapter ?: return@clickWithTrigger
            // An exception while building the body skips both the upload and the keyboard hiding.
            // Network errors surface inside uploadComment's coroutine instead, because that call
            // only launches the coroutine.
            try {
                val evaluateRequestBody = constructCommentList(adapter)
                uploadComment(evaluateRequestBody)
                // This runs right after the upload is launched, not after it completes.
                hideSoftKeyboard(this@EvaluateActivity)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun initData() {
        loadChatRole()
    }

    private fun loadChatRole() {
        lifecycle.coroutineScope.launch {
            try {
                val roleExtend = ReposService.getRole(targetId, conversationTypeCode)
                // On a failure code nothing is shown, so the list stays empty.
                if (roleExtend.code.isRequestSuccess()) {
                    val role = roleExtend.data
                    createEvaluateView(role)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun uploadComment(evaluateRequestBody: String) {
        lifecycle.coroutineScope.launch {
            try {
                val baseRoleBean = ReposService.addEvaluate(evaluateRequestBody)
                if (baseRoleBean.code.isRequestSuccess()) {
                    normalToast("评价成功")
                    // The activity closes only on success; on failure it stays open with its
                    // entered ratings and shows the server's msg.
                    finish()
                } else {
                    normalToast(baseRoleBean.msg)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun constructCommentList(adapter: EvaluateAdapter): String {
        val evaluateList = JSONArray()
        // 每个经纪人一条评价：id、评论内容与三项评分
        for (role in adapter.data) {
            val eachEvaluate = JSONObject()
            eachEvaluate.put("broker_id", role.id)
            // A role without coms still produces an entry, for example
            // {"broker_id":id,"comment":"","score1":0,"score2":0,"score3":0}.
            eachEvaluate.put("comment", role.coms?.comment ?: "")
            eachEvaluate.put("score1", role.coms?.score1 ?: 0)
            eachEvaluate.put("score2", role.coms?.score2 ?: 0)
            eachEvaluate.put("score3", role.coms?.score3 ?: 0)
            evaluateList.put(eachEvaluate)
        }
        // Entries keep the adapter's order, and an empty list yields "[]".
        return evaluateList.toString()
    }

    private fun createEvaluateView(roleList: List<Role>) {
        val adapter = EvaluateAdapter(roleList.toMutableList())
        // Each successful load replaces any previous adapter.
        rv_evaluate.layoutManager = LinearLayoutManager(this)
        rv_evaluate.adapter = adapter
    }
}
