/*
 * Pairs each post-creation list kind with a numeric type code and label.
 */
package com.calvolin.mm.ui.tribune

enum class CreatePostAdapterType(var type: Int, var desc: String) {
    Image(1, "图片"),
    Subject(2, "学科"),
    Tag(3, "标签")
}
