/*
 * Serializable holder for an integer type, image strings and two TabVo lists.
 */
package com.calvolin.mm.vo

import java.io.Serializable

/**
 * @desc 发帖VO
 */
class CreatePostWrapVo : Serializable {
    var type = 0
    var image = arrayListOf<String>()
    var tag = arrayListOf<TabVo>()
    var subject = arrayListOf<TabVo>()
}
