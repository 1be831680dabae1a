// Stand-in for Rong IM's LocationMessage (io.rong.message): the cloud IM service cannot be reached from here; a
// location body of the in-process RongIM (coordinates and place name).
package io.rong.message

import android.net.Uri
import io.rong.imlib.model.MessageContent
import kotlinx.android.parcel.Parcelize

@Parcelize
class LocationMessage(var lat: Double, var lng: Double, var poi: String, var imgUri: Uri?) : MessageContent() {
    override fun encode() = json("lat" to lat, "lng" to lng, "poi" to poi, "imgUri" to imgUri)

    companion object {
        fun obtain(lat: Double, lng: Double, poi: String, imgUri: Uri?) = LocationMessage(lat, lng, poi, imgUri)
    }
}
