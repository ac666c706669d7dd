/*
 * Form-reading and rendering contract for the create-vote presenter; a null tag or subject means
 * none was chosen and blocks sending.
 */
package com.calvolin.mm.ui.tribune.vote

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.TabVo

interface CreateVoteView : IView {
    fun title(): String
    fun content(): String
    fun subject(): TabVo?
    fun question(): List<String>
    fun tag(): TabVo?
    fun endTime(): Long
    fun renderTag(tags: List<TabVo>)
    fun renderSubject(subjects: List<TabVo>)
    fun sendSuccess()
}
