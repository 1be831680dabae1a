// Stand-in for Rong IM's UIMessage (io.rong.imkit.model): the IM kit is not available here; a message as shown in
// the kit's conversation screen.
package io.rong.imkit.model

import io.rong.imlib.model.Message

class UIMessage(val message: Message) {
    val content get() = message.content
}
