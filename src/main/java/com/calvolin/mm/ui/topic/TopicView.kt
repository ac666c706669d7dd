/*
 * Contract the presenter uses to pass each observed topic to the screen.
 */
package com.calvolin.mm.ui.topic

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.topic.TopicVo

interface TopicView : IView {
    fun render(topic: TopicVo)
}
