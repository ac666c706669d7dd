package com.calvolin.mm.dialog

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.calvolin.mm.App
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.constant.BannerType
import com.calvolin.mm.vo.BannerVo
import com.ralratia.org.mylibrary.comm.PreUtils
import com.ralratia.org.mylibrary.manager.ActivityManager

object ActivityHelper {

    /**
     * Created once with the application context and shared for the lifetime of this object.
     */
    private val mModel: BaseModel = ViewModelProvider.AndroidViewModelFactory(
        App.instance()
    ).create(BaseModel::class.java)

    fun check() {
        mModel.banners(BannerType.HomeActivity.type)
    }

    init {
        // The observer stays for the life of this object; the dialog opens on the activity on top
        // when the banners arrive.
        mModel.bannerList.observeForever(Observer<List<BannerVo>> {
            if (it.isNotEmpty()) {
                val banner = it[0]
                val lastCheckActivityTime = PreUtils.getLong(banner.target, 0L)
                // Shows only if more than 4 hours passed since the
                // time stored under banner.target and the flag under banner.cover is unset.
                if (System.currentTimeMillis() - lastCheckActivityTime > 4 * AppKeys.hour &&
                    !PreUtils.getBool(banner.cover, false)
                ) {
                    CommDialog.centerFillParentDialog(ActivityManager.getManager().top)
                        .homeActivity(it[0])
                }
            }
        })
    }

}
