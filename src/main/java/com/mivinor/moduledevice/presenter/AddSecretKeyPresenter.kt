/*
 * Sends a batch of burned-device entries for the current user's default building and tells the
 * view when the request succeeds. onAddSecretKey fills AddSecretKeyParams with mobile, token and
 * building id from the UserInfoCons singleton plus the caller's list, then hands it to the model
 * with a callback.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.lib_common.bean.params.AddSecretKeyParams
import com.mivinor.lib_common.constant.UserInfoCons
import com.mivinor.lib_common.network.callback.StatusCallBack
import com.mivinor.moduledevice.contract.AddSecretKeyContract
import com.mivinor.moduledevice.model.AddSecretKeyModel

class AddSecretKeyPresenter : BasePresenter<AddSecretKeyContract.View>(),AddSecretKeyContract.Presenter{

    companion object {
        fun create(): AddSecretKeyPresenter{
            return AddSecretKeyPresenter()
        }
    }

    override fun onAddSecretKey( keyList: MutableList<AddSecretKeyParams.BurnedDevice>) {
        val params = AddSecretKeyParams()
        val cons = UserInfoCons.instance()
        params.mobile = cons.sP_mobile
        params.token = cons.sP_token
        params.buildingId = cons.sP_defaultBuildingId
        params.burnedDeviceList = keyList
        // Only onSimpleResponse is overridden, so a failed request goes to StatusCallBack's own
        // handling and the view never gets onAddKeySuccess.
        mModel?.onAddSecretKey(params,object :StatusCallBack<String>(){
            override fun onSimpleResponse(response: String) {
                mRootView.onAddKeySuccess()
            }
        })
    }
    /**
     * Created with the presenter; the null-safe call in onAddSecretKey sends nothing while this is
     * null.
     */
    private var mModel: AddSecretKeyContract.Model? = AddSecretKeyModel()
}
