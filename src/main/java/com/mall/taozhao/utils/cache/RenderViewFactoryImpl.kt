/*
 * Supplies the video player with render views: each createRenderView call builds a new
 * TextureRenderView for the given context and wraps it in RenderView, and create() returns a fresh
 * factory.
 */
package com.mall.taozhao.utils.cache

import android.content.Context
import com.dueeeke.videoplayer.render.IRenderView
import com.dueeeke.videoplayer.render.RenderViewFactory
import com.dueeeke.videoplayer.render.TextureRenderView
import com.mall.taozhao.view.RenderView

class RenderViewFactoryImpl : RenderViewFactory() {
    override fun createRenderView(context: Context?): IRenderView {
        val textureRenderView = TextureRenderView(context)
        return RenderView(textureRenderView)
    }

    companion object {
        fun create(): RenderViewFactoryImpl {
            return RenderViewFactoryImpl()
        }
    }
}
