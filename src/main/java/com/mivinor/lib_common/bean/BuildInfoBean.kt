/*
 * Response carrying a building's structure as a tree; each node has an id, name, type, selection
 * flag and optional child nodes.
 */
package com.mivinor.lib_common.bean

import com.mivinor.lib_common.base.BaseResBean

class BuildInfoBean : BaseResBean() {

    var buildingStructureList:List<BuildingStructure> ?= null

    class BuildingStructure{
        var id:Long = 0
        var name:String = ""
        var type:Short = 0
        var isChoose:Boolean = false
        var childList:List<BuildingStructure>?= null
    }
}
