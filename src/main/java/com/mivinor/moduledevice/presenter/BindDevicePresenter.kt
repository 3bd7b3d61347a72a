/*
 * Binds a device to the user's default building. onBindDeviceInfo merges session fields read from
 * UserInfoCons at call time with five positional strings and sends them through BindDeviceModel.
 * The view then gets either bindDeviceSuccess or showNetError.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.moduledevice.contract.BindDeviceContract
import com.mivinor.moduledevice.model.BindDeviceModel

class BindDevicePresenter : BasePresenter<BindDeviceContract.View>(), BindDeviceContract.Presenter {

    /**
     * The positions are fixed: param[0] building device id, [1] model, [2] mac, [3] cipher_id, [4]
     * protocal_version. Fewer than five values throws ArrayIndexOutOfBoundsException before any
     * request is made, and extra values are ignored.
     */
    override fun onBindDeviceInfo(vararg param: String) {
        val params = BindDeviceParams()
        val instance = UserInfoCons.instance()
        params.mobile = instance.sP_mobile
        params.token = instance.sP_token
        params.buildingId = instance.sP_defaultBuildingId
        params.buildingDeviceId = param[0]
        params.model = param[1]
        params.mac = param[2]
        params.cipher_id = param[3]
        params.protocal_version = param[4]
        mModel?.onBindDeviceInfo(params, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.bindDeviceSuccess()
            }

            override fun onException(errorLog: String?) {
                // The base handling runs first, then the view shows the error text, which may be
                // null.
                super.onException(errorLog)
                mRootView?.showNetError(errorLog)
            }
        })
    }

    companion object {
        fun create(): BindDevicePresenter {
            return BindDevicePresenter()
        }
    }

    private var mModel: BindDeviceContract.Model? = BindDeviceModel()
}
