/*
 * Launch-advertisement response modelled directly as an ArrayList of AdvInfo. Each entry gives a
 * position id, a display type, idle and repeat counts, and its list of advertisement materials.
 */
package com.mivinor.lib_common.bean

class LaunchAdvBean : java.util.ArrayList<LaunchAdvBean.AdvInfo>() {

    class AdvInfo {
        var appPositionId: Long = 0
        var showType: Short? = null//1图片2视频
        var idleNum: Int = 0//空闲次数
        var remain: Int = 0//重复次数
        var isRestartShow: Boolean? = false
        var advMatList: List<AdvDownLoadBean>? = null
    }

    /**
     * This override and the ones below only delegate to ArrayList and change no behaviour.
     */
    override fun contains(element: AdvInfo): Boolean {
        return super.contains(element)
    }

    override val size: Int
        get() = super.size

    override fun indexOf(element: AdvInfo): Int {
        return super.indexOf(element)
    }

    override fun lastIndexOf(element: AdvInfo): Int {
        return super.lastIndexOf(element)
    }

    override fun remove(element: AdvInfo): Boolean {
        return super.remove(element)
    }

    override fun removeAt(index: Int): AdvInfo {
        return super.removeAt(index)
    }
}
