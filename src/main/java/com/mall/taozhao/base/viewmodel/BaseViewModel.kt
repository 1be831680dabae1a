/*
 * Runs suspend work and reports its progress as StateActionEvent values on mStateLiveData for a
 * screen to observe. launch runs a block only for its effects in viewModelScope, while emit runs
 * it in a liveData builder and hands its result back through the returned LiveData. Each posts
 * LoadState first, then SuccessState or an ErrorState.
 */
package com.mall.taozhao.base.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.LiveDataScope
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import retrofit2.HttpException

open class BaseViewModel : ViewModel(), LifecycleObserver {
    /**
     * Shared by every call, so concurrent requests overwrite each other's state and observers see
     * only the latest event.
     */
    val mStateLiveData: MutableLiveData<StateActionEvent> = MutableLiveData<StateActionEvent>()

    // 网络请求
    fun launch(
        block: suspend CoroutineScope.() -> Unit
    ) {
        // viewModelScope runs on the main thread, so value can be set directly, and the work is
        // cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            try {
                mStateLiveData.value = LoadState
                block()
                mStateLiveData.value = SuccessState
            } catch (e: Exception) {
                // Rethrown so cancellation ends the coroutine instead of being shown as an
                // ErrorState.
                if (e is CancellationException) throw e
                e.printStackTrace()
                if (e is HttpException) {
                    mStateLiveData.value = ErrorState(e.message, e.code())
                } else {
                    // Any failure that is not an HttpException gets code -1.
                    mStateLiveData.value = ErrorState(e.message, -1)
                }
            }
        }
    }

    // 异步请求，通过emit返回
    fun <T> emit(
        block: suspend LiveDataScope<T>.() -> T
    ): LiveData<T> =
        liveData {
             // The block starts when the returned LiveData gets an active observer and is
             // cancelled if it stays inactive past the builder's timeout.
             try {
                 mStateLiveData.value = LoadState
                 emit(block())
                 mStateLiveData.value = SuccessState
            } catch (e: Exception) {
                 if (e is CancellationException) throw e
                 e.printStackTrace()
                 if (e is HttpException) {
                     mStateLiveData.value = ErrorState(e.message, e.code())
                 } else {
                     mStateLiveData.value = ErrorState(e.message, -1)
                 }
            }
        }

    // 异步请求，通过emit返回，isShowDialog 为 true 时才进入加载状态
    fun <T> emit(
        block: suspend LiveDataScope<T>.() -> T,
        isShowDialog:Boolean=false
    ): LiveData<T> =
        liveData {
             try {
                 // When isShowDialog is false, no LoadState is posted, but SuccessState or
                 // ErrorState still follows.
                 if(isShowDialog) mStateLiveData.value = LoadState
                 emit(block())
                 mStateLiveData.value = SuccessState
            } catch (e: Exception) {
                 if (e is CancellationException) throw e
                 e.printStackTrace()
                 if (e is HttpException) {
                     mStateLiveData.value = ErrorState(e.message, e.code())
                 } else {
                     mStateLiveData.value = ErrorState(e.message, -1)
                 }
            }
        }
}
