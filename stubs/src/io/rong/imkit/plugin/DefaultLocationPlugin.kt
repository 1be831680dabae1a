// Stand-in for Rong IM's DefaultLocationPlugin (io.rong.imkit.plugin): the IM kit is not available here; the plain
// "send my location" button, which works as CombineLocationPlugin's send path.
package io.rong.imkit.plugin

open class DefaultLocationPlugin : CombineLocationPlugin()
