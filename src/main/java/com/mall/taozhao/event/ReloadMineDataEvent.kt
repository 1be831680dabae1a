package com.mall.taozhao.event

/**
 * 8.刷新我的界面的信息
 */
class ReloadMineDataEvent {
}
