/*
 * Shared top-level helpers for logging, display formatting of Unix-second timestamps and numeric
 * strings, runtime-permission and login gates, image and video pickers, home-entry routing and
 * Glide image loading. Many Kotlin extensions have a @JvmName-annotated top-level twin that only
 * delegates, so Java code can call them as statics. Routing goes through startTargetPage. Its
 * login-gated tags run their action through Context.checkLogin, which runs the action only when
 * LoginUtils reports a session and otherwise opens the password login screen. btnClick passes the
 * account-book request to startTargetPage as the action for tag 4.
 */
package com.mall.taozhao.ext

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.util.Log
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.coroutineScope
import com.afollestad.assent.AssentResult
import com.afollestad.assent.GrantResult
import com.afollestad.assent.Permission
import com.afollestad.assent.askForPermissions
import com.afollestad.assent.isAllGranted
import com.afollestad.assent.rationale.RationaleHandler
import com.alibaba.android.arouter.launcher.ARouter
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.mall.taozhao.App
import com.mall.taozhao.home.activity.AddressLeaseActivity
import com.mall.taozhao.home.activity.BrandsCategoryActivity
import com.mall.taozhao.home.activity.FindBrokerActivity
import com.mall.taozhao.home.activity.FindLicenseActivity
import com.mall.taozhao.home.activity.MoreActivity
import com.mall.taozhao.home.activity.ReleaseAddressActivity
import com.mall.taozhao.home.activity.ReleaseLicenseActivity
import com.mall.taozhao.home.activity.ReleaseTransferActivity
import com.mall.taozhao.home.activity.SecondLicenseActivity
import com.mall.taozhao.home.activity.TransferActivity
import com.mall.taozhao.mine.activity.LoginForPasswordActivity
import com.mall.taozhao.repos.api.ReposService
import com.mall.taozhao.utils.ActivityUtils
import com.mall.taozhao.utils.LoginUtils
import com.mall.taozhao.utils.WXImgPickerPresenter
import com.ypx.imagepicker.ImagePicker
import com.ypx.imagepicker.bean.ImageItem
import com.ypx.imagepicker.bean.MimeType
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Every log helper calls Log.e with App's simple class name as the tag, so all messages share one
 * tag and go out at error priority.
 */
fun Int.log() = Log.e(App::class.java.simpleName, this.toString())

fun Long.log() = Log.e(App::class.java.simpleName, this.toString())

fun Boolean.log() = Log.e(App::class.java.simpleName, this.toString())

fun String.log() = Log.e(App::class.java.simpleName, this)

/**
 * The extension String.log() compiles to a static log(String) in the same class, so this twin
 * needs its own JVM name to avoid a signature clash.
 */
@JvmName("logOf")
fun log(message: String) = message.log()

/**
 * The receiver is in Unix seconds and Date wants milliseconds, hence the factor of 1000. The
 * output is in the device's default time zone; Locale.CHINA only picks the locale symbols. For
 * example, 0 becomes 1970-01-01 on a device set to UTC+8.
 */
fun Long.time(): String {
    // 转换为标准时间
    // 严格区分java.util.Date哦！
    val date = Date(this * 1000L)
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date)
}

/**
 * Same seconds-to-milliseconds conversion as time(), with a 24-hour clock down to seconds.
 */
fun Long.time2(): String {
    val date = Date(this * 1000L)
    return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(date)
}

/**
 * The year is omitted, so dates from different years can print identically.
 */
fun Long.time3(): String {
    val date = Date(this * 1000L)
    return SimpleDateFormat("MM-dd HH:mm:ss", Locale.CHINA).format(date)
}

/**
 * Dotted date variant; the input is again in seconds, not milliseconds.
 */
fun Long.time4(): String {
    val date = Date(this * 1000L)
    return SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(date)
}

/**
 * Minute-precision variant; unlike time() through time4(), it has no Java-named twin.
 */
fun Long.time5(): String {
    val date = Date(this * 1000L)
    return SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date)
}

/**
 * Long.time() also compiles to a static time(long), so each twin here needs a distinct JVM name.
 */
@JvmName("timeOf")
fun time(seconds: Long) = seconds.time()

@JvmName("time2Of")
fun time2(seconds: Long) = seconds.time2()

