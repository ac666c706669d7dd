/*
 * Contract between the detail screen and its presenter: the view supplies the article id and
 * receives the article and two recommendation lists.
 */
package com.calvolin.mm.ui.home.experience.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.ExperienceVo

interface ExperienceDetailView : IView {

    fun experienceId(): Int

    fun render(experienceVo: ExperienceVo)

    fun renderRecommendNews(list: List<AdapterItemVo>)

    fun renderRecommendTribune(list: List<AdapterItemVo>)
}
