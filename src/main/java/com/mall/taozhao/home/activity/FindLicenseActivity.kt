/*
 * Runs a three-step form for requesting a license search, built on one activity with two
 * ViewStubs. Step one maps a seek bar to a budget label. Step two shows tag groups that initData
 * loads into tagList. Step three reads the adapter's selections into comma-joined strings, takes a
 * phone number, and submits everything through FindPhotoViewModel. When started with a BUNDLE_ID
 * extra, saved details preselect tags, phone and budget, and step two must be inflated before step
 * three because setupTags reads the rv_tags adapter.
 */
package com.mall.taozhao.home.activity

import android.os.Build
import android.view.View
import android.view.ViewStub
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.ImmersionBar
import com.mall.taozhao.R
import com.mall.taozhao.adapter.FindPhotoAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.home.viewmodel.FindPhotoViewModel
import com.mall.taozhao.repos.bean.Submenu
import com.mall.taozhao.repos.bean.SubmenuX
import com.mall.taozhao.utils.clickWithTrigger
import org.koin.androidx.viewmodel.ext.android.viewModel

class FindLicenseActivity : BaseVMActivity() {
    private val photoViewModel by viewModel<FindPhotoViewModel>()
    /**
     * Tag groups shown in step two, filled once the search options arrive; edit mode also writes
     * each group's selected index here.
     */
    var tagList = arrayListOf<Submenu>()
    /**
     * Budget label sent on submit; it stays empty until the seek bar reports progress or edit-mode
     * details supply it.
     */
    var budget = ""
    private var industry = ""
    private var years = ""
    private var attached = ""
    /**
     * Phone from edit-mode details, copied into the step-three field when that step is inflated.
     */
    var phone = ""
    override fun getLayoutId(): Int {
        return R.layout.activity_find_license
    }

