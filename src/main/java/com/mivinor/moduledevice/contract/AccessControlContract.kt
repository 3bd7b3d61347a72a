/*
 * Declares empty View, Presenter and Model roles that only extend the shared base MVP interfaces
 * and add nothing.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView

interface AccessControlContract {

    interface View : IBaseView

    interface Presenter : IBasePresenter

    interface Model : IBaseModel

}
