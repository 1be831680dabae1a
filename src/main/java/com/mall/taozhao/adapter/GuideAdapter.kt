/*
 * Pages through a fixed list of drawable ids as guide screens. Only the page at the last position
 * gets a click action. That action saves the current version code under PRE_VERSION through the
 * Preference delegate and opens MainActivity.
 */
package com.mall.taozhao.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.mall.taozhao.MainActivity
import com.mall.taozhao.R
import com.mall.taozhao.utils.PackageUtils
import com.mall.taozhao.utils.Preference
import com.mall.taozhao.utils.clickWithTrigger

class GuideAdapter(var context: Context, var imageList: List<Int>) :
    RecyclerView.Adapter<GuideAdapter.BannerViewHolder>() {

    /**
     * Written only from the last page's click, so it holds the version code current when the guide
     * was finished.
     */
    private var version by Preference("PRE_VERSION", 0)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_guide, parent, false)
        return BannerViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        holder.imageView.setImageResource(imageList[position])
        // With three images, only position 2 gets the listener; with a single image, position 0 is
        // the last page.
        if (position == itemCount - 1) {
            holder.imageView.clickWithTrigger {
                version = PackageUtils.getVersionCode(context)
                context.startActivity(Intent(context, MainActivity::class.java))
            }
        }
    }

    override fun getItemCount(): Int {
        return imageList.size
    }


    class BannerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var imageView: ImageView = itemView.findViewById(R.id.iv_guide)
    }
}
