/*
 * Sealed root, so a when over request states can cover every case.
 */
package com.mall.taozhao.base.viewmodel

sealed class StateActionEvent
