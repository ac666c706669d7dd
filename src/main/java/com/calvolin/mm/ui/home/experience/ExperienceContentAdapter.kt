/*
 * Recycler adapter that binds ExperienceVo items into a single layout and leaves all view work to
 * AdapterItemRender.renderExperience.
 */
package com.calvolin.mm.ui.home.experience

import androidx.appcompat.app.AppCompatActivity

import com.calvolin.mm.R
import com.calvolin.mm.utils.AdapterItemRender
import com.calvolin.mm.vo.experience.ExperienceVo
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter

class ExperienceContentAdapter(mContext: AppCompatActivity, mDatas:List<ExperienceVo>) : CommRyAdapter<ExperienceVo>(mContext,mDatas)  {
    override fun getLayoutRes(viewType: Int): Int = R.layout.adapter_experience_content_item

    override fun bindData(commHolder: CommHolder, data: ExperienceVo?, position: Int) {
        // A null item returns early, so nothing is rendered for that position and no null reaches
        // the renderer.
        data?:return
        AdapterItemRender.renderExperience(mContext,commHolder,data)
    }
}
