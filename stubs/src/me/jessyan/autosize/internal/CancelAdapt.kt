// Stand-in for AndroidAutoSize's CancelAdapt (me.jessyan.autosize.internal), not served by any registry:
// marks a screen that opts out of density adaptation.
package me.jessyan.autosize.internal

interface CancelAdapt
