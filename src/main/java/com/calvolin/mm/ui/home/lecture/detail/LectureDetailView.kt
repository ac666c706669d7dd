/*
 * Callbacks the lecture detail presenter uses to read the id and deliver data.
 */
package com.calvolin.mm.ui.home.lecture.detail

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.LectureVo

interface LectureDetailView : IView {
    fun render(data: LectureVo)
    fun lectureId(): Int
}
