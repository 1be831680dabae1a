/*
 * Renders text into a QR code Bitmap with ZXing and can place a logo in its middle.
 * createQRCodeBitmap rejects empty content and negative sizes, collects only the encode hints that
 * were given, and asks QRCodeWriter for a bit matrix of the requested size. It then paints each
 * cell: dark cells take color_black or the matching pixel of a pattern image, light cells take
 * color_white. The pixels become an ARGB_8888 bitmap, which addLogo copies onto a fresh canvas
 * with the logo scaled and centred on top. Encoding failures are printed and yield null.
 */
package com.mall.taozhao.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.TextUtils
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import java.util.Hashtable

object QRCodeUtil {
    /**
     * 根据内容生成二维码数据

     * @param content
     * 需要编码的内容
     * @param width
     * 二维码宽
     * @param height
     * 二维码高
     * @param character_set
     * 编码字符集
     * @param error_correction_level
     * 容错率
     * @param margin
     * 空白边距
     * @param color_black
     * 黑色色块
     * @param color_white
     * 白色色块
     * @param logoBitmap
     * logo 可传null
     * @param logoPercent
     * logo所占百分比，可传0，若传大于1，则取默认值0.2
     * @param bitmap_black
     * 自定义二维码色块图片，可传null
     * @return Bitmap
     */
    fun createQRCodeBitmap(content: String?, width: Int, height: Int,
                           character_set: String?, error_correction_level: String?, margin: String?,
                           color_black: Int, color_white: Int, logoBitmap: Bitmap?, logoPercent: Float,
                           bitmap_black: Bitmap?): Bitmap? {
        // 字符串内容判空
        if (TextUtils.isEmpty(content)) {
            return null
        }
        // 宽和高>=0
        if (width < 0 || height < 0) {
            return null
        }
        try {
            /*
             * 1.设置二维码相关配置,生成BitMatrix(位矩阵)对象
             */
            val hst = Hashtable<EncodeHintType, String>()
            // 字符转码格式设置
            if (!TextUtils.isEmpty(character_set)) {
                // Hints are only added when non-empty, so ZXing's own defaults apply to any
                // setting left null or blank.
                hst[EncodeHintType.CHARACTER_SET] = character_set
            }
            // 容错率设置
            if (!TextUtils.isEmpty(error_correction_level)) {
                hst[EncodeHintType.ERROR_CORRECTION] = error_correction_level
            }
            // 空白边距设置
            if (!TextUtils.isEmpty(margin)) {
                hst[EncodeHintType.MARGIN] = margin
            }
            /*
             * 2.将配置参数传入到QRCodeWriter的encode方法生成BitMatrix(位矩阵)对象
             */
            val matrix = QRCodeWriter().encode(content!!, BarcodeFormat.QR_CODE, width, height, hst)

            /*
             * 3.创建像素数组,并根据BitMatrix(位矩阵)对象为数组元素赋颜色值
             */
            var bitmap_temp:Bitmap ?= null
            if(bitmap_black != null){
                val bitmap= bitmap_black
                // The pattern image is stretched to exactly width×height without filtering, so
                // getPixel(x, y) below stays in range for every cell.
                bitmap_temp = Bitmap.createScaledBitmap(bitmap,width,height,false)
            }

            // Pixels are row-major at index y*width+x, e.g. in a 200-wide image cell (5, 2) lands
            // at 405; setPixels below reads them with the same stride of width.
            val pixels = IntArray(width * height)
            for (y in 0 until height) {
                for (x in 0 until width) {
                    // 判断是否写入黑块
                    if (matrix[x, y]) {
                        //自定义二维码色块图片
                        if(bitmap_temp != null){
                            // Only dark cells sample the pattern image; light cells ignore it and
                            // always get color_white.
                            val pixel = bitmap_temp.getPixel(x,y)
                            pixels[y * width + x] = pixel
                        }else{
                            // 设置黑色色块
                            pixels[y * width + x] = color_black
                        }
                    } else {
                        // 设置白色色块
                        pixels[y * width + x] = color_white
                    }
                }
            }
            /*
             * 4.创建Bitmap对象,根据像素数组设置Bitmap每个像素点的颜色值,之后返回Bitmap对象
             */
            var bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
            //添加logo
            if (logoBitmap != null) {
                // If addLogo gives null, the plain code bitmap is returned instead.
                val bitmapWithLogo = addLogo(bitmap, logoBitmap, logoPercent)
                if (bitmapWithLogo != null) {
                    return bitmapWithLogo
                }
            }
            return bitmap
        } catch (e: WriterException) {
            // Only WriterException is caught; it is printed and the method falls through to return
            // null.
            e.printStackTrace()
        }

        return null
    }

    /**
     * 在二维码中间添加Logo图案
     */
    private fun addLogo(srcBitmap: Bitmap?, logoBitmap: Bitmap?, logoPercent: Float): Bitmap? {
        // A null source gives null and a null logo returns the source unchanged, so the caller's
        // fallback covers both.
        if (srcBitmap == null) {
            return null
        }
        if (logoBitmap == null) {
            return srcBitmap
        }
        //传值不合法时，使用0.2F计算
        val percent = if(logoPercent<0 || logoPercent>1) 0.2F else logoPercent
        /*
		 * 读取二维码图片，并构建绘图画布
		 */
        val bitmapWidth = srcBitmap.width
        val bitmapHeight = srcBitmap.height
        val logoWidth = logoBitmap.width
        val logoHeight = logoBitmap.height

        // Drawing onto a new bitmap leaves the source bitmap passed in untouched.
        val tempBitmap = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(tempBitmap)
        canvas.drawBitmap(srcBitmap, 0f, 0f, null)
        /*
		 * 在画布中心添加Logo
		 */
        val logoBitmapWidth = percent * bitmapWidth // logo图片的宽度
        val logoBitmapHeight = percent * bitmapHeight // logo图片的高度
        //计算缩放比例
        val sx = logoBitmapWidth / logoWidth
        // sx and sy scale the logo to percent of the code's width and height separately, so a
        // non-square logo on a square code is stretched. A percent outside 0..1 was already
        // replaced by 0.2, and 0 gives a zero-size logo.
        val sy = logoBitmapHeight / logoHeight
        //计算Logo的位置，居中显示
        val x = bitmapWidth / 2 - logoWidth / 2f
        // x and y centre the logo at its original size; scaling about the canvas centre then
        // shrinks it around that centre. Example: 400×400 code, 100×100 logo, percent 0.2: sx =
        // 80/100 = 0.8, x = 200 - 50 = 150, which maps to 200 + (150 - 200)×0.8 = 160, so the
        // 80-pixel logo covers 160 to 240.
        val y = bitmapHeight / 2 - logoHeight / 2f
        //缩放Logo并设置绘制的位置
        canvas.scale(sx, sy, bitmapWidth / 2f, bitmapHeight / 2f)
        //绘制logo图片
        canvas.drawBitmap(logoBitmap, x, y, null)
        return tempBitmap
    }


}
