/*
 * Presenter with no operations of its own: the companion factory builds an instance that holds an
 * AddKeyModel and is tied to an AddKeyContract.View through BasePresenter.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.moduledevice.contract.AddKeyContract
import com.mivinor.moduledevice.model.AddKeyModel

class AddKeyPresenter:BasePresenter<AddKeyContract.View>(),AddKeyContract.Presenter{

    companion object {
        fun create(): AddKeyPresenter{
            return AddKeyPresenter()
        }
    }
    private var mModel: AddKeyContract.Model? = AddKeyModel()
}
