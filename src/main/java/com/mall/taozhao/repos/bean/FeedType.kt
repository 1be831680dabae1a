/*
 * Minimal class whose instances carry no readable state.
 */
package com.mall.taozhao.repos.bean

/**
 * text is only a constructor parameter, not a property, so it is not stored.
 */
class FeedType(text: String)
