package com.mivinor.buildmanager.presenter

import com.mivinor.buildmanager.contract.LauncherAdverContract
import com.mivinor.buildmanager.model.LauncherAdverModel
import com.mivinor.lib_common.base.mvp.BasePresenter

/**
 * Uploads the stored advert show and click records when the launcher advert is left. The screen
 * may already be finishing, so nothing here reports to the view.
 */
class LauncherAdverPresenter : BasePresenter<LauncherAdverContract.View>(), LauncherAdverContract.presenter {
    private var mModel: LauncherAdverContract.Model? = LauncherAdverModel()

    override fun onShowAdvInfo() {
        AdvStatistics.uploadShows { params, callBack -> mModel?.onShowAdvInfo(params, callBack) }
    }

    override fun onClickAdvInfo() {
        AdvStatistics.uploadClicks { params, callBack -> mModel?.onClickAdvInfo(params, callBack) }
    }

    companion object {
        fun create(): LauncherAdverPresenter {
            return LauncherAdverPresenter()
        }
    }
}
