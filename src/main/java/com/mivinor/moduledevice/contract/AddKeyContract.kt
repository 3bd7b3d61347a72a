/*
 * Declares View, Presenter and Model roles with empty bodies, so each carries only the members of
 * its base MVP interface.
 */
package com.mivinor.moduledevice.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView

interface AddKeyContract {

    interface View : IBaseView {

    }

    interface Presenter : IBasePresenter {

    }

    interface Model : IBaseModel {

    }

}
