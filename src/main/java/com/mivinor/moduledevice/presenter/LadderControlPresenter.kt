/*
 * Presenter with no operations of its own: the companion factory makes an instance holding a
 * LadderControlModel, tied to a LadderControlContract.View via BasePresenter.
 */
package com.mivinor.moduledevice.presenter

import com.mivinor.lib_common.base.mvp.BasePresenter
import com.mivinor.moduledevice.contract.LadderControlContract
import com.mivinor.moduledevice.model.LadderControlModel

class LadderControlPresenter : BasePresenter<LadderControlContract.View>(), LadderControlContract.Presenter{

    companion object {
        fun create(): LadderControlPresenter{
            return LadderControlPresenter()
        }
    }
    private var mModel: LadderControlContract.Model? = LadderControlModel()
}
