/*
 * Gives a device a single JPush tag under a fixed request sequence number.
 */
package com.mivinor.lib_common.utils

import android.content.Context

import cn.jpush.android.api.JPushInterface

import java.util.HashSet

open class JPushUtils {
    companion object {
        /**
         * JPush returns this number in its tag callback, so results can be matched to this
         * request.
         */
        val sequence = 100001

        @JvmStatic
        fun setTagAndAlias(context: Context, name: String) {
            // The set holds only name, so the device is tagged with exactly that one value.
            val tags: MutableSet<String> = HashSet()
            tags.add(name)
            JPushInterface.setTags(context, sequence, tags)
        }

        private fun clearTag(context: Context) {
            JPushInterface.cleanTags(context, sequence)
        }

    }

}
