package com.mall.taozhao.event

/**
 * 3. 账号中转页FragmentAccountActivity，直接finish事件
 */
class AccountFinishEvent {
}
