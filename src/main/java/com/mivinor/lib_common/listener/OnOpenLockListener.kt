package com.mivinor.lib_common.listener

/**
 * Both methods can be called from background threads rather than the main thread.
 */
interface OnOpenLockListener {
    fun onSuccess()

    fun onError(msg: String)
}
