/*
 * Contract the create-post screen implements: getters the presenter reads to validate and build a
 * post, and callbacks for loaded tags, subjects, upload results and send success.
 */
package com.calvolin.mm.ui.tribune.create

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.TabVo

interface CreatePostView : IView {
    fun tag(): TabVo?
    fun subject():TabVo?
    fun images(): MutableList<String>
    fun title(): String
    fun content(): String
    fun newsId(): Int
    fun newsType(): Int
    fun renderSubject(list: MutableList<TabVo>)
    fun renderTag(list: MutableList<TabVo>)
    fun sendSuccess()
    fun upImageResult(path: String)

}
