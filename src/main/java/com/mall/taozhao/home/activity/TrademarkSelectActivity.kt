package com.mall.taozhao.home.activity

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.mall.taozhao.R
import com.mall.taozhao.adapter.SelectAdapter
import com.mall.taozhao.base.activity.BaseVMActivity
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.OtherWise
import com.mall.taozhao.ext.Success
import com.mall.taozhao.repos.bean.DataX
import com.mall.taozhao.utils.clickWithTrigger

/**
 *Desc: 商标选择
 */
@Route(path = "/order/trademarkSelectActivity")
class TrademarkSelectActivity : BaseVMActivity() {

    /**
     * ARouter fills this from the "BUNDLE_TYPE" extra when inject runs; until then it is null, and
     * initView hands it to the adapter as the list of choices.
     */
    @JvmField
    @Autowired(name = "BUNDLE_TYPE")
    var list: ArrayList<DataX>? = null
    /**
     * Built newest-first with a trailing comma: if items A then B are selected, it goes "A," and
     * then "B,A,".
     */
    private var selectString = ""
    /**
     * Ids are added in adapter order, so they run the opposite way to the names in selectString.
     */
    private var selectIds = arrayListOf<Int>()

    override fun initTitle() {
        // This must run before initView reads list, or the adapter gets null.
        ARouter.getInstance().inject(this)
        findViewById<TextView>(R.id.tv_bar_title).text ="商标分类"
        findViewById<RelativeLayout>(R.id.rl_back).clickWithTrigger {
            finish()
        }
    }

    override fun getViewModel(): BaseViewModel {
        return BaseViewModel()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_trademark_select
    }

    override fun initView() {
        val adapter = SelectAdapter(list)
        findViewById<RecyclerView>(R.id.rv_select).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.rv_select).adapter = adapter
        // Toggle the selection state of the tapped item
        adapter.setOnItemClickListener(OnItemClickListener { _, _, position ->
            adapter.data[position].isSelect = !adapter.data[position].isSelect
            // Only the tapped row is redrawn; the flag lives on the DataX item itself.
            adapter.notifyItemChanged(position)
        })
        findViewById<TextView>(R.id.tv_ok).clickWithTrigger {
            // Every item is checked on confirm, and each selected one adds its name and id.
            adapter.data.forEach { data ->
                if(data.isSelect){
                    selectString = "${data.name},$selectString"
                    Success(selectIds.add(data.id))
                }else OtherWise
            }
            // The ids and the joined names go back to the caller as the RESULT_OK data.
            setResult(RESULT_OK, Intent().apply {putExtras(Bundle().apply {
                putIntegerArrayList("BUNDLE_SELECT_IDS",selectIds)
                putString("BUNDLE_SELECT_STRING",selectString)
            })})
            finish()
        }
    }
}
