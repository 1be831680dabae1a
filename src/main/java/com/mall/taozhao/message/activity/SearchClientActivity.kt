/*
 * Lists contacts for picking. It loads recent message users on start, and the keyboard's search
 * action searches users by keyword. A row tap either opens a private chat (state 0) or toggles
 * multi-selection. Checked users are kept in the view model's selectList across searches and are
 * merged ahead of recentList when the search box is cleared. The select button then either creates
 * a group and opens its conversation (type 0) or adds members to groupId and returns RESULT_OK.
 * Route extras are injected in initView, so nothing may read type, state or groupId before that.
 */
package com.mall.taozhao.message.activity

import android.app.Activity
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SearchClientAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.yes
import com.mall.taozhao.message.IMManager
import com.mall.taozhao.message.viewmodel.SearchClientViewModel
import com.mall.taozhao.repos.bean.ChatGroup
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import io.rong.imkit.RongIM
import io.rong.imlib.model.Conversation
import org.koin.androidx.viewmodel.ext.android.viewModel

@Route(path = "/chat/searchClientActivity")
class SearchClientActivity : BaseVMActivity() {

    val searchViewModel by viewModel<SearchClientViewModel>()

    /**
     * Type 0 makes the select button create a new group, and any other value adds members to
     * groupId.
     */
    @JvmField
    @Autowired(name = "BUNDLE_TYPE")
    var type = 0

    /**
     * State 0 hides the select button and makes a row tap open a private chat and close the
     * screen. Any other value turns taps into selection toggles; the value is also handed to the
     * adapter through setChatState.
     */
    @JvmField
    @Autowired(name = "BUNDLE_STATE")
    var state = 0

    /**
     * Target group for addMemberToGroup; when null, an empty string is sent instead.
     */
    @JvmField
    @Autowired(name = "BUNDLE_ID")
    var groupId: String? = null


    override fun getViewModel(): BaseViewModel {
        return searchViewModel
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_search_client
    }

