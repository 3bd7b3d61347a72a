/*
 * Serves as an ObjectBox property converter that stores a list of integers as a JSON array string
 * and parses it back when loading.
 */
package com.mivinor.lib_common.helper

import io.objectbox.converter.PropertyConverter

import org.json.JSONArray

class KotlinListHelper : PropertyConverter<List<Int?>, String?> {
    override fun convertToEntityProperty(databaseValue: String?): List<Int?> {
        val list = ArrayList<Int>()
        // A null or empty database string becomes an empty list.
        if (!databaseValue.isNullOrEmpty()) {
            val jsonArray = JSONArray(databaseValue)
            for (i in 0 until jsonArray.length()) {
                // Each array element must be an Int, or the cast throws.
                list.add(jsonArray[i] as Int)
            }
        }
        return list
    }

    override fun convertToDatabaseValue(entityProperty: List<Int?>?): String {
        // A null or empty list is stored as "[]". For example, listOf(1, 2) becomes "[1,2]".
        return if (entityProperty == null || entityProperty.isEmpty()) "[]" else JSONArray(
            entityProperty
        ).toString()
    }
}