@JvmName("time3Of")
fun time3(seconds: Long) = seconds.time3()

@JvmName("time4Of")
fun time4(seconds: Long) = seconds.time4()

/**
 * Scales to units of ten thousand from 10000 inclusive: "25000" becomes "2.5" and "10000" becomes
 * "1.0". Smaller values come back untouched, and a non-numeric string throws NumberFormatException
 * from toFloat.
 */
fun String.transfer(): String {
    return if (this.toFloat() >= 10000) "${this.toFloat() / 10000}" else this
}

/**
 * The threshold is strict here, so "10000" stays "10000", while "25000" becomes "2.50" with
 * exactly two decimals.
 */
fun String.transfer2(): String {
    return if (this.toFloat() > 10000) {
        val format = "%.2f"
        String.format(format, this.toFloat() / 10000)
    } else this
}

/**
 * Same strict threshold, with the ten-thousand unit appended: "25000" becomes "2.5万". Values of
 * 10000 or less carry no unit.
 */
fun String.transfer3(): String {
    return if (this.toFloat() > 10000) "${this.toFloat() / 10000}万" else this
}

@JvmName("transferOf")
fun transfer(value: String) = value.transfer()

@JvmName("transfer2Of")
fun transfer2(value: String) = value.transfer2()

@JvmName("transfer3Of")
fun transfer3(value: String) = value.transfer3()

/**
 * Like transfer3 but the suffix also carries the currency unit; "30000" becomes "3.0万元".
 */
fun String.transfer4(): String {
    return if (this.toFloat() > 10000) "${this.toFloat() / 10000}万元" else this
}

/**
 * The callbacks are crossinline because they may run later, inside the askForPermissions result
 * lambda, where non-local returns are not allowed. denied receives the full result whenever any
 * requested permission is missing, even if others were granted.
 */
inline fun Fragment.runWithPermission(
    vararg permissions: Permission,
    requestCode: Int = 40,
    rationaleHandler: RationaleHandler? = null,
    crossinline granted: (AssentResult) -> Unit,
    crossinline denied: (AssentResult) -> Unit
) {
    // When every permission is already held, no request is made and granted runs at once. The
    // result is built by hand with every entry marked GrantResult.GRANTED.
    if (isAllGranted(*permissions)) {
        val grants = permissions.asList()
        granted(AssentResult(grants.associateWith { GrantResult.GRANTED }))
    } else {
        askForPermissions(
            *permissions,
            requestCode = requestCode,
            rationaleHandler = rationaleHandler
        ) { result ->
            if (result.isAllGranted(*permissions)) {
                granted(result)
            } else {
                denied(result)
            }
        }
    }
}

/**
 * Activity twin of the Fragment version, with identical grant and deny rules.
 */
inline fun AppCompatActivity.runWithPermission(
    vararg permissions: Permission,
    requestCode: Int = 40,
    rationaleHandler: RationaleHandler? = null,
    crossinline granted: (AssentResult) -> Unit,
    crossinline denied: (AssentResult) -> Unit
) {
    if (isAllGranted(*permissions)) {
        val grants = permissions.asList()
        granted(AssentResult(grants.associateWith { GrantResult.GRANTED }))
    } else {
        askForPermissions(
            *permissions,
            requestCode = requestCode,
            rationaleHandler = rationaleHandler
        ) { result ->
            if (result.isAllGranted(*permissions)) {
                granted(result)
            } else {
                denied(result)
            }
        }
    }
}

/**
 * The fragment must be attached. With a null context, the cast of null to the non-null
 * LocationManager type throws.
 */
fun Fragment.gpsIsOPen(): Boolean = (context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
    LocationManager.GPS_PROVIDER)

fun AppCompatActivity.gpsIsOPen(): Boolean =
    (getSystemService(Context.LOCATION_SERVICE) as LocationManager).isProviderEnabled(
        LocationManager.GPS_PROVIDER)

@JvmName("gpsIsOPenOf")
fun gpsIsOPen(activity: AppCompatActivity) = activity.gpsIsOPen()

/**
 * number caps how many items can be selected. GIF and common video containers are filtered out.
 * Durations are in milliseconds, so 1000 * 60 and 1000 * 120 bound videos to between 60 and 120
 * seconds. block receives the chosen items.
 */
