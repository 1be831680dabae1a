/*
 * Marker event with no fields; only its type carries meaning.
 */
package com.mall.taozhao.event

class VerifiedSuccessEvent
