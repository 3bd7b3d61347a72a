/*
 * Lock record that can be passed between Android components as a Parcelable. The parcel
 * constructor must read fields in exactly the order writeToParcel writes them. status travels as
 * an Int and is narrowed back to Short on the way in.
 */
package com.mivinor.lib_common.bean

import android.os.Parcel
import android.os.Parcelable

class BuildingLock() : Parcelable {

    var id: Long = 0//00lock编号
    var status: Short = 0//1未门禁2待验收3已门禁4已关门5已取消6已归档
    var statusName: String? = null
    var name: String? = null
    var ctlAddress: String? = null//00lock控制号
    var license: String? = null//00lock许可证号

    constructor(parcel: Parcel) : this() {
        id = parcel.readLong()
        // Reading an Int matches writeInt in writeToParcel; toShort keeps the low 16 bits, so any
        // value that started as a Short survives, for example 3 to 3.
        status = parcel.readInt().toShort()
        statusName = parcel.readString()
        name = parcel.readString()
        ctlAddress = parcel.readString()
        license = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeInt(status.toInt())
        parcel.writeString(statusName)
        parcel.writeString(name)
        parcel.writeString(ctlAddress)
        parcel.writeString(license)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BuildingLock> {
        override fun createFromParcel(parcel: Parcel): BuildingLock {
            return BuildingLock(parcel)
        }

        override fun newArray(size: Int): Array<BuildingLock?> {
            return arrayOfNulls(size)
        }
    }
}
