/*
 * Data class whose equals, hashCode and copy cover name, engName and icon.
 */
package com.mivinor.buildmanager.bean

data class ServiceBean(var name: String, var engName:String,var icon: Int)
