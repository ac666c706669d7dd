/*
 * Holds share data (title, content, cover, target) built through two companion factories; unlike
 * the other holders in this package it is not Serializable.
 */
package com.calvolin.mm.vo

class ShareVo {
    var title = ""
    var content = ""
    var cover = ""
    var target = ""

    companion object {

        fun getVo(title: String, content: String, cover: String, target: String): ShareVo {
            val vo = ShareVo()
            vo.title = title
            vo.content = content
            vo.cover = cover
            vo.target = target
            return vo
        }

        /**
         * Three-argument form sets content to an empty string, so callers without body text still
         * get a non-null value.
         */
        fun getVo(title: String, cover: String, target: String): ShareVo {
            val vo = ShareVo()
            vo.title = title
            vo.cover = cover
            vo.content = ""
            vo.target = target
            return vo
        }
    }
}