fun AppCompatActivity.selectImages(number: Int, block: (ArrayList<ImageItem>) -> Unit) {
    ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
        .setMaxCount(number) //设置最大选择数量，默认9
        .setColumnCount(3) //设置列数，默认4列
        .mimeTypes(MimeType.ofAll()) //设置要加载的文件类型，可指定单一类型
        .filterMimeTypes(MimeType.GIF, MimeType.MP4, MimeType.MKV, MimeType.AVI) //设置要过滤的文件类型
        .showCamera(true) //显示拍照按钮
        .setPreview(true) //开启预览功能，可以预览已经选中的图片
        .setVideoSinglePick(true)  //视频单选
        .setSinglePickImageOrVideoType(true) //图片视频单类型选择
        .setMaxVideoDuration(1000 * 120)
        .setMinVideoDuration(1000 * 60)
        .pick(this) {
            block(it)
        }
}


@JvmName("selectImagesOf")
fun selectImages(activity: AppCompatActivity, number: Int, block: (ArrayList<ImageItem>) -> Unit) =
    activity.selectImages(number, block)

/**
 * The common image types are filtered out and the count is fixed at one, so this picks a single
 * video. Only the 120-second maximum is set here, with no minimum.
 */
fun AppCompatActivity.selectVideo(block: (ArrayList<ImageItem>) -> Unit) {
    ImagePicker.withMulti(WXImgPickerPresenter())//指定presenter
        .setMaxCount(1) //设置最大选择数量，默认9
        .setColumnCount(3) //设置列数，默认4列
        .mimeTypes(MimeType.ofAll()) //设置要加载的文件类型，可指定单一类型
        .filterMimeTypes(MimeType.PNG, MimeType.JPEG, MimeType.GIF, MimeType.WEBP) //设置要过滤的文件类型
        .showCamera(false) //不显示拍照按钮
        .setPreview(true) //开启预览功能，可以预览已经选中的图片
        .setVideoSinglePick(true)  //视频单选
        .setSinglePickImageOrVideoType(true) //图片视频单类型选择
        .setMaxVideoDuration(1000 * 120)
        .pick(this) {
            block(it)
        }
}

/**
 * Only tag 4 ever runs the action passed to startTargetPage, and only for a logged-in user. The
 * request runs in the fragment lifecycle's coroutine scope, so it is cancelled when that lifecycle
 * ends. context!! requires the fragment to be attached.
 */