    override fun initView() {
        ImmersionBar.with(this)
            .transparentStatusBar()
            .statusBarDarkFont(true)
            .statusBarAlpha(0f)
            .titleBar(findViewById<RelativeLayout>(R.id.rl_back))
            .init()
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger { finish() }
        findViewById<TextView>(R.id.tv_next_step).clickWithTrigger {
            loadNextStep2()
        }
        // Buckets progress into budget labels; getProgress maps each label back to a progress
        // inside its own bucket.
        findViewById<AppCompatSeekBar>(R.id.seek_bar).setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int, fromUser: Boolean
            ) {

                // A when takes the first matching branch, so progress 64 falls in 56..64 and shows
                // 9万元, and anything above 72 reaches else.
                when (progress) {
                    in 0..15 -> {
                        findViewById<TextView>(R.id.tv_price).text = "一万以下"
                        budget = "一万以下"
                    }
                    in 16..25 -> {
                        findViewById<TextView>(R.id.tv_price).text = "2万元"
                        budget = "2万元"
                    }
                    in 26..30 -> {
                        findViewById<TextView>(R.id.tv_price).text = "3万元"
                        budget = "3万元"
                    }
                    in 31..35 -> {
                        findViewById<TextView>(R.id.tv_price).text = "4万元"
                        budget = "4万元"
                    }
                    in 36..40 -> {
                        findViewById<TextView>(R.id.tv_price).text = "5万元"
                        budget = "5万元"
                    }
                    in 41..45 -> {
                        findViewById<TextView>(R.id.tv_price).text = "6万元"
                        budget = "6万元"
                    }
                    in 46..50 -> {
                        findViewById<TextView>(R.id.tv_price).text = "7万元"
                        budget = "7万元"
                    }
                    in 51..55 -> {
                        findViewById<TextView>(R.id.tv_price).text = "8万元"
                        budget = "8万元"
                    }
                    in 56..64 -> {
                        findViewById<TextView>(R.id.tv_price).text = "9万元"
                        budget = "9万元"
                    }
                    in 64..72 -> {
                        findViewById<TextView>(R.id.tv_price).text = "十万元"
                        budget = "十万元"
                    }
                    else -> {
                        findViewById<TextView>(R.id.tv_price).text = "十万以上"
                        budget = "十万以上"
                    }
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    /**
     * The two-argument setProgress used below needs API level N.
     */
    @RequiresApi(Build.VERSION_CODES.N)
    override fun initData() {
        photoViewModel.getSearchArr().observe(this, { data ->
            data.data.forEach {
                // Only the "more" and "trade" categories become tag groups, and other categories
                // are dropped.
                when (it.cate) {
                    "more" -> {
                        // Each subgroup gets a SubmenuX(0, "不限") inserted at position 0, so every
                        // group opens with that option.
                        it.submenu.forEach { subMenu ->
                            subMenu.submenu.add(0, SubmenuX(0, "不限"))
                        }
                        // Subgroups of "more" are added in reverse order, while "trade" subgroups
                        // keep their order.
                        tagList.addAll(it.submenu.reversed())
                    }
                    "trade" -> {
                        it.submenu.forEach { subMenu ->
                            subMenu.submenu.add(0, SubmenuX(0, "不限"))
                        }
                        tagList.addAll(it.submenu)
                    }
                }
            }
            // Edit mode: details are requested only after tagList is built, so the name lookups
            // below have groups to search.
            if (getEditId().isNotEmpty()) {
                photoViewModel.detailTrusts(getEditId()).observe(this, { detail ->
                    if (detail.code.isRequestSuccess()) {
                        // For each saved name, the group's index is set to the matching item's
                        // position; with several names, the last match wins.
                        detail.data.attachedd.forEach {
                            tagList.find { it1 -> it1.name == "附带资质" }?.submenu?.find { it2 -> it2.name == it }?.let {it3->
                                tagList.find { it1 -> it1.name == "附带资质" }?.index = tagList.find { it1 -> it1.name == "附带资质" }!!.submenu.indexOf(it3)
                            }
                        }
                        detail.data.yearsd.forEach {
                            tagList.find { it1 -> it1.name == "年限" }?.submenu?.find { it2 -> it2.name == it }?.let {it3->
                                tagList.find { it1 -> it1.name == "年限" }?.index = tagList.find { it1 -> it1.name == "年限" }!!.submenu.indexOf(it3)
                            }

                        }
                        detail.data.industryd.forEach {
                            tagList.find { it1 -> it1.name == "行业" }?.submenu?.find { it2 -> it2.name == it }?.let {it3->
                                tagList.find { it1 -> it1.name == "行业" }?.index = tagList.find { it1 -> it1.name == "行业" }!!.submenu.indexOf(it3)
                            }
                        }
                        phone=detail.data.phone
                        budget=detail.data.budget
                        // setProgress also fires onProgressChanged, which rewrites budget from the
                        // bucket, e.g. "3万元" gives 28, which falls in 26..30 and returns "3万元".
                        findViewById<AppCompatSeekBar>(R.id.seek_bar).setProgress(
                            getProgress(detail.data.budget),
                            false
                        )
                    }
                })
            }
            // rv_tags exists only after step two's stub is inflated; otherwise loadNextStep2
            // builds the adapter from tagList later.
            if (findViewById<RecyclerView>(R.id.rv_tags) != null) {
                (findViewById<RecyclerView>(R.id.rv_tags).adapter as FindPhotoAdapter).setList(
                    tagList
                )
            }
        })
    }

    /**
     * Returns a progress value inside the matching bucket of onProgressChanged, or 0 for an
     * unknown label, which shows 一万以下.
     */
    fun getProgress(budget: String): Int {
        return when (budget) {
            "一万以下" -> {
                (Math.random() * 10 + 5).toInt()
            }
            "2万元" -> {
                20
            }
            "3万元" -> {
                28
            }
            "4万元" -> {
                33
            }
            "5万元" -> {
                38
            }
            "6万元" -> {
                43
            }
            "7万元" -> {
                48
            }
            "8万元" -> {
                53
            }
            "9万元" -> {
                60
            }
            "十万元" -> {
                68
            }
            "十万以上" -> {
                80
            }
            else -> {
                0
            }

        }
    }

    /**
     * 加载第二步，选择标签
     */
    private fun loadNextStep2() {
        // Inflating the stub creates rv_tags and tv_next_step_2, which the lines below look up.
        findViewById<ViewStub>(R.id.vs_step_2).inflate()
        // Hides step one so only the tag list is visible.
        findViewById<ConstraintLayout>(R.id.cl_step_1).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rv_tags).layoutManager =
            LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_tags).adapter = FindPhotoAdapter(tagList)
        findViewById<TextView>(R.id.tv_next_step_2).clickWithTrigger {
            loadNextStep3()
        }
    }

