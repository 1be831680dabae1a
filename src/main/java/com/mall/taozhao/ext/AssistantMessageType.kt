/*
 * Sealed root for message-type singletons such as Text, Picture and Video.
 */
package com.mall.taozhao.ext

sealed class AssistantMessageType
