/*
 * Login form input: phone number and SMS code as bindable observable strings.
 */
package com.mall.taozhao.repos.bean

import androidx.databinding.ObservableField

/**
 * Default values are evaluated per construction, so each default-built instance gets its own
 * fields.
 */
data class UserLoginData(
    val phone:ObservableField<String> = ObservableField(""),
    val verify:ObservableField<String> = ObservableField("")//短信验证码
)
