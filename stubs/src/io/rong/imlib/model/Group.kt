// Stand-in for Rong IM's Group (io.rong.imlib.model): the cloud IM service cannot be reached from here; a group as
// kept in RongIM's info cache.
package io.rong.imlib.model

import android.net.Uri

class Group(var id: String, var name: String?, var portraitUri: Uri?)
