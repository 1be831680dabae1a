// Stand-in for Rong IM's FileInfo (io.rong.imkit.model): the IM kit is not available here; a file picked in
// FileManagerActivity.
package io.rong.imkit.model

import java.io.Serializable

class FileInfo(var filePath: String, var fileName: String, var suffix: String?) : Serializable
