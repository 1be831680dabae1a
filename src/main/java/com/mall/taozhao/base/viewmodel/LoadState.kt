/*
 * Single shared event marking that a request has started.
 */
package com.mall.taozhao.base.viewmodel

object LoadState : StateActionEvent()
