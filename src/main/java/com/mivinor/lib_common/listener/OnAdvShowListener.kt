/*
 * Single-method callback interface whose implementers receive a no-argument showAdv call.
 */
package com.mivinor.lib_common.listener

interface OnAdvShowListener {
    fun showAdv()
}
