/*
 * Turns strings, lists and maps into display text, and parses map text back. The list joiners skip
 * null and "" elements and recurse into nested lists through listToString and into maps through
 * mapToString. Because of that, plain elements of an inner list are always joined with "-".
 * mapToString writes a leading "M" marker, which stringToMap drops before splitting on "|" and
 * "="; stringToMap and stringToList recurse on values starting with "M" or "L". The highlight
 * helpers color matches in a SpannableString with ForegroundColorSpan, and the small helpers turn
 * null or empty input into "".
 */
package com.mivinor.lib_common.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import com.mivinor.lib_common.R
import java.util.regex.Matcher
import java.util.regex.Pattern

class StringDealUtil {

    companion object {

        private const val SEP1 = ","// 元素之间的分隔符
        private const val SEP2 = "|"// map元素之间的分隔符
        private const val SEP3 = "="// key和value的分隔符
        private const val SEP4 = "-"// list元素之间的分隔符
        private const val SEP5 = " "// list元素之间的分隔符
        private const val SEP6 = "、"// list元素之间的分隔符

        @JvmStatic
        fun getStringName(name: String?): String {
            // Adds a "/" after the text, so "A" gives "A/"; null or empty gives "", so no lone
            // slash appears.
            return if (!TextUtils.isEmpty(name)) "$name/" else ""
        }

        @JvmStatic
        fun getStringTime(name: String?): String {
            // "start" gives "start 至 ", and null or empty gives "".
            return if (!TextUtils.isEmpty(name)) "$name 至 " else ""
        }

        @JvmStatic
        fun getNotStr(name: String?): String {
            // toString() only runs after the check has ruled out null, so null input yields ""
            // rather than the text "null".
            return if (!TextUtils.isEmpty(name)) name.toString() else ""
        }

        /**
         * 格式化MAC地址
         *
         * @param mac MAC地址
         * @return 格式化后的结果。如：00:11:22:33:44:55
         */
        @JvmStatic
        fun formatMacAddress(mac: String): String {
            // Only the length is checked, not the characters; anything shorter than 12 returns "".
            if (!TextUtils.isEmpty(mac) && mac.length >= 12) {
                // Colons are inserted from the right so earlier positions stay valid. For
                // "001122334455", i runs 10, 8, 6, 4, 2, giving "00:11:22:33:44:55". An odd length
                // such as 13 runs 11 down to 1, which also puts a colon after the first character.
                val builder = StringBuilder(mac)
                // 12 34 56 78 9A BC
                // 从末尾插入
                for (i in mac.length - 2 downTo 1 step 2) {
                    builder.insert(i, ":")
                }
                return builder.toString()
            }
            return ""
        }

        /**
         * 如果是空值 赋空字符传
         */
        fun isEmptyUtils(text: String?): String = when {
            // All three checks come down to null or empty; any other string, even a blank one, is
            // returned unchanged.
            text == null || text.isEmpty() || text == "" -> ""
            else -> text
        }

        /**
         *  关键词变色处理
         */
        fun getHighLightKeyWord(context: Context?, text: String?, keyword: String?): SpannableString {
            val styledText = SpannableString(text)
            // The keyword is matched as literal text; a null or empty one marks nothing.
            if (keyword.isNullOrEmpty()) return styledText
            val p: Pattern = Pattern.compile(Pattern.quote(keyword))
            val m: Matcher = p.matcher(styledText)
            while (m.find()) {
                val start = m.start()
                val end = m.end()
                // The color is looked up inside the loop, so context is only force-unwrapped, and
                // throws when null, once at least one match exists.
                val red = ContextCompat.getColor(context!!, R.color.c_main)
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of a match
                // uncolored.
                styledText.setSpan(
                    ForegroundColorSpan(red),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            return styledText
        }

        /**
         *    字体设置颜色
         */
        fun getHighLightKeyWord(
            color: Int,
            text: String?,
            keyword: Array<String>
        ): SpannableString {
            val styledText = SpannableString(text)
            for (key: String in keyword) {
                // Unlike the context overload, each key is compiled as a regular expression, so
                // characters such as "." or "(" act as regex syntax. Later keys that overlap
                // earlier matches add more spans over the same text.
                val p: Pattern = Pattern.compile(key)
                val m: Matcher = p.matcher(styledText)
                while (m.find()) {
                    val start = m.start()
                    val end = m.end()
                    styledText.setSpan(
                        ForegroundColorSpan(color),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
            return styledText
        }

        /**
         * 集合转换成字符串
         */
        fun listToString(list: List<*>?): String {
            // Plain elements are followed by "-", while nested lists and maps are followed by ",";
            // no separator is added after the last index. For example, ["a", "b", ["c", "d"]]
            // gives "a-b-c-d", since the nested call returns "c-d" and comes last.
            val sb = StringBuffer()
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    // null and "" elements are dropped whole, adding neither text nor a separator.
                    if (list[i] == null || list[i] == "") {
                        continue
                    }
                    // 如果值是list类型则调用自己
                    if (list[i] is List<*>) {
                        sb.append(listToString(list[i] as List<*>))
                        if (i != list.size - 1 && i != list.size - 1)
                            sb.append(SEP1)
                    } else if (list[i] is Map<*, *>) {
                        sb.append(mapToString(list[i] as Map<*, *>))
                        if (i != list.size - 1)
                            sb.append(SEP1)
                    } else {
                        sb.append(list[i])
                        if (i != list.size - 1)
                            sb.append(SEP4)
                    }

                }
            }
            // Every call logs its result through LogUtils.e, recursive calls included.
            LogUtils.e("TAGListToString == $sb")
            return sb.toString()
        }
        /**
         * 集合转换成字符串
         */
        fun listToStringSep1(list: List<*>?): String {
            // Walks the list like listToString but puts "," after plain elements. Nested lists
            // still go through listToString, so ["a", ["b", "c"]] yields "a,b-c".
            val sb = StringBuffer()
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    if (list[i] == null || list[i] == "") {
                        continue
                    }
                    // 如果值是list类型则调用自己
                    if (list[i] is List<*>) {
                        sb.append(listToString(list[i] as List<*>))
                        if (i != list.size - 1 && i != list.size - 1)
                            sb.append(SEP1)
                    } else if (list[i] is Map<*, *>) {
                        sb.append(mapToString(list[i] as Map<*, *>))
                        if (i != list.size - 1)
                            sb.append(SEP1)
                    } else {
                        sb.append(list[i])
                        if (i != list.size - 1)
                            sb.append(SEP1)
                    }

                }
            }
            LogUtils.e("TAGListToString == $sb")
            return sb.toString()
        }

        /**
         * 集合转换成字符串
         */
        fun listToStringSep6(list: List<*>?): String {
            // Puts "、" after each element except the last, so ["x", "y"] gives "x、y"; nested lists
            // keep their "-".
            val sb = StringBuffer()
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    if (list[i] == null || list[i] == "") {
                        continue
                    }
                    // 如果值是list类型则调用自己
                    if (list[i] is List<*>) {
                        sb.append(listToString(list[i] as List<*>))
                        if (i != list.size - 1 && i != list.size - 1)
                            sb.append(SEP6)
                    } else if (list[i] is Map<*, *>) {
                        sb.append(mapToString(list[i] as Map<*, *>))
                        if (i != list.size - 1)
                            sb.append(SEP6)
                    } else {
                        sb.append(list[i])
                        if (i != list.size - 1)
                            sb.append(SEP6)
                    }

                }
            }
            LogUtils.e("TAGListToString == $sb")
            return sb.toString()
        }

