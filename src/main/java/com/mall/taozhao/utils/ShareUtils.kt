/*
 * Shares a Share record's title, description, links and picture to WeChat, DingTalk, WeChat Work
 * and QQ through each platform's SDK, from static companion functions. The WeChat paths first
 * create and register an IWXAPI and stop with a toast when WeChat is missing. They then either
 * load the picture through Glide or decode a bundled mipmap, and either hand the bitmap to
 * shareWxWithBitmap or build an image message inline. WeChat thumbnails go through bitmap2Bytes,
 * which shrinks the encoded image toward a size cap. No state is kept between calls, and each call
 * builds its own API object.
 */
package com.mall.taozhao.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import com.android.dingtalk.share.ddsharemodule.IDDShareApi
import com.android.dingtalk.share.ddsharemodule.message.DDMediaMessage
import com.android.dingtalk.share.ddsharemodule.message.DDWebpageMessage
import com.android.dingtalk.share.ddsharemodule.message.SendMessageToDD
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.mall.taozhao.App
import com.mall.taozhao.R
import com.mall.taozhao.ext.infoToast
import com.mall.taozhao.repos.bean.Share
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.IUiListener
import com.tencent.tauth.Tencent
import com.tencent.tauth.UiError
import com.tencent.wework.api.IWWAPI
import com.tencent.wework.api.WWAPIFactory
import com.tencent.wework.api.model.WWMediaLink
import java.io.ByteArrayOutputStream

class ShareUtils {
    companion object {
        /**
         * Kotlin prefers an overload that needs no default arguments, so a call with only a share
         * argument resolves to the image-sharing shareWx below; this link or mini-program path
         * runs only when a scene is passed explicitly.
         */
        fun shareWx(share: Share?, scene: Int = SendMessageToWX.Req.WXSceneSession) {
            var context = App.context
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            val api: IWXAPI = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID", true)
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WX_APP_ID")
            // 检测是否安装微信
            if (!api.isWXAppInstalled) {
                "您还没有安装微信".infoToast()
                return
            }
            // A null share or an empty picture skips the network load and uses the bundled license
            // image as the thumbnail, so the message still goes out; share stays nullable, and
            // each field below is read with a safe call.
            if (share != null && !share.picture.isNullOrEmpty()) {
                // The bitmap arrives asynchronously in onResourceReady; CustomTarget's default
                // failure callback does nothing, so a failed load sends no request to WeChat.
                Glide.with(App.context).asBitmap().load(share?.picture)
                    .into(object : CustomTarget<Bitmap>() {
                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            shareWxWithBitmap(scene, share, resource, api)
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }
                    })
            } else {
                val resource = BitmapFactory.decodeResource(App.context.resources, R.mipmap.ic_default_license_large)
                shareWxWithBitmap(scene, share, resource, api)
            }
        }

        /**
         * Chooses the message type from the scene: the chat scene gets a mini-program card whose
         * webpageUrl is the fallback link, and every other scene gets a plain web-page card with
         * the same title, description and thumbnail.
         */
        private fun shareWxWithBitmap(scene: Int, share: Share?, resource: Bitmap, api: IWXAPI) {
            if (scene == SendMessageToWX.Req.WXSceneSession) {
                //初始化一个WXMiniProgramObject，填写小程序的原始id
                val miniProgramObj = WXMiniProgramObject()
                //兼容低版本的网页链接
                miniProgramObj.webpageUrl = share?.url
                miniProgramObj.miniprogramType = 0 // 正式版:0
                //小程序原始id
                miniProgramObj.userName = "YOUR_MINI_PROGRAM_ID"
                //小程序页面路径
                miniProgramObj.path = share?.urls
                //小程序消息封面图片
                val msg = WXMediaMessage(miniProgramObj)
                msg.title = share?.title
                msg.description = share?.descr
                val thumb: Bitmap = resource
                // 128 caps the thumbnail at 128 * 1024 = 131072 bytes, because bitmap2Bytes
                // compares against maxKb * 1024.
                msg.thumbData = bitmap2Bytes(thumb, 128)
                val req = SendMessageToWX.Req()
                // Tags the request with the type followed by the current time in milliseconds; the
                // web-page branch below sets no transaction.
                req.transaction = buildTransaction("webpage")
                req.message = msg
                req.scene = SendMessageToWX.Req.WXSceneSession
                api.sendReq(req)
            } else {
                //创建WXWebpageObject对象并设置url
                val webpageObject = WXWebpageObject()
                webpageObject.webpageUrl = share?.url
                //创建WXMediaMessage对象，设置title,description,thumbImage
                val msg = WXMediaMessage(webpageObject)
                msg.title = share?.title
                msg.description = share?.descr
                val thumb: Bitmap = resource
                msg.thumbData = bitmap2Bytes(thumb, 128)
                //创建Req对象，使用IWXAPI的sendReq方法发送到微信
                val req = SendMessageToWX.Req()
                req.message = msg
                // Uses the caller's scene unchanged, unlike the mini-program branch, which always
                // sends to the chat scene.
                req.scene = scene
                api.sendReq(req)
            }
        }

