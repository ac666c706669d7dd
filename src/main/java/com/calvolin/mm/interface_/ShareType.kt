/*
 * Lists five share targets, which the listener callbacks in this package pass one at a time.
 */
package com.calvolin.mm.interface_

enum class ShareType {
    QQ,
    Wechat,
    FriendCircle,
    Sina,
    Tribune
}