        /**
         * 集合转换成字符串
         */
        fun listToStringSep5(list: List<*>?): String {
            // Uses a single space instead, so ["x", "y"] gives "x y".
            val sb = StringBuffer()
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    if (list[i] == null || list[i] == "") {
                        continue
                    }
                    // 如果值是list类型则调用自己
                    if (list[i] is List<*>) {
                        sb.append(listToString(list[i] as List<*>))
                        if (i != list.size - 1 && i != list.size - 1)
                            sb.append(SEP5)
                    } else if (list[i] is Map<*, *>) {
                        sb.append(mapToString(list[i] as Map<*, *>))
                        if (i != list.size - 1)
                            sb.append(SEP5)
                    } else {
                        sb.append(list[i])
                        if (i != list.size - 1)
                            sb.append(SEP5)
                    }

                }
            }
            LogUtils.e("TAGListToString == $sb")
            return sb.toString()
        }

        /**
         * linkedHashMap转字符串
         */
        fun linkeMapToString(map: LinkedHashMap<*, *>): String {
            // Keys only pick entries and are never written. Each value is written in insertion
            // order followed by a space, the last one included, so {k1=a, k2=b} gives "a b ". A
            // null value comes out as "null", since Any?.toString() returns that text.
            var sb = StringBuffer()
            for (key: Any? in map.keys) {
                if (key == null) {
                    continue
                }
                val v = map.get(key)
                if (v is List<*>) {
                    sb.append(listToString(v))
                    sb.append(SEP5)
                } else if (v is Map<*, *>) {
                    sb.append(mapToString(v))
                    sb.append(SEP5)
                } else {
                    sb.append(v.toString())
                    sb.append(SEP5)
                }
            }
            return sb.toString()
        }

        /**
         * Concatenates kept elements with no separator and does not log, so ["a", "b"] gives "ab".
         * Nested lists still go through listToString and keep their "-".
         */
        fun listToStringNull(list: List<*>?): String {
            val sb = StringBuffer()
            if (list != null && list.size > 0) {
                for (i in list.indices) {
                    if (list[i] == null || list[i] == "") {
                        continue
                    }
                    // 如果值是list类型则调用自己
                    if (list[i] is List<*>) {
                        sb.append(listToString(list[i] as List<*>))
                        if (i != list.size - 1 && i != list.size - 1);
                    } else if (list[i] is Map<*, *>) {
                        sb.append(mapToString(list[i] as Map<*, *>))
                        if (i != list.size - 1);
                    } else {
                        sb.append(list[i])
                        if (i != list.size - 1);
                    }
                }
            }
            return sb.toString()
        }

        /**
         * Map转换成字符串
         */
        fun mapToString(map: Map<*, *>): String {
            // Each non-null key becomes key=value, or key followed by "," and the nested text for
            // list and map values. Every entry ends with "|" and the whole result starts with "M".
            // {a=1, b=2} gives "Ma=1|b=2|", and an empty map gives "M".
            var sb = StringBuffer()
            for (key: Any? in map.keys) {
                if (key == null) {
                    continue
                }
                val v = map.get(key)
                if (v is List<*>) {
                    sb.append(key.toString() + SEP1 + listToString(v))
                    sb.append(SEP2)
                } else if (v is Map<*, *>) {
                    sb.append(key.toString() + SEP1 + mapToString(v))
                    sb.append(SEP2)
                } else {
                    sb.append(key.toString() + SEP3 + v)
                    sb.append(SEP2)
                }
            }
        return "M" + sb.toString()
    }

    /**
     * 字符串转map
     */
        fun stringToMap(mapText: String): Map<String, Any>? {
            if (TextUtils.isEmpty(mapText))
                return null
            // Drops the first character, the marker that mapToString writes, before splitting.
            val subText = mapText.substring(1)
            // A HashMap is returned, so the order of entries in the text is not kept.
            val map = HashMap<String, Any>()
            val entries = subText.split(SEP2)
            for (entry: String in entries) {
                val keyValue = entry.split(SEP3)
                // Pieces without "=" are skipped, which drops the empty piece after a trailing
                // "|". Only the first two "=" parts are used, so "a=1=2" maps a to "1". Tracing
                // "Ma=1|b=2|": "a=1|b=2|" splits into "a=1", "b=2" and "", giving {a=1, b=2} with
                // String values.
                if (keyValue.size >= 2) {
                    val key = keyValue[0]
                    val value = keyValue[1]
                    if (value.startsWith('M')) {
                        stringToMap(value)?.let { map.put(key, it) }
                    } else if (value.startsWith('L')) {
                        stringToList(value)?.let { map.put(key, it) }
                    } else {
                        map.put(key, value)
                    }
                }
            }
            return map
        }

        /**
         * Reached only from stringToMap for values starting with "L", and from its own recursion.
         */
        private fun stringToList(listText: String?): List<Any>? {
            if (TextUtils.isEmpty(listText))
                return null
            // The !! cannot throw, because TextUtils.isEmpty treats null as empty and the method
            // has already returned.
            val subText = listText!!.substring(1)
            val list = ArrayList<Any>()
            // An empty piece, such as one after a trailing ",", starts with neither M nor L and is
            // added as "".
            val items = subText.split(SEP1)
            for (item: String in items) {
                if (item.startsWith('M')) {
                    stringToMap(item)?.let { list.add(it) }
                } else if (item.startsWith('L')) {
                    stringToList(item)?.let { list.add(it) }
                } else {
                    list.add(item)
                }
            }
            return list
        }


    }


}
