package com.mall.taozhao.view

import com.dueeeke.videoplayer.render.IRenderView

/**
 * Render surface handed to the video player; everything goes to the render view it wraps.
 */
class RenderView(renderView: IRenderView) : IRenderView by renderView
