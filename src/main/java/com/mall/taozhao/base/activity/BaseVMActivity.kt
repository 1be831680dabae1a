/*
 * Base activity that wires a subclass's layout, view model and loading dialog together, and turns
 * clipboard payloads or intercepted URLs into navigation to detail screens. In onCreate,
 * setContentLayout inflates the layout, starts observing the view model's state LiveData, and then
 * runs the title, view and data hooks. Load, success and error states show or dismiss one shared
 * lazy LoadDialog, and errors go through handleError. On each resume, clipboard text is checked
 * after a post to the decor view, but only if isCanNavigator is true.
 */
package com.mall.taozhao.base.activity

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import com.afollestad.assent.Permission
import com.alibaba.android.arouter.launcher.ARouter
import com.google.gson.Gson
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.base.viewmodel.ErrorState
import com.mall.taozhao.base.viewmodel.LoadState
import com.mall.taozhao.base.viewmodel.SuccessState
import com.mall.taozhao.dialog.LoadDialog
import com.mall.taozhao.event.LogoutEvent
import com.mall.taozhao.ext.checkLogin
import com.mall.taozhao.ext.log
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.ext.runWithPermission
import com.mall.taozhao.mine.activity.TopUpActivity
import com.mall.taozhao.repos.bean.ClipBoard
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.ClipBoardUtil
import com.mall.taozhao.utils.Preference
import me.yokeyword.fragmentation.SupportActivity
import org.greenrobot.eventbus.EventBus

/**
 * Subclasses supply the layout id and view model and fill in initView; the other hooks default to
 * doing nothing.
 */
abstract class BaseVMActivity : SupportActivity() {

    /**
     * Defaults to false, so clipboard navigation stays off until a subclass turns it on.
     */
    var isCanNavigator = false

    private var mToken by Preference("PRE_TOKEN", "")

    abstract fun getViewModel(): BaseViewModel

    /**
     * One dialog instance is reused, so showLoading and dismissLoading always act on the same
     * fragment.
     */
    private val loadingDialog: LoadDialog by lazy {
        LoadDialog()
    }

    abstract fun getLayoutId(): Int

    abstract fun initView()

    open fun initData() {

    }