    override fun initTitle() {
        val tvTitle = findViewById<TextView>(R.id.tv_bar_title)
        tvTitle.text = "选择联系人"

        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun initView() {
        // Must run first: it fills type, state and groupId from the intent, and the state check
        // and setupSearchClient below read them.
        ARouter.getInstance().inject(this)

        findViewById<EditTextView>(R.id.et_search).setOnEditorActionListener { i ->
            if (i == EditorInfo.IME_ACTION_SEARCH) {
                // The text is trimmed, so a box holding only spaces counts as empty and restores
                // the local list instead of searching.
                clickSearchBtn(findViewById<EditTextView>(R.id.et_search).text.trim().toString())
            }
        }

        findViewById<Button>(R.id.btn_select).clickWithTrigger {
            clickSelectBtn()
        }

        if (state == 0) {
            findViewById<Button>(R.id.btn_select).visibility = View.GONE
        }

        setupSearchClient()
    }

    private fun clickSelectBtn() {
        if (type == 0) {
            createGroup()
        } else {
            addMemberToGroup()
        }
    }

    private fun createGroup() {
        // The group is created with an empty string argument, and on success the returned group
        // opens its conversation. Because of the safe call, nothing is observed when the view
        // model returns null.
        searchViewModel.createGroup("")?.observe(this, {
            isRequestSuccess(it.code).yes { startConversation(it) }
        })
    }

    private fun addMemberToGroup() {
        // Only a successful response returns RESULT_OK and closes the screen; otherwise the screen
        // stays open.
        searchViewModel.addMemberToGroup(groupId ?: "")?.observe(this, {
            isRequestSuccess(it.code).yes {
                setResult(Activity.RESULT_OK)
                finish()
            }
        })
    }

    private fun clickSearchBtn(content: String) {
        // An empty query restores the local list without a request, and anything else goes to the
        // server search.
        return when(content.isEmpty()) {
            true -> showOriginList()
            else -> searchUser(content)
        }
    }

    private fun startConversation(it: ResponseData<ChatGroup>) {
        RongIM.getInstance().startConversation(this, Conversation.ConversationType.GROUP,
            it.data.id, it.data.title)
        // The group id is parsed as an Int to address the message, so it must be numeric here.
        IMManager.getInstance().sendTextMessageToTargetUser("我创建了群聊,来畅所欲言吧~",
            Integer.parseInt(it.data.id), Conversation.ConversationType.GROUP)
        finish()
    }

    private fun showOriginList() {
        findViewById<RecyclerView>(R.id.rv_client).adapter.let {
            val adapter = it as SearchClientAdapter
            when(searchViewModel.selectList.isNotEmpty()) {
                true -> run {
                    // Checked users first, then recent contacts not already listed
                    searchViewModel.mergeList.clear()
                    // Unchecked entries are dropped from selectList first. Recent contacts are
                    // then appended unless their mobile is already listed. Example: selectList
                    // holds A (checked) and B (unchecked), and recentList holds A and C by mobile,
                    // so mergeList becomes A, C.
                    searchViewModel.selectList.also { it.removeIf { !it.isChecked } }.apply {
                        searchViewModel.mergeList.addAll(searchViewModel.selectList)
                        searchViewModel.recentList.forEach { recentItem ->
                            val any =
                                searchViewModel.mergeList.find { it.mobile == recentItem.mobile }
                            if (any == null) {
                                searchViewModel.mergeList.add(recentItem)
                            }
                        }
                        adapter.setList(searchViewModel.mergeList)
                    }
                }
                else -> adapter.setList(searchViewModel.recentList)
            }
        }
    }

    override fun initData() {
        searchViewModel.getMessageUser().observe(this, {
            isRequestSuccess(it.code).yes {
                // The full payload is kept so showOriginList can rebuild the default list later
                // without another request.
                searchViewModel.recentList = it.data.data
                findViewById<RecyclerView>(R.id.rv_client).adapter.let { recyclerAdapter ->
                    val adapter = recyclerAdapter as SearchClientAdapter
                    adapter.setList(it.data.data)
                }
            }
        })
    }

    private fun searchUser(keyword: String) {
        searchViewModel.getUserInfo(keyword).observe(this, {
            isRequestSuccess(it.code).yes {
                findViewById<RecyclerView>(R.id.rv_client).adapter.let { recyclerAdapter ->
                    val adapter = recyclerAdapter as SearchClientAdapter
                    // Search results are new objects, so check states are copied from selectList
                    // onto results with the same id. Without this, users selected earlier would
                    // show as unchecked in a fresh search.
                    if (searchViewModel.selectList.size > 0) {
                        searchViewModel.selectList.forEach { item ->
                            it.data.find { it.id == item.id }?.let { mu ->
                                mu.isChecked = item.isChecked
                            }
                        }
                    }
                    adapter.setList(it.data)
                }
            }
        })
    }

    private fun setupSearchClient() {
        val adapter = SearchClientAdapter(mutableListOf())
        findViewById<RecyclerView>(R.id.rv_client).run {
            layoutManager = LinearLayoutManager(this@SearchClientActivity)
            this.adapter = adapter
        }

        adapter.setChatState(state)
        // The listener reads state when tapped, after injection has already set it.
        adapter.setOnItemClickListener { _, _, position ->
            when(state) {
                0 -> {
                    startPrivateChat(adapter, position)
                    finish()
                }
                else -> selectUsers(adapter, position)
            }
        }
    }


    private fun startPrivateChat(it: SearchClientAdapter, position: Int) {
        val item = it.data[position]
        RongIM.getInstance().startPrivateChat(this,
            item.id.toString(), item.nickname)
    }

    private fun selectUsers(it: SearchClientAdapter, position: Int) {
        val item = it.data[position]
        // The tapped row's own object is flipped. When it becomes checked, it is added to
        // selectList unless an entry with the same id exists; when it becomes unchecked, this item
        // is removed.
        item.isChecked = !item.isChecked
        val checkedUser = searchViewModel.selectList.find { it.id == item.id }
        when(item.isChecked) {
            true -> {
                if (checkedUser == null) {
                    searchViewModel.selectList.add(item)
                }
            }
            else -> {
                if (checkedUser != null) {
                    searchViewModel.selectList.remove(item)
                }
            }
        }
        // The button is clickable and activated only while at least one user is selected, and its
        // label shows the count. Example: two selected users give "完成(2)".
        when(searchViewModel.selectList.isNotEmpty()) {
            true -> run {
                findViewById<Button>(R.id.btn_select).isClickable = true
                findViewById<Button>(R.id.btn_select).isActivated = true
                findViewById<Button>(R.id.btn_select).text = "完成(${searchViewModel.selectList.size})"
            }
            else -> run {
                findViewById<Button>(R.id.btn_select).isClickable = false
                findViewById<Button>(R.id.btn_select).isActivated = false
                findViewById<Button>(R.id.btn_select).text = "完成"
            }
        }
        // Passing isChecked as the payload lets the adapter rebind just this row's check state.
        it.notifyItemChanged(position, item.isChecked)
    }

}
