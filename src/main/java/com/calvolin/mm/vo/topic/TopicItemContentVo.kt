/*
 * Serializable summary of one topic entry, holding ids, type codes, counters, a collected flag, a
 * title and a cover; specialId is nullable yet starts at 0.
 */
package com.calvolin.mm.vo.topic

import java.io.Serializable

class TopicItemContentVo : Serializable {
    var specialId: Int? = 0
    var newsId = 0
    var type = 0
    var atype = 0
    var viscount = 0
    var cltcount = 0
    var collected = false
    var title: String? = null
    var cover: String? = null
}
