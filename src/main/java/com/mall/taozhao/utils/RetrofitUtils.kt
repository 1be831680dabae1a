/*
 * Wraps files as multipart form parts for upload, each with the generic binary media type and the
 * file's own name as filename.
 */
package com.mall.taozhao.utils

import java.io.File
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody

class RetrofitUtils {
    companion object {

        fun toRequestBodyOfImage(keyStr: String?, pFile: File): MultipartBody.Part? {
            // keyStr is the form field name; a null value throws at the !! once the body is built.
            val imageBody: RequestBody = pFile.asRequestBody("application/octet-stream".toMediaTypeOrNull())
            return MultipartBody.Part.createFormData(keyStr!!, pFile.name, imageBody)
        }

        fun toRequestBodyOfImage(pFile: ArrayList<File>): ArrayList<MultipartBody.Part>? {
            // Fields are named file[0], file[1] and so on in list order; an empty list gives an
            // empty, never null, result.
            var arrayList=ArrayList<MultipartBody.Part>()
            pFile.forEachIndexed { index, file ->
                val imageBody:RequestBody = file.asRequestBody("application/octet-stream".toMediaTypeOrNull())
                arrayList.add(MultipartBody.Part.createFormData("file[$index]",file.name,imageBody))
            }
            return arrayList
        }

    }


}
