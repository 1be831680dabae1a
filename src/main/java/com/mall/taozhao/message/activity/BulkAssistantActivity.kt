/*
 * Lets the user pick groups and friends and then send content to all of them at once: a forwarded
 * chat Message, a shared file, or a bulk message composed in a dialog. initTitle reads the
 * launching intent's extras and stores either a file URI or a Message in AssistantViewModel,
 * setting isFromSystemFileManager, which both the title observer and the send button read.
 * initView wires the two lists, a search filter and the selection counters; the send button
 * snapshots the selected ids and then picks one of three send paths. All sending runs on
 * Dispatchers.IO in lifecycle-scoped coroutines, mostly through helper objects that receive this
 * activity.
 */
package com.mall.taozhao.message.activity

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.lifecycle.coroutineScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.mall.taozhao.R
import com.mall.taozhao.adapter.AssistantQunAdapter
import com.mall.taozhao.adapter.AssistantSingleAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.dialog.AssistantSelectDialog
import com.mall.taozhao.ext.AssistantMessageType
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.message.viewmodel.AssistantViewModel
import com.mall.taozhao.repos.bean.Qun
import com.mall.taozhao.repos.bean.SingleUser
import com.mall.taozhao.utils.UriParseUtil
import com.mall.taozhao.utils.clickWithTrigger
import com.mall.taozhao.view.EditTextView
import com.ypx.imagepicker.bean.ImageItem
import io.rong.imkit.RongIM
import io.rong.imkit.model.FileInfo
import io.rong.imlib.IRongCallback
import io.rong.imlib.model.Conversation
import io.rong.imlib.model.Message
import io.rong.message.FileMessage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

@ExperimentalCoroutinesApi
@Route(path = "/chat/bulkAssistantActivity")
class BulkAssistantActivity : BaseVMActivity() {


    // 当前界面被选中的群的数量
    var qunSelectNumber = 0

    // 当前选中的群的id
    lateinit var qunIdList: MutableList<Int>

    // 当前界面被选中的单人的数量
    var singleSelectNumber = 0

    // 当前选中的单人的id
    lateinit var singleIdList: MutableList<Int>


    /**
     * Holds the state shared across this screen: the incoming message or messageUri, the
     * isFromSystemFileManager flag and the group and user LiveData; getViewModel also hands it to
     * the base activity.
     */
    val assistantViewModel by viewModel<AssistantViewModel>()

    // 所有的群
    var qunList: MutableList<Qun> = ArrayList()

    // 所有的单人
    var singleList: MutableList<SingleUser> = ArrayList()
    /**
     * Both adapters are built lazily, so they are created on first use in initView when they are
     * attached to their RecyclerViews.
     */
    val qunAdapter: AssistantQunAdapter by lazy { QunAdapterFactory() }
    val singleAdapter: AssistantSingleAdapter by lazy { SingleAdapterFactory() }


    override fun getLayoutId(): Int = R.layout.activity_bulk_assistant