    /**
     * 替换标题为activity自己的
     */
    open fun initTitle() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentLayout()
    }

    /**
     * 资源回收
     */
    override fun onDestroy() {
        super.onDestroy()
        dismissLoading()
    }

    /**
     * viewmodel与activity绑定
     */
    protected fun initViewModelAction() {
        // The owner is this activity, so events are delivered only while it is at least started,
        // and observation stops on destroy.
        getViewModel().mStateLiveData.observe(this, Observer { stateEvent->
            when(stateEvent){
                is LoadState->{
                    showLoading()
                }
                is SuccessState->{
                    dismissLoading()
                }
                is ErrorState->{
                    dismissLoading()
                    // handleError runs only when the error carries a non-null message; an error
                    // with a null message just closes the dialog.
                    stateEvent.message?.let { handleError(stateEvent.code) }
                }
                else->{

                }
            }
        })
        // The view model is also registered as a lifecycle observer.
        lifecycle.addObserver(getViewModel())
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so text copied while the app was in the background is picked up
        // when the user returns.
        getClipboardData()
    }

    private fun getClipboardData() {
        // Posting defers the work to the UI thread's queue via the decor view instead of running
        // it inside onResume.
        window.decorView.post {
            try {
                if (!isCanNavigator) return@post
                val str = ClipBoardUtil.paste()
                if (str.isNotEmpty()) {
                    // Only text containing the marker is parsed as JSON; other clipboard text is
                    // left untouched.
                    if (str.contains("\$\$\$")) {
                        val result = Gson().fromJson(str, ClipBoard::class.java)
                        result?.let {
                            // The type is compared as a string. Types 1 and 2 both open rich text,
                            // 3 to 6 open a product screen with a fixed category, 7 opens broker
                            // detail, 8 opens answer detail, and 9 and 10 open group detail with
                            // the share flag false or true.
                            when (result.type.toString()) {
                                "1" -> {
                                    ActivityUtils.startRichTextActivity(this, result.id.toString())
                                    navigationDeal()

                                }
                                "2" -> {
                                    ActivityUtils.startRichTextActivity(this, result.id.toString())
                                    navigationDeal()
                                }
                                "3" -> {
                                    ActivityUtils.startProductActivity(this, result.id.toString(), "TYPE_LICENSE")
                                    navigationDeal()
                                }
                                "4" -> {
                                    ActivityUtils.startProductActivity(this, result.id.toString(), "TYPE_TRADEMARK")
                                    navigationDeal()
                                }
                                "5" -> {
                                    ActivityUtils.startProductActivity(this, result.id.toString(), "TYPE_PATENT")
                                    navigationDeal()
                                }
                                "6" -> {
                                    ActivityUtils.startProductActivity(this, result.id.toString(), "TYPE_LEASE")
                                    navigationDeal()
                                }
                                "7" -> {
                                    ActivityUtils.startBrokerDetailActivity(this, result.id.toString())
                                    navigationDeal()

                                }
                                "8" -> {
                                    ARouter.getInstance().build("/mine/answerDetailActivity").withString("BUNDLE_ANSWERS_ID", result.id.toString()).navigation()
                                    navigationDeal()

                                }
                                "9" ->{
                                    ARouter.getInstance()
                                        .build("/order/groupDetailActivity")
                                        .withString("BUNDLE_ID", result.id.toString())
                                        .withBoolean("BUNDLE_SHARE", false)
                                        .navigation()
                                    navigationDeal()
                                }
                                "10" ->{
                                    ARouter.getInstance()
                                        .build("/order/groupDetailActivity")
                                        .withString("BUNDLE_ID", result.id.toString())
                                        .withBoolean("BUNDLE_SHARE", true)
                                        .navigation()
                                    navigationDeal()
                                }
                            }
                            // Runs for any parsed result, including an unmatched type, so the same
                            // payload is not handled again on the next resume.
                            ClipBoardUtil.clear()
                        }
                    }
                }
            } catch (e: Exception) {
                // Parse or navigation failures are swallowed, so a malformed clipboard never
                // crashes the screen.
                e.printStackTrace()
            }
        }


    }

    /**
     * 粘板导航处理
     */
    open fun navigationDeal() {

    }

    open fun showLoading() {
        // Each LoadState calls show with the same tag "LOADING".
        loadingDialog.show(supportFragmentManager, "LOADING")
    }

    open fun dismissLoading() {
        if (isDialogFragmentShowing(loadingDialog)) {
            // The state-loss variant lets dismissal happen after onSaveInstanceState, for example
            // from onDestroy, without throwing.
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    /**
     * 统一处理错误
     */
    open fun handleError(code: Int) {
        //如果本次有toke 但本次token过期
        if (code == 401) {
            // On 401 the stored token and keyword are cleared, a LogoutEvent goes to all EventBus
            // subscribers, and checkLogin is called with an empty callback.
            Preference.clearPreference("PRE_TOKEN")
            Preference.clearPreference("BUNDLE_KEYWORD")
            EventBus.getDefault().post(LogoutEvent())
            checkLogin(this) {
            }
        }
        // Runs for every code, not just 401.
        dismissLoading()
    }

    open fun setContentLayout() {

        setContentView(getLayoutId())
        // Observation starts before initData, so state events raised during initData already drive
        // the loading dialog.
        initViewModelAction()
        // An exception in any hook stops the hooks after it but does not stop onCreate.
        try {
            initTitle()
            initView()
            initData()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * 隐藏键盘
     */
    fun hideSoftKeyboard(activity: AppCompatActivity) {
        (activity.currentFocus ?: return).let {

            ((activity.getSystemService(Context.INPUT_METHOD_SERVICE)
                    ?: throw NullPointerException("null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"))
            as InputMethodManager).hideSoftInputFromWindow(it.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * A fragment whose inner dialog has not been created yet counts as not showing.
     */
    open fun isDialogFragmentShowing(dialog:LoadDialog?):Boolean {
        if(dialog?.dialog!=null) {
            return dialog?.dialog!!.isShowing
        }else {
            return false
        }
    }

    fun callPhone(phoneNum:String) {
        // ACTION_CALL dials directly, so it runs only after CALL_PHONE is granted; on denial a
        // toast asks for the permission.
        runWithPermission(Permission.CALL_PHONE, granted = {
            val intentPhone = Intent(Intent.ACTION_CALL)
            intentPhone.data = Uri.parse("tel:"+phoneNum)
            startActivity(intentPhone)
        }) {
            normalToast("请授予电话权限")
        }
    }

    fun interceptUrlLoading(url:String) {
        log(url)
        // Takes the text after the last "?"; with no "?" the whole URL is parsed as parameters.
        val params = url.split("?").last()
        val paramsArray = params.split("&")
        var type = ""
        var id = ""
        var isTopUp = false
        if(url.endsWith("recharge")) {
            isTopUp = true
        }

        // Type comes from the last pair whose text contains "type", and id from the first pair
        // whose text contains "id". Example: "a?type=2&id=7" gives type "2" and id "7", so a
        // product screen opens with TYPE_PATENT.
        paramsArray.forEach {
            if(it.contains("type")) {
                type = it.split("=").last()
            }

            if (id.isEmpty() && it.contains("id")) {
                id = it.split("=").last()
            }
        }

        // Type "5" opens group detail without sharing. A URL that lacks type or id only opens the
        // top-up screen if it ends with "recharge".
        if (type.isNotEmpty() && id.isNotEmpty()) {
            when(type) {
                "5" -> ARouter.getInstance().build("/order/groupDetailActivity").withString("BUNDLE_ID",id).withBoolean("BUNDLE_SHARE",false).navigation()
                else ->ActivityUtils.startProductActivity(this, id, getTypes(type))
            }
        }else if(isTopUp){
            /**
             * 跳转充值页面
             */
            ActivityUtils.startActivityNoParams(this,TopUpActivity::class.java)
        }
    }

    /**
     * This numbering differs from the clipboard codes; here 2 is patent and 3 is trademark.
     * Unknown values fall back to TYPE_LICENSE.
     */
    private fun getTypes(type: String): String {
        return when(type) {
            "1" -> "TYPE_LICENSE"
            "2" -> "TYPE_PATENT"
            "3" -> "TYPE_TRADEMARK"
            "4" -> "TYPE_LEASE"
            else -> "TYPE_LICENSE"
        }
    }

    /**
     * 判断是否安装了目标应用
     * @param context
     * @param packageName
     * @return
     */
    fun isAvilible(context: Context, packageName: String): Boolean {
        val packageManager = context.packageManager;
        //获取所有已安装程序的包信息
        val pinfo = packageManager.getInstalledPackages(0);
        // Collects the name of every package returned with no flags, then checks for an exact
        // match.
        val pName: MutableList<String> = ArrayList()
        for (i in pinfo.indices) {
            val pn = pinfo[i].packageName;
            pName.add(pn);
        }
        return pName.contains(packageName);
    }
}