    /**
     * 加载第三步，填写手机号
     */
    private fun loadNextStep3() {
        // Step three's stub supplies et_transaction and tv_next_step_3, and setupTags runs now so
        // the selections are fixed before submit.
        findViewById<ViewStub>(R.id.vs_step_3).inflate()
        setupTags()
        if (phone.isNotEmpty()){
            findViewById<EditText>(R.id.et_transaction).setText(phone)
        }
        findViewById<TextView>(R.id.tv_next_step_3).clickWithTrigger {
            val phoneNum = findViewById<EditText>(R.id.et_transaction).text.toString()
            // An empty field only shows a toast, and nothing is sent.
            if (phoneNum.isNotEmpty()) {
                findLicense(phoneNum)
            } else {
                normalToast("请填写手机号码")
            }
        }
    }

    /**
     * Returns an empty string when the extra is absent, which initData treats as "not editing".
     */
    fun getEditId(): String {
        return intent.getStringExtra("BUNDLE_ID") ?: ""
    }

    /**
     * 提交寻证
     */
    private fun findLicense(phone: String) {
        // industry, years and attached hold whatever setupTags built, and budget holds the last
        // seek-bar or edit-mode value.
        photoViewModel.findLicense("license", budget, industry, years, attached, phone)
            .observe(this, {
                // On success the returned data is passed on as the id for the recommendation
                // screen, and this screen closes.
                if (it.code.isRequestSuccess()) {
                    ARouter.getInstance().build("/home/recommendActivity")
                        .withString("BUNDLE_ID", it.data).navigation()
                    finish()
                }
            })
    }

    /**
     * Turns the adapter's selectMap into the three tag strings; keys other than the three handled
     * here are ignored.
     */
    private fun setupTags() {
        // This cast needs step two's adapter to be set, which loadNextStep2 does before step three
        // can be opened.
        val adapter = findViewById<RecyclerView>(R.id.rv_tags).adapter as FindPhotoAdapter
        for (entry in adapter.selectMap) {
            val key = entry.key
            val valueSet = entry.value
            var value = ""
            when (key) {
                "hangye" -> {
                    valueSet.forEach {
                        // Entries equal to "0" are skipped, and every kept entry gets a trailing
                        // comma, e.g. {"3", "0", "7"} becomes "3,7," in iteration order.
                        if (it != "0") {
                            value += "$it,"
                        }
                    }
                    // The value is rebuilt from an empty string on each call, so a repeated call
                    // replaces the previous selection rather than appending to it.
                    industry = value
                }
                "nianxian" -> {
                    valueSet.forEach {
                        if (it != "0") {
                            value += "$it,"
                        }
                    }
                    years = value
                }
                "zizhi" -> {
                    valueSet.forEach {
                        if (it != "0") {
                            value += "$it,"
                        }
                    }
                    attached = value
                }
            }

        }
    }

    /**
     * Hands the base activity the same view model instance that this screen uses for its requests.
     */
    override fun getViewModel(): BaseViewModel {
        return photoViewModel
    }
}
