/*
 * Holds a ReposApi instance and defines no members of its own.
 */
package com.mall.taozhao.repos

import com.mall.taozhao.repos.api.ReposApi

class LoginRepository(private val mReposApi: ReposApi)
