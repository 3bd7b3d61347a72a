/*
 * Declares an MVP contract whose View, Model and Presenter add no members to their base
 * interfaces.
 */
package com.mivinor.buildmanager.contract

import com.mivinor.lib_common.base.mvp.callback.IBaseModel
import com.mivinor.lib_common.base.mvp.callback.IBasePresenter
import com.mivinor.lib_common.base.mvp.callback.IBaseView

interface ServiceContract {
    interface View:IBaseView

    interface Model:IBaseModel

    interface Presenter:IBasePresenter
}
