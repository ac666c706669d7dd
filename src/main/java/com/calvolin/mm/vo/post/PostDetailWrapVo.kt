/*
 * Bundles a post's detail and one comment with a type code; both objects start non-null.
 */
package com.calvolin.mm.vo.post

import com.calvolin.mm.vo.TribuneDetailVo
import com.calvolin.mm.vo.tribune.CommentVo

class PostDetailWrapVo {
    var type = 0//标题帖 1，有图  2，纯文字  0
    var detail = TribuneDetailVo()
    var comments = CommentVo()
}
