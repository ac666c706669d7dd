package com.calvolin.mm.vo.topic

import java.io.Serializable

class TopicVo : Serializable {
    var title: String? = null
    var subTitle: String? = null
    /**
     * Cover image url of the topic.
     */
    var target: String? = null
    var recommendDtoList = emptyList<TopicItemVo>()
}
