/*
 * Declares a Settings singleton object containing one nested, empty Account object.
 */
package com.mall.taozhao.config

object Settings {
    object Account{
    }
}
