package com.mivinor.buildmanager.activity

import androidx.recyclerview.widget.GridLayoutManager

import com.hitomi.tilibrary.style.index.NumberIndexIndicator
import com.hitomi.tilibrary.style.progress.ProgressBarIndicator
import com.hitomi.tilibrary.transfer.TransferConfig
import com.hitomi.tilibrary.transfer.Transferee
import com.mivinor.buildmanager.R
import com.mivinor.buildmanager.adapter.MessageImageAdapter
import com.mivinor.buildmanager.contract.MessageDetailsContract
import com.mivinor.buildmanager.presenter.MessageDetailsPresenter
import com.mivinor.lib_common.base.BaseResBean
import com.mivinor.lib_common.base.mvp.BaseMvpActivity
import com.mivinor.lib_common.bean.MessageDetailsBean
import com.mivinor.lib_common.bean.event.EventCode
import com.mivinor.lib_common.bean.event.EventMessage
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.vansz.glideimageloader.GlideImageLoader

import kotlinx.android.synthetic.main.activity_message_details.*

import org.greenrobot.eventbus.EventBus

class MessageDetailsActivity : BaseMvpActivity<MessageDetailsPresenter>(), MessageDetailsContract.View {

    /**
     * Stays -1 when the intent has no "message_Id" extra, and that value is still passed to both
     * requests.
     */
    private var messageId: Long = -1

    private var imageUrls: MutableList<String> = ArrayList()
    private var imgAdapter: MessageImageAdapter? = null

    private var transferee: Transferee? = null
    private var config: TransferConfig? = null

    override fun getPresenter(): MessageDetailsPresenter {
        return MessageDetailsPresenter.create()
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_message_details
    }

    override fun init() {
        messageId = intent.getLongExtra("message_Id", -1)

        // The grid shows three images per row.
        rv_image.layoutManager = GridLayoutManager(this.context, 3)
        imgAdapter = MessageImageAdapter(R.layout.recycle_item_msg_img, ArrayList())
        rv_image.adapter = imgAdapter

        initTransfer()
    }

    override fun loadData() {
        // Every load fetches the details and also marks the message read.
        mPresenter.onGetMessageDetailsInfo(messageId)
        mPresenter.onReadMessage(messageId)
    }

    override fun setListener() {
        imgAdapter?.setOnItemClickListener { _, _, position ->
            //设置start进入位置
            config?.setNowThumbnailIndex(position)
            //开始传送
            transferee?.apply(config)?.show()
            QMUIStatusBarHelper.FlymeSetStatusBarLightMode(window, true)
        }
    }

    override fun getDetailsSuccess(bean: MessageDetailsBean) {
        val data = bean.data
        if (data != null) {
            tv_title.text = data.name
            tv_time.text = data.createdTime
            tv_content.text = data.content

            // imageUrls is the same list handed to TransferConfig. It is refilled in place so
            // the viewer sees the new URLs. Clearing first prevents duplicates on reload. When
            // imageUrlList is null, the list is cleared but the adapter is not updated.
            imageUrls.clear()
            data.imageUrlList?.let {
                imageUrls.addAll(it)
                imgAdapter?.setNewData(imageUrls)
            }
        }
    }

    override fun getReadMessageSuccess(bean: BaseResBean) {
        // Lets MessageActivity reload its list after the read succeeds.
        EventBus.getDefault().post(EventMessage<Any>(EventCode.READ_MESSAGE))
    }

    private fun initTransfer() {
        transferee = Transferee.getDefault(this.context)

        // Built once in init around imageUrls, so later changes to that list reach the viewer.
        // The viewer is tied to rv_image through the qriv_image view id. Only the page being
        // viewed is loaded.
        config = TransferConfig.build()
            .setSourceUrlList(imageUrls)
            .setProgressIndicator(ProgressBarIndicator())
            .setIndexIndicator(NumberIndexIndicator())
            .setImageLoader(GlideImageLoader.with(this.context.applicationContext))
            .enableJustLoadHitPage(true)
            .bindRecyclerView(rv_image, R.id.qriv_image)
    }
}
