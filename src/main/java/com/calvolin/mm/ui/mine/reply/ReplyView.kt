package com.calvolin.mm.ui.mine.reply

import com.calvolin.mm.base.IView
import com.calvolin.mm.vo.TribuneVo

/**
 * Receives each loaded page of replies from ReplyPresenter.
 */
interface ReplyView : IView {

    /* * 渲染数据
     * @param refresh 是否为刷新
     * @param hasNext 是否还有下一页
     * @param list 数据集合
     */
    fun render(refresh: Boolean, hasNext: Boolean, list: List<TribuneVo>)
}
