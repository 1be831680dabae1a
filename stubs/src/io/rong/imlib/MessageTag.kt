// Stand-in for Rong IM's MessageTag (io.rong.imlib): the cloud IM service cannot be reached from here; names a
// message type (object name and storage/count flag) on its class.
package io.rong.imlib

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class MessageTag(val value: String, val flag: Int = 0)
