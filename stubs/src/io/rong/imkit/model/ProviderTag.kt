// Stand-in for Rong IM's ProviderTag (io.rong.imkit.model): the IM kit is not available here; names, on a message
// provider, the content type it draws and how.
package io.rong.imkit.model

import io.rong.imlib.model.MessageContent
import kotlin.reflect.KClass

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class ProviderTag(
    val messageContent: KClass<out MessageContent>,
    val showPortrait: Boolean = true,
    val centerInHorizontal: Boolean = false,
    val showSummaryWithName: Boolean = true
)
