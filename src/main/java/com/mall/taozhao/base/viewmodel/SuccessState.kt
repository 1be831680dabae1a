/*
 * Single shared event marking that a request finished without an exception.
 */
package com.mall.taozhao.base.viewmodel

object SuccessState : StateActionEvent()
