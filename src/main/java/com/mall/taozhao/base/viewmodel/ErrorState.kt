/*
 * Failure event holding the exception message and the HTTP status, or -1.
 */
package com.mall.taozhao.base.viewmodel

class ErrorState(val message: String?, val code: Int) : StateActionEvent()
