/*
 * Saves, queries and clears KeyInfoEntity records in the box obtained from ObjectBox.get().
 * Lookups filter on the mac property, returning either all matches or only the first one.
 */
package com.mivinor.lib_common.helper

import com.mivinor.lib_common.entity.KeyInfoEntity
import com.mivinor.lib_common.entity.KeyInfoEntity_

import kotlin.jvm.JvmStatic

object KeyOBHelper {
    fun saveKeyInfo(keyInfoList: List<KeyInfoEntity>) {
        ObjectBox.get().boxFor(KeyInfoEntity::class.java).put(keyInfoList)
    }

    fun getKeyInfoList(): List<KeyInfoEntity> {
        // use closes the built query once find has run.
        return ObjectBox.get().boxFor(KeyInfoEntity::class.java).query().build().use { it.find() }
    }

    /**
     * 条件
     */
    @JvmStatic
    fun getKeyCondition(mac: String): List<KeyInfoEntity> {
        return ObjectBox.get().boxFor(KeyInfoEntity::class.java).query()
            .equal(KeyInfoEntity_.mac, mac).build().use { it.find() }
    }

    /**
     * Returns null when no record has the given mac.
     */
    fun getOneKeyCondition(mac: String): KeyInfoEntity? {
        return ObjectBox.get().boxFor(KeyInfoEntity::class.java).query()
            .equal(KeyInfoEntity_.mac, mac)
            .build().use { it.findFirst() }
    }

    /**
     * Clears the box first, so afterwards it holds only the entities in keyInfoList.
     */
    fun replaceKeyInfo(keyInfoList: List<KeyInfoEntity>) {
        keyRemoveAll()
        saveKeyInfo(keyInfoList)
    }

    fun keyRemoveAll() {
        ObjectBox.get().boxFor(KeyInfoEntity::class.java).removeAll()
    }
}
