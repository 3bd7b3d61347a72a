package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.params.BindDeviceParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.moduledevice.contract.BindDeviceContract
import com.mivinor.moduledevice.model.BindDeviceModel

class BindDevicePresenter : BasePresenter<BindDeviceContract.View>(), BindDeviceContract.Presenter {

    /**
     * Expects at least five values in this order: building device id, model, mac, cipher id,
     * protocol version. Passing fewer throws ArrayIndexOutOfBoundsException before any request is
     * sent.
     */
    override fun onBindDeviceInfo(vararg param: String) {
        val param1 = BindDeviceParams()
        val instance = UserInfoCons.instance()
        param1.mobile = instance.sP_mobile
        param1.token = instance.sP_token
        param1.buildingId = instance.sP_defaultBuildingId
        param1.buildingDeviceId = param[0]
        param1.model = param[1]
        param1.mac = param[2]
        param1.cipher_id = param[3]
        param1.protocal_version = param[4]
        mModel?.onBindDeviceInfo(param1, object : StatusCallBack<String>() {
            override fun onSimpleResponse(response: String) {
                mRootView?.bindDeviceSuccess()
            }

            // The base handling runs first, then the view shows the error text, which may be null.
            override fun onException(errorLog: String?) {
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
