/*
 * Renders PushMessage2 chat items as centred RongIM cards without portrait. newView inflates
 * item_push_content at screen width minus 30dp, bindView fills title, summary, cover and button
 * label from the message, and getContentSummary supplies the title as summary text.
 */
package com.mall.taozhao.rong

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.mall.taozhao.R
import com.mall.taozhao.push.PushMessage2
import com.mall.taozhao.utils.ImageLoader
import com.mall.taozhao.utils.ScreenUtils
import io.rong.imkit.model.ProviderTag
import io.rong.imkit.model.UIMessage
import io.rong.imkit.widget.provider.IContainerItemProvider

@ProviderTag(centerInHorizontal = true, messageContent = PushMessage2::class,
    showPortrait = false, showSummaryWithName = false)
class PushMessageProvider : IContainerItemProvider.MessageProvider<PushMessage2>() {

    override fun bindView(view: View, position: Int, message: PushMessage2, data: UIMessage?) {
        val rltTitle = view.findViewById<TextView>(R.id.tv_title)
        val rltInfo = view.findViewById<TextView>(R.id.tv_summary)
        val rltButton = view.findViewById<TextView>(R.id.tv_detail)
        val rltImg = view.findViewById<ImageView>(R.id.iv_cover)

        rltTitle.text = message.title

        // The literal string "null" marks an absent summary, so such messages hide the summary row
        // instead of printing that word.
        if(message.info!="null"){
            rltInfo.text = message.info
        }else{
            rltInfo.visibility = View.GONE
        }

        // The cover is shown only when picture is neither the string "null" nor empty, and hidden
        // otherwise.
        if(message.picture !="null" && message.picture!!.isNotEmpty()){
            rltImg.visibility = View.VISIBLE
            ImageLoader.loadImage(view.context,message.picture,rltImg)
        }else{
            rltImg.visibility = View.GONE
        }

        // Type "18" labels the button 联系客户, and every other type gets 查看详情.
        if(message.type =="18"){
            rltButton.text="联系客户"
        }else{
            rltButton.text="查看详情"
        }

    }

    override fun getContentSummary(data: PushMessage2?): Spannable {
        return SpannableString(data?.title)
    }

    override fun onItemClick(p0: View?, p1: Int, p2: PushMessage2?, p3: UIMessage?) {

    }

    override fun newView(context: Context, group: ViewGroup): View {
        val view = LayoutInflater.from(context).inflate(
            R.layout.item_push_content,
            group,
            false
        )
        val layoutParams: ViewGroup.LayoutParams = view.layoutParams!!
        // Width is the screen width less dp2px(30): for example, if that is 90px on a 1080px
        // screen, the card is 990px wide.
        layoutParams.width = (ScreenUtils.getScreenWidth(context) -
                ScreenUtils.dp2px(context, 30))//这是设置宽度
        view.layoutParams=layoutParams
        return view
    }




}
