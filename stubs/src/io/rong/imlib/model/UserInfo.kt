// Stand-in for Rong IM's UserInfo (io.rong.imlib.model): the cloud IM service cannot be reached from here; a user as
// kept in RongIM's info cache.
package io.rong.imlib.model

import android.net.Uri

class UserInfo(var userId: String, var name: String?, var portraitUri: Uri?)
