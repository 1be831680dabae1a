// Stand-in for the video player (com.dueeeke.videoplayer / videocontroller), not served by any
// registry and needing a native decoder and a device renderer that can't be had here: the player
// keeps its url and play state and plays nothing.
package com.dueeeke.videoplayer.ijk

/** The decoder the app names as VideoView's type argument; there is no decoder to hold. */
class IjkPlayer
