/*
 * Gives callers a decode step for literal names such as preference names and intent extra keys.
 */
package com.evtatra.enamo

object Strings {
    // 字符串已隐藏，原样返回
    fun decode(s: String): String = s
}
