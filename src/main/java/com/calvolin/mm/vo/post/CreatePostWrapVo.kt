/*
 * Serializable holder for the choices made when creating a post.
 */
package com.calvolin.mm.vo.post

import com.calvolin.mm.vo.TabVo

import java.io.Serializable
import java.util.Collections

class CreatePostWrapVo:Serializable {
    var type = 0//标题帖 1，有图  2，纯文字  0
    /**
     * Starts as the shared empty list until a real list is assigned.
     */
    var tags: List<TabVo> = Collections.emptyList()//标签(一次选择)
    var images: List<String> = Collections.emptyList() // 图片
    var majors: List<TabVo> = Collections.emptyList()
}
