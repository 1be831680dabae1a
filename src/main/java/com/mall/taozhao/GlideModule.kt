/*
 * Registers an empty AppGlideModule so Glide's annotation processor generates the app-level API.
 */
package com.mall.taozhao

import com.bumptech.glide.module.AppGlideModule

@com.bumptech.glide.annotation.GlideModule
class GlideModule :AppGlideModule()
