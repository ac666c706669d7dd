/*
 * A lecture article adding likes, energy and a video.
 */
package com.calvolin.mm.vo

class LectureVo : BaseNewsVo() {
    /**
     * 1 means liked.
     */
    var liked = 0
    var lkcount = 0
    var energy = 0
    var video: String? = null
}
