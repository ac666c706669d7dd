/*
 * Comment node in a tree: nullable fields describe a comment, its author and the post or reply it
 * follows, while followComments holds replies of the same type.
 */
package com.calvolin.mm.vo.tribune

import java.util.Collections

class CommentVo {
    var createDate:Long?=null
    var createDateDesc:String?=null
    var deleFlag:Boolean?=null
    var followContent:String?=null
    var followCreateId:Int?=null
    var followName:String?=null
    var headUrl:String?=null
    var likeCount:Int?=null
    var likeFlag:Int?=null
    var postContent:String?=null
    var postCreateId:Int?=null
    var postFollowHeadUrl:String?=null
    var postFollowId:Int?=null

    var postHeadUrl:String?=null
    var postId:Int?=null
    var postName:String?=null
    var stampCount:Int?=null
    var stampFlag:Int?=null//是否打卡 0：否 1：是
    /**
     * Recursive, so replies can nest to any depth; empty by default, which means a leaf comment.
     */
    var followComments: List<CommentVo> = Collections.emptyList()
}