fun Fragment.btnClick(tag:Int) {
    startTargetPage(tag, context!!) {
        lifecycle.coroutineScope.launch {
            try {
                val data = ReposService.getAccountBook("")
                // A failed response code leaves the user with no navigation and no message; an
                // exception other than cancellation shows a failure toast.
                when (data.code.isRequestSuccess()) {
                    true -> {
                        // A successful response with no data opens the ad detail page for id "33"
                        // and shows the server message. Otherwise the web page opens the returned
                        // URL under a fixed title.
                        if (data.data == null) {
                            ARouter.getInstance().build("/home/adDetailActivity")
                                .withString("BUNDLE_ID", "33")
                                .withBoolean("BUNDLE_TOPIC", false)
                                .withBoolean("BUNDLE_ARTICLE", true)
                                .navigation()
                            normalToast(data.msg)
                        } else ARouter.getInstance().build("/home/webActivity")
                            .withString("BUNDLE_NAME", "云代账")
                            .withString("BUNDLE_URL", data.data.url)
                            .navigation()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // Cancellation is excluded so that leaving the screen mid-request does not produce
                // a failure toast.
                if (e !is CancellationException) normalToast("请求失败，请稍后重试")
            }
        }
    }
}

/**
 * This variant runs in GlobalScope, so the request is not tied to any screen's lifecycle.
 * Navigation and toasts are moved to Dispatchers.Main. Unlike the Fragment variant, every caught
 * exception shows the failure toast, including cancellation.
 */
fun View.btnClick(tag:Int){
    startTargetPage(tag, context) {
        GlobalScope.launch {
            try {
                val data = ReposService.getAccountBook("")
                when (data.code.isRequestSuccess()) {
                    true -> {
                        withContext(Dispatchers.Main) {
                            if (data.data == null) {
                                ActivityUtils.startRichTextActivity(context, "33")
                                normalToast(data.msg)
                            } else ARouter.getInstance().build("/home/webActivity")
                                .withString("BUNDLE_NAME", "云代账")
                                .withString("BUNDLE_URL", data.data.url)
                                .navigation()
                        }
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    normalToast("请求失败，请稍后重试")
                }
            }
        }
    }
}

/**
 * Maps a numeric entry tag to a screen. Tags outside 1–18 do nothing, and tags 1 and 10 open the
 * same screen. Tags 4, 5, 6, 7, 11, 14 and 16 go through checkLogin. block is used only by tag 4.
 */
fun startTargetPage(tag:Int,context: Context,block: () -> Unit){
    when (tag) {
        1 -> context.startActivity(Intent(context, SecondLicenseActivity::class.java))
        2 -> context.startActivity(Intent(context, TransferActivity::class.java))
        3 -> context.startActivity(Intent(context, AddressLeaseActivity::class.java))
        4 -> {
            context.checkLogin {
                block()
            }
        }
        5 -> context.checkLogin {
            context.startActivity(Intent(context, ReleaseLicenseActivity::class.java))
        }
        6 -> context.checkLogin {
            context.startActivity(Intent(context, ReleaseTransferActivity::class.java))
        }
        7 -> context.checkLogin {
            context.startActivity(Intent(context, ReleaseAddressActivity::class.java))
        }
        8 -> context.startActivity(Intent(context, MoreActivity::class.java))
        9 -> ARouter.getInstance().build("/home/dealActivity2").navigation()
        10 -> context.startActivity(Intent(context, SecondLicenseActivity::class.java))
        11 -> context.checkLogin {
            context.startActivity(Intent(context, FindLicenseActivity::class.java))
        }
        12 -> context.startActivity(Intent(context, FindBrokerActivity::class.java))
        13 -> ActivityUtils.startRichTextActivity(context, "14")
        14 -> context.checkLogin{
            ARouter.getInstance().build("/mine/answerHomeActivity").navigation()
        }
        15 -> ActivityUtils.startRichTextActivity(context, "15")
        16 -> context.checkLogin{
            ARouter.getInstance().build("/license/valuationActivity").navigation()
        }
        17 ->  ActivityUtils.startGroupBuyActivity(context)
        18 -> context.startActivity(Intent(context,BrandsCategoryActivity::class.java))
    }
}

/**
 * Turns a numeric type code into a type name. Any unknown value, including an empty string, falls
 * back to the same result as "1".
 */
fun getTypes(type: String): String {
    return when (type) {
        "1" -> "TYPE_LICENSE"
        "2" -> "TYPE_PATENT"
        "3" -> "TYPE_TRADEMARK"
        "4" -> "TYPE_LEASE"
        else -> "TYPE_LICENSE"
    }
}

/**
 * Only response code 1 counts as success; every other code, including 0, is failure.
 */
fun Int.isRequestSuccess(): Boolean = this == 1

@JvmName("isRequestSuccessOf")
fun isRequestSuccess(code: Int): Boolean = code.isRequestSuccess()

/**
 * The cover picture of a stored video: its first frame as the storage service renders it.
 */
fun String.videoCoverUrl(): String = "$this?x-oss-process=video/snapshot,t_1000,m_fast"

/**
 * The view is detached only when its parent is a FrameLayout. Other parent kinds leave it in
 * place, and a view without a parent is a no-op.
 */
fun View.removeViewFormParent() {
    parent?.also {
        if (it is FrameLayout) {
            it.removeView(this)
        }
    }
}

/**
 * Drops the fractional part unless the integer part starts with '0': "12.7" becomes "12", but
 * "0.5" is returned whole. Strings without a dot are returned unchanged.
 */
fun String.rounding():String{
    return if (this.contains(".")) {
        val num = this.substring(0, indexOf("."))
        when(num[0]){
            '0'->this
            else->num
        }
    } else this
}

/**
 * Hours are always shown once the input is positive. For 125, minute is 2, which is under 60,
 * giving "00:02:05". For 3725, minute is 62, so hour is 1, minute becomes 2 and second is 3725 -
 * 3600 - 120 = 5, giving "01:02:05". Zero or negative input returns a two-field "00:00" instead.
 */
fun Long.secToTime(): String {
    var timeStr: String
    val hour: Long
    var minute: Long
    val second: Long
    if (this <= 0)
        return "00:00"
    else {
        minute = this / 60
        if (minute < 60) {
            second = this % 60
            timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second)
        } else {
            hour = minute / 60
            // More than 99 hours (for example 360000 seconds, which is 100 hours) is clamped to
            // the largest value that still fits two hour digits.
            if (hour > 99)
                return "99:59:59"
            minute = minute % 60
            second = this - hour * 3600 - minute * 60
            timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second)
        }
    }
    return timeStr
}

@JvmName("secToTimeOf")
fun secToTime(seconds: Long) = seconds.secToTime()

/**
 * Pads 0–9 to two digits. Values of 10 or more, and negatives, are printed as they are.
 */
private fun unitFormat(i: Long): String {
    return (if (0 <= i && i <= 9) "0" + i else "" + i)
}

/**
 * Dividing by 1 at scale 2 with HALF_UP rounds to two decimals: 3.14159 becomes 3.14 and 0.125
 * becomes 0.13. The Float conversion can then add its own binary imprecision.
 */
fun Double.round(): Float {
    return BigDecimal(this)
        .divide(BigDecimal(1), 2, BigDecimal.ROUND_HALF_UP)
        .toFloat()
}

/**
 * The cast makes the call resolve to Context.checkLogin. Without it, Activity.checkLogin would be
 * the more specific match and would call itself forever.
 */
fun Activity.checkLogin(block: () -> Unit) =
    (this as Context).checkLogin(block)

/**
 * context!! requires the fragment to be attached.
 */
fun Fragment.checkLogin(block: () -> Unit) =
    context!!.checkLogin(block)

/**
 * Context.checkLogin already compiles to a static checkLogin(Context, Function0), so the Java
 * twins use another name. The two twins can share checkLoginOf because their first parameter types
 * differ.
 */
@JvmName("checkLoginOf")
fun checkLogin(context: Context, block: () -> Unit) = context.checkLogin(block)

@JvmName("checkLoginOf")
fun checkLogin(fragment: Fragment, block: () -> Unit) = fragment.checkLogin(block)

/**
 * When the user is logged out, block is dropped rather than queued, so the user must repeat the
 * action after signing in.
 */
fun Context.checkLogin(block: () -> Unit) {
    if (LoginUtils.isLogin())
        block()
    else
        startActivity(
            Intent(
                this,
                LoginForPasswordActivity::class.java
            )
        )
}

fun ImageView.load(
    url: String,
    placeholder: Int = 0,
    error: Int = 0,
    isCircle: Boolean = false,
    isCenterCrop: Boolean = false,
    roundRadius: Int = 0,
    isCrossFade: Boolean = false,
    isForceOriginalSize: Boolean = false
) {
    val requestOptions = RequestOptions()
        .placeholder(placeholder)
        //开始加载之后，如果内容错误，加载错误
        .error(error)

    // This changes the view's own scaleType, and the change persists for later loads into the same
    // view.
    if (isCenterCrop && scaleType != ImageView.ScaleType.CENTER_CROP) scaleType =
        ImageView.ScaleType.CENTER_CROP

    // isCircle takes priority: when both it and roundRadius are set, only CircleCrop applies. With
    // CENTER_CROP, the image is cropped to fill the view first, so the circle or rounded corners
    // follow the view's bounds.
    when {
        isCircle -> when {
            this.scaleType === ImageView.ScaleType.CENTER_CROP -> requestOptions.transforms(
                CenterCrop(),
                CircleCrop()
            )
            else -> requestOptions.transform(CircleCrop())
        }
        roundRadius != 0 -> when {
            this.scaleType === ImageView.ScaleType.CENTER_CROP -> requestOptions.transforms(
                CenterCrop(),
                RoundedCorners(roundRadius)
            )
            else -> requestOptions.transform(RoundedCorners(roundRadius))
        }
    }

    // Loads at the source's own pixel size instead of the view's measured size.
    if (isForceOriginalSize) requestOptions.override(Target.SIZE_ORIGINAL)


    val builder = Glide.with(this.context)
        .load(url)
        .apply(requestOptions)

    if (isCrossFade) {
        builder.transition(DrawableTransitionOptions.withCrossFade())
    }

    builder
        .into(this)
}
