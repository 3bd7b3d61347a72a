/*
 * Creates its AccessControlModel and exposes a create() factory, but declares no requests and
 * never calls the model.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.moduledevice.contract.AccessControlContract
import com.mivinor.moduledevice.model.AccessControlModel

class AccessControlPresenter : BasePresenter<AccessControlContract.View>(),AccessControlContract.Presenter{
    companion object {
        fun create(): AccessControlPresenter {
            return AccessControlPresenter()
        }
    }

    /**
     * Built eagerly with each presenter instance and not read anywhere in this class.
     */
    private var mModel: AccessControlContract.Model? = AccessControlModel()
}
