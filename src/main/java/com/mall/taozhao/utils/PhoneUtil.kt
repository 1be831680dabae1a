/*
 * Finds 11-digit phone numbers hidden in free text such as a nickname. Both public entry points
 * return early on an empty string and otherwise delegate to checkNickName. checkNickName trims the
 * text, keeps only its digits, slides an 11-digit window across them and tests each window against
 * four number patterns. A type flag chooses whether the caller gets a yes/no answer or the
 * distinct matching numbers. Because every non-digit is dropped first, digit groups split by
 * spaces, dashes or letters still join into one candidate.
 */
package com.mall.taozhao.utils

import java.util.HashSet
import java.util.regex.Pattern

class PhoneUtil {

    companion object{

        //所有手机号
        private val PHONE_ALL = "^1(3[0-9]|4[0-9]|5[0-35-9]|7[0-9]|8[025-9])\\d{8}$"

        //移动号
        private val PHONE_MOBILE = "^1(34[0-8]|(3[5-9]|5[017-9]|8[2378])\\d)\\d{7}$"

        //联通号
        private val PHONE_UNICOM = "^1(3[0-2]|5[256]|8[56])\\d{8}$"

        //电信号
        private val PHONE_TELECOM = "^1((33|53|99|8[019])[0-9]|349)\\d{7}$"

        /**
         * 检测字符串是否包括手机号
         */
        fun checkIncludePhone(str: String):Boolean{
            // Empty input is false without scanning; the cast holds because type 1 makes
            // checkNickName return its Boolean flag.
            return if(str.isEmpty()) false else checkNickName(str,1) as Boolean
        }

        /**
         * 从字符串中读取手机号返回集合
         */
        fun checkGetPhone(str: String): List<String>?{
            // Empty input gives null, but non-empty input with no match gives an empty list, so
            // callers must handle both.
            return if(str.isEmpty()) null else checkNickName(str,2) as List<String>
        }

        /**
         * type == 1，判断字符串中是否包括手机号
         * type == 2，从字符串中读取手机号返回集合
         */
        private fun checkNickName(nickName: String,type:Int): Any {
            var isFlag = false
            val sb = Pattern.compile("[^0-9]")
            //去除字符串首尾的空白字符
            var isFront = false
            var frontIndex = 0
            var backIndex = nickName.length - 1
            // Scans from the front until a visible character is found, then walks backIndex down
            // from the end; any character at or below the space code counts as blank. If the text
            // is all blank, frontIndex ends at the length and the slice below is empty.
            for (i in 0..backIndex) {
                var isSpace = when(isFront){
                    true -> nickName[backIndex] <= ' '
                    false -> nickName[frontIndex] <= ' '
                }
                if (!isFront) {
                    if (!isSpace) {
                        isFront = true
                    } else {
                        frontIndex++;
                    }
                } else {
                    if (!isSpace) {
                        break
                    } else {
                        backIndex--;
                    }
                }
            }
            //获取字符串中的数字
            var newName = nickName.subSequence(frontIndex, backIndex + 1).toString()
            val matcher = sb.matcher(newName)
            // Removing every non-digit joins separate groups, e.g. "abc 12-34" becomes "1234".
            val phone = matcher.replaceAll("")

            //获取手机号结果集合
            val strList = mutableListOf<String>()
            // Fewer than 11 digits cannot hold a number, so an empty result of the requested kind
            // comes back at once.
            if(phone.length < 11){
                return if(type == 1) isFlag else strList
            }
            val chars = phone.toCharArray()
            //获取长度为11的数据
            val phoneList = mutableListOf<String>()
            // Every start index gets a window; a window running past the end has fewer than 11
            // digits and is dropped, so 13 digits give 3 candidates starting at 0, 1 and 2.
            for (i in chars.indices){
                val stringBuilder = StringBuilder()
                for (j in 0 until 11){
                    if(i+j<chars.size){
                        stringBuilder.append(chars[i+j])
                    }
                }
                if(stringBuilder.length==11){
                    phoneList.add(stringBuilder.toString())
                }
            }

            val phoneRegexList = mutableListOf<String>()
            phoneRegexList.add(PHONE_ALL)
            phoneRegexList.add(PHONE_MOBILE)
            phoneRegexList.add(PHONE_UNICOM)
            phoneRegexList.add(PHONE_TELECOM)
            // In type 1 the break leaves only the pattern loop; the outer loop keeps going but the
            // flag is already set. In type 2 a window is added once for each pattern it matches.
            for ((index,value) in phoneList.withIndex()){
                for ((index1,value1) in phoneRegexList.withIndex()){
                    val p = Pattern.compile(value1)
                    val m = p.matcher(value)
                    if (m.matches()) {
                        if(type == 1){
                            isFlag = true
                            break
                        }else{
                            strList.add(value)
                        }
                    }
                }
            }
            // Passing through a HashSet removes duplicates from multiple pattern matches or
            // repeated windows, but the returned order no longer follows the text.
            return if(type==1) isFlag else ArrayList(HashSet(strList))
        }

    }

}