    /**
     * Every extras key is processed in turn, so a later key's Uri or Message overwrites an earlier
     * one, and each null extra raises its own error toast.
     */
    override fun initTitle() {
        intent.extras?.keySet()?.forEach {
            // From Android Q on, the shared file is expected as a Uri extra; below that, it is
            // read from the intent's clipData.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                dealUriQ(it)
            } else {
                dealUriP(it)
            }
        }
        // The title says "forward" when a file came from the system file manager or a Message was
        // passed in; otherwise it says "bulk send". It only changes once the flag has been given a
        // value.
        assistantViewModel.isFromSystemFileManager.observe(this, {
            if (it) {
                findViewById<TextView>(R.id.tv_bar_title).text = "选择您要转发的对象"
            } else {
                if (assistantViewModel.message != null) {
                    findViewById<TextView>(R.id.tv_bar_title).text = "选择您要转发的对象"
                } else {
                    findViewById<TextView>(R.id.tv_bar_title).text = "选择您要群发的对象"
                }
            }
        })
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    /**
     * The clipData check does not depend on key, so it runs again for every key. Only the first
     * clip item is used, so extra shared files are dropped.
     */
    private fun dealUriP(key: String) {
        if (intent.clipData != null) {
            val clipData = intent.clipData
            val itemAt = clipData?.getItemAt(0)
            val uri = itemAt?.uri
            val messageUri: Uri? = Uri.parse(
                "file://${
                    UriParseUtil.getPathFromUri(
                        this, uri
                    )
                }"
            )
            assistantViewModel.messageUri = messageUri
            assistantViewModel.isFromSystemFileManager.value = true
        }
        val bundle = intent.extras
        val intentExtra = bundle?.getParcelable<Parcelable>(key)
        // Extras that are neither a Message nor null are ignored without a toast.
        if (intentExtra is Message) {
            assistantViewModel.message = intentExtra
            assistantViewModel.isFromSystemFileManager.value = false
        } else if (intentExtra == null) {
            normalToast("发生了一些错误")
        }
    }

    private fun dealUriQ(key: String) {
        val bundle = intent.extras
        val intentExtra = bundle?.getParcelable<Parcelable>(key)
        // Same path-to-file-Uri conversion as dealUriP, but applied to the extra itself rather
        // than to clipData.
        if (intentExtra is Uri) {
            val messageUri: Uri? = Uri.parse(
                "file://${
                    UriParseUtil.getPathFromUri(
                        this, intentExtra
                    )
                }"
            )
            assistantViewModel.messageUri = messageUri
            assistantViewModel.isFromSystemFileManager.value = true
        } else if (intentExtra is Message) {
            assistantViewModel.message = intentExtra
            assistantViewModel.isFromSystemFileManager.value = false
        } else if (intentExtra == null) {
            normalToast("发生了一些错误")
        }
    }

    override fun initView() {
        findViewById<RecyclerView>(R.id.rv_qun).apply {
            // Nested scrolling is turned off so the two lists scroll together with their parent
            // instead of separately.
            isNestedScrollingEnabled = false
            adapter = qunAdapter
        }
        findViewById<RecyclerView>(R.id.rv_single_user).apply {
            isNestedScrollingEnabled = false
            adapter = singleAdapter
        }
        findViewById<EditTextView>(R.id.et_search).addTextChangedListener {
            // A non-empty query shows only the matches in each list; clearing the query restores
            // both full lists.
            val searchResult = if (it.isNotEmpty()) {
                // filter keeps the same Qun and SingleUser objects, so toggling isSelect in a
                // filtered view also marks the item in qunList and singleList.
                val qunCurrent = qunList.filter { item -> item.title.contains(it.toString()) }
                val singleUserCurrent =
                    singleList.filter { user -> user.nickname.contains(it.toString()) }
                qunAdapter.setList(qunCurrent)
                singleAdapter.setList(singleUserCurrent)
                Success(Unit)
            } else {
                OtherWise
            }
            when (searchResult) {
                is Success -> searchResult.data
                OtherWise -> {
                    qunAdapter.setList(qunList)
                    singleAdapter.setList(singleList)
                }
            }
        }
        qunAdapter.setOnItemClickListener { adapter, _, position ->
            val qun = qunAdapter.data[position]
            // Selection lives on the item itself, and the counter moves with it; e.g. selecting
            // two groups and then deselecting one leaves qunSelectNumber at 1.
            qun.isSelect = !qun.isSelect
            if (qun.isSelect) {
                qunSelectNumber += 1
            } else {
                qunSelectNumber -= 1
            }
            checkNumberIsSelect()
            // The total shown is the size of the visible list, so during a search it counts only
            // the matches, while the selected count covers all groups.
            findViewById<TextView>(R.id.tv_qun_title).text =
                "当前群${qunAdapter.data.size}个  已选择${qunSelectNumber}个群"
            adapter.notifyItemChanged(position)

        }
        singleAdapter.setOnItemClickListener { adapter, _, position ->
            val singleUser = singleAdapter.data[position]
            singleUser.isSelect = !singleUser.isSelect
            if (singleUser.isSelect) {
                singleSelectNumber += 1
            } else {
                singleSelectNumber -= 1
            }
            checkNumberIsSelect()
            findViewById<TextView>(R.id.tv_single_title).text =
                "当前好友${singleAdapter.data.size}个  已选择${singleSelectNumber}个好友"
            adapter.notifyItemChanged(position)
        }
        findViewById<Button>(R.id.btn_select).clickWithTrigger {
            // Ids are collected from the full lists, so selected items hidden by an active search
            // filter are still sent, matching the counters.
            qunIdList = qunList.filter { it.isSelect }.map { currentQun -> currentQun.id }
                .toMutableList()
            singleIdList =
                singleList.filter { it.isSelect }.map { currentSingle -> currentSingle.id }
                    .toMutableList()
            // A file shared from the system file manager comes first, then a Message to forward,
            // and only when neither is present does the compose dialog open.
            if (isFromSystemFileManager()) {
                fetchFileFromSystem(assistantViewModel.messageUri)
                return@clickWithTrigger
            }
            if (assistantViewModel.message != null) {
                sendTransferMessage()
            } else {
                showAssistantDialog()
            }
        }
    }

    private fun checkNumberIsSelect() {
        // The button is shown as active once at least one group or friend is selected, e.g. 0
        // groups plus 2 friends gives 2 > 0.
        findViewById<Button>(R.id.btn_select).isActivated = qunSelectNumber + singleSelectNumber > 0

    }


    private fun sendTransferMessage() {
        // Forwarding runs off the main thread on IO and is tied to the activity lifecycle.
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            this@BulkAssistantActivity.runSendTransferMessage()
        }
    }

    override fun initData() {
        // Loading is started before the observers are attached; LiveData still delivers the latest
        // value once they attach.
        assistantViewModel.fetchData()
        assistantViewModel.qunLiveData.observe(this, QunListObserver<Unit>(this))
        assistantViewModel.singleUserLiveData.observe(this, BulkAssistantInitDataObserver(this))


    }

    private fun showAssistantDialog() {
        // qunIdList and singleIdList are lateinit and are only set by the send button, which is
        // the only caller here, so they are filled before this check runs.
        if (qunIdList.isEmpty() && singleIdList.isEmpty()) {
            normalToast("请选择要发送的人或者群")
        } else {
            val assistantSelectDialog = AssistantSelectDialog(AssistantSelectCallback(this))
            assistantSelectDialog.show(supportFragmentManager, "ASSISTANT")
        }
    }

    /**
     * Called with the type and content picked in the dialog. The task runs on IO with this
     * activity and the coroutine scope, and text or images default to empty or null when the type
     * does not use them.
     */
    fun sendMessageForType(
        text: String = "",
        imageItems: ArrayList<ImageItem>? = null,
        assistantMessageType: AssistantMessageType
    ) {
        lifecycle.coroutineScope.launch(Dispatchers.IO) {
            SendMessageForTypeTask(this@BulkAssistantActivity, assistantMessageType, text, imageItems)(this)
        }
    }

    @RequiresApi(Build.VERSION_CODES.Q)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 100 returns Rong's file picker result as a set of FileInfo; any other
            // code is treated as a system picker returning a single Uri in data.
            100 -> {
                fetchFileFromRong(data)
            }
            else -> {
                fetchFileFromSystem(data?.data)
            }
        }
    }

    private fun fetchFileFromSystem(uri: Uri?) {
        if (uri != null) {
            lifecycle.coroutineScope.launch(Dispatchers.IO) {
                FileSendJob(this@BulkAssistantActivity, uri).run()
            }
        }
    }

    private fun fetchFileFromRong(data: Intent?) {
        if (data != null) {
            // The extra under "sendSelectedFiles" is read as a set of FileInfo and handed to a
            // helper task on IO.
            val selectedFileInfos =
                data.getSerializableExtra("sendSelectedFiles") as HashSet<FileInfo>
            lifecycle.coroutineScope.launch(Dispatchers.IO) {
                BulkAssistantFetchFileFromRong(this@BulkAssistantActivity, selectedFileInfos)()
            }
        }
    }

    /**
     * Sends each file as its own media message to one target, with targetId turned into the string
     * id Rong expects and conversationType chosen by the caller.
     */
    fun sendFileToUser(
        selectedFileInfos: HashSet<FileInfo>,
        targetId: Int,
        conversationType: Conversation.ConversationType
    ) {
        for (fileInform in selectedFileInfos) {
            val filemsg = FileMessage.obtain(Uri.parse("file://" + fileInform.filePath))
            // Files for which FileMessage.obtain returns null are skipped, and the rest are still
            // sent.
            if (filemsg == null) {
                continue
            }
            // The file suffix is stored as the message type so the receiver sees the file's kind.
            filemsg.type = fileInform.suffix
            val message = Message.obtain(targetId.toString(), conversationType, filemsg)
            // No send callback is passed, so neither success nor failure is reported back here.
            RongIM.getInstance()
                .sendMediaMessage(message, null, null, null as IRongCallback.ISendMediaMessageCallback?)
        }
    }

    /**
     * A flag that was never set reads as null and counts as false, so the button then falls
     * through to the forward-or-dialog paths.
     */
    private fun isFromSystemFileManager(): Boolean {
        //是否从手机文件系统进入此 界面
        return assistantViewModel.isFromSystemFileManager.value ?: false
    }

    override fun getViewModel(): BaseViewModel {
        return assistantViewModel
    }

}
