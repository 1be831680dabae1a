/*
 * Empty FileProvider subclass, giving a separate class for its own provider entry.
 */
package com.mall.taozhao.utils

import androidx.core.content.FileProvider

class BuglyFileProvider: FileProvider() {
}