        /**
         * Shares the picture itself as an image message to a WeChat chat. Unlike the overload
         * above, there is no fallback image, so a null share or picture leaves Glide nothing to
         * load and nothing is sent.
         */
        fun shareWx(share: Share?){
            // 通过WXAPIFactory工厂，获取IWXAPI的实例
            val api: IWXAPI = WXAPIFactory.createWXAPI(App.context, "YOUR_WX_APP_ID", true)
            // 将应用的appId注册到微信
            api.registerApp("YOUR_WX_APP_ID")
            // 检测是否安装微信
            if (!api.isWXAppInstalled) {
                "您还没有安装微信".infoToast()
                return
            }
            Glide.with(App.context).asBitmap().load(share?.picture)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        //创建图片对象
                        val imageObject = WXImageObject(resource)
                        //创建多媒体消息用于发送图片
                        val msg = WXMediaMessage()
                        msg.mediaObject = imageObject
                        //设置缩略图
                        msg.thumbData = bitmap2Bytes(resource, 128)
                        //构造一个发送请求对象
                        val req = SendMessageToWX.Req()
                        //将消息对象关联到请求对象
                        req.message = msg
                        //设置请求到微信终端的分享方式
                        req.scene = SendMessageToWX.Req.WXSceneSession
                        //将请求发送到微信终端
                        api.sendReq(req)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        /**
         * The caller supplies a ready IDDShareApi, which this function does not create or
         * register. The bitmap argument becomes the thumbnail, and the picture Glide loads only
         * decides when the request is sent, since the request is built in onResourceReady.
         */
        fun shareDingDing(bitmap: Bitmap,share: Share?,api: IDDShareApi){
            Glide.with(App.context).asBitmap().load(share?.picture)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val webPageMessage = DDWebpageMessage()
                        webPageMessage.mUrl = share?.url
                        val msg = DDMediaMessage()
                        msg.mMediaObject = webPageMessage
                        msg.mTitle = share?.title
                        msg.mContent = share?.descr
                        msg.setThumbImage(bitmap)
                        //构造一个Req
                        val req = SendMessageToDD.Req()
                        req.mMediaMessage = msg
                        //调用api接口，发送数据到钉钉
                        api.sendReq(req)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                })
        }

        /**
         * WeChat Work receives the picture as a URL in thumbUrl rather than as bitmap bytes, and
         * its link comes from share.urls instead of share.url.
         */
        fun shareWechatWork(context: Context,share: Share?){
            val api: IWWAPI = WWAPIFactory.createWWAPI(context)
            api.registerApp("YOUR_WW_SCHEMA")
            val linkMessage = WWMediaLink()
            linkMessage.thumbUrl = share?.picture
            linkMessage.webpageUrl = share?.urls
            linkMessage.title = share?.title
            linkMessage.description = share?.descr
            linkMessage.appPkg = App.context.packageName
            linkMessage.appName = "示例应用"
            linkMessage.appId = "YOUR_WW_CORP_ID"
            linkMessage.agentId = "YOUR_WW_AGENT_ID"
            api.sendMessage(linkMessage)
        }

        /**
         * Builds the QQ share as a Bundle of string keys read by the SDK: req_type 1 marks an
         * image-and-text share, and the picture is passed by URL. A fresh Tencent instance is
         * created per call, and the listener ignores completion, error and cancel, so the caller
         * learns nothing of the outcome.
         */
        fun shareQQ(context: Activity,share: Share?){
            val tencent = Tencent.createInstance("YOUR_QQ_APP_ID",App.context,"com.mall.taozhao")
            val bundle = Bundle().apply {
                //分享类型：默认图文
                putInt("req_type", 1)
                //分享的标题
                putString("title", share?.title)
                //分享的消息摘要
                putString("summary", share?.descr)
                //需要跳转的链接，URL字符串
                putString("targetUrl", share?.url)
                //分享图片的URL
                putString("imageUrl", share?.picture)
                //应用名称
                putString("appName", "示例应用")
            }
            tencent.shareToQQ(context,bundle,object : IUiListener {
                override fun onComplete(p0: Any?) {

                }

                override fun onError(p0: UiError?) {

                }

                override fun onCancel() {

                }

            })
        }

        fun shareQZone(context: Activity,share: Share?){
            val tencent = Tencent.createInstance("YOUR_QQ_APP_ID",App.context,"com.mall.taozhao")
            // Keys and values match the bundle in shareQQ field for field.
            val bundle = Bundle().apply {
                //分享类型：默认图文
                putInt("req_type", 1)
                //分享的标题
                putString("title", share?.title)
                //分享的消息摘要
                putString("summary", share?.descr)
                //需要跳转的链接，URL字符串
                putString("targetUrl", share?.url)
                //分享图片的URL
                putString("imageUrl", share?.picture)
                //应用名称
                putString("appName", "示例应用")
            }
            tencent.shareToQQ(context,bundle,object : IUiListener {
                override fun onComplete(p0: Any?) {

                }

                override fun onError(p0: UiError?) {

                }

                override fun onCancel() {

                }

            })
        }

        // 构建一个唯一标识
        private fun buildTransaction(type: String?): String {
            // A null type gives only the millisecond timestamp; otherwise the type is prefixed, so
            // buildTransaction("webpage") yields "webpage" followed by the digits of
            // System.currentTimeMillis().
            return if (type == null) System.currentTimeMillis().toString() else type + System.currentTimeMillis()
        }

        /**
         * Starts from a PNG at quality 100. While that exceeds maxKb * 1024 bytes, it re-encodes
         * as JPEG at quality 100, 90 and so on down to 20. The loop stops once options reaches 10,
         * so at most nine JPEG passes run and the result can still exceed the cap.
         */
        private fun bitmap2Bytes(bitmap: Bitmap, maxKb: Int): ByteArray {
            val output = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
            var options = 100
            // 逐步降低JPEG质量，直到大小不超过限制或质量降到10
            while (output.toByteArray().size > maxKb * 1024 && options != 10) {
                // reset empties the buffer, so each pass measures only the newest encoding instead
                // of appending to the previous one.
                output.reset()
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, output)
                options -= 10
            }
            return output.toByteArray()
        }
    }
}
