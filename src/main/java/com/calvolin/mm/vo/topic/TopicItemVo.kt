package com.calvolin.mm.vo.topic

import java.io.Serializable

/**
 * One group of a topic: size items shown out of total.
 */
class TopicItemVo : Serializable {
    var title: String? = null
    var size = 0
    var total = 0
    var content = mutableListOf<TopicItemContentVo>()
}
