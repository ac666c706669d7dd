/*
 * Loads message lists, a single message and unread indicators, using API.IMessage for content and
 * API.ISystem for unread counts. Every method sends one request through transformer() and posts to
 * its own LiveData field only on success. Both unread checks use the same call, but haveMessage
 * keeps the raw number while haveReply reduces it to a flag, so observers of the two fields
 * receive different types. No call depends on another having run first.
 */
package com.calvolin.mm.ui.home.model

import androidx.lifecycle.MutableLiveData
import com.calvolin.mm.api.API
import com.calvolin.mm.api.ObjectRes
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.api.res.BaseObserver
import com.calvolin.mm.base.BaseModel
import com.calvolin.mm.constant.MessageType
import com.calvolin.mm.vo.MessageVo

class MessageModel : BaseModel() {
    var messageList = MutableLiveData<PageVo<MessageVo>>()
    var appMessageList = MutableLiveData<PageVo<MessageVo>>()
    var message = MutableLiveData<MessageVo>()
    var haveMessage = MutableLiveData<Int>()
    var haveReply = MutableLiveData<Boolean>()

    /**
     * Unlike the other list methods in this package, param is typed as a read-only Map, so any Map
     * can be passed, not only a HashMap.
     */
    fun messageList(page: Int, size: Int, param: Map<String, Any>) {
        retrofit
            .create(API.IMessage::class.java)
            .messageList(page, size, param)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<MessageVo>>>() {
                override fun success(data: ObjectRes<PageVo<MessageVo>>) {
                    messageList.postValue(data.data)
                }

            })
    }

    /**
     * This method takes no filter map, unlike messageList, though both post the same
     * PageVo<MessageVo> type.
     */
    fun appMessageList(page: Int, size: Int) {
        retrofit
            .create(API.IMessage::class.java)
            .appMessage(page, size)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<PageVo<MessageVo>>>() {
                override fun success(data: ObjectRes<PageVo<MessageVo>>) {
                    appMessageList.postValue(data.data)
                }
            })
    }

    fun message(mid: Int) {
        retrofit
            .create(API.IMessage::class.java)
            .message(mid)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<MessageVo>>() {
                override fun success(data: ObjectRes<MessageVo>) {
                    message.postValue(data.data)
                }
            })
    }

    /**
     * The two unread checks call the same endpoint and differ only in the argument,
     * MessageType.System.type (1) or MessageType.Reply.type (2), and in how the count is mapped.
     */
    fun haveNewMessage() {
        retrofit
            .create(API.ISystem::class.java)
            .unreadNum(MessageType.System.type)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Int>>() {
                override fun success(data: ObjectRes<Int>) {
                    // The !! requires a count in the response, so a null payload throws here
                    // instead of posting.
                    haveMessage.postValue(data.data!!)
                }
            })

    }

    fun haveNewReply() {
        retrofit
            .create(API.ISystem::class.java)
            .unreadNum(MessageType.Reply.type)
            .compose(transformer())
            .subscribe(object : BaseObserver<ObjectRes<Int>>() {
                override fun success(data: ObjectRes<Int>) {
                    // The count is mapped to a flag: 3 unread replies post true, and 0 posts
                    // false.
                    haveReply.postValue(data.data!! > 0)
                }
            })

    }

}
