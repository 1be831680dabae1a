/*
 * Wraps three order-schedule calls on ReposApi (fetch the schedule, add a remark, fetch input
 * templates) in BaseViewModel's emit, exposing each ResponseData as LiveData. Every block runs in
 * the same order: call the API, pass the isRequestSuccess check on data.code and a normalToast of
 * data.msg to no, then return the response.
 */
package com.mall.taozhao.mine.viewmodel

import androidx.lifecycle.LiveData
import com.mall.taozhao.base.viewmodel.BaseViewModel
import com.mall.taozhao.ext.isRequestSuccess
import com.mall.taozhao.ext.no
import com.mall.taozhao.ext.normalToast
import com.mall.taozhao.repos.api.ReposApi
import com.mall.taozhao.repos.bean.ResponseData
import com.mall.taozhao.repos.bean.Schedule
import com.mall.taozhao.repos.bean.Template

class ScheduleViewModel (val reposApi: ReposApi): BaseViewModel() {

    /**
     * 获取日程
     */
    fun getOrderSchedule(orderId:String): LiveData<ResponseData<Schedule>> {
        return emit {
            val data=reposApi.getOrderSchedule(orderId)
            // The response is returned unchanged whatever this check gives, so observers must read
            // code themselves to tell success from failure.
            no(data.code.isRequestSuccess(),{data.msg.normalToast()})
            return@emit data
        }
    }
    /**
     * 添加日程
     */
    fun addOrderSchedule(orderId:String,remark:String): LiveData<ResponseData<Any>> {
        return emit {
            val data= reposApi.addOrderSchedule(orderId,remark)
            no(data.code.isRequestSuccess(),{data.msg.normalToast()})
            return@emit data
        }
    }
    /**
     * 获取输入框模版
     */
    fun getTemplate(type: String ,orderId:String): LiveData<ResponseData<List<Template>>> {
        return emit {
            val data= reposApi.getTemplate(type,orderId)
            no(data.code.isRequestSuccess(),{data.msg.normalToast()})
            return@emit data
        }
    }
}
