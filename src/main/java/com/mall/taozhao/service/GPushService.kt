/*
 * Declares the GPushService class, which has no body, members or supertype.
 */
package com.mall.taozhao.service

class GPushService
