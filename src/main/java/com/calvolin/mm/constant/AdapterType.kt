/*
 * Kinds of list items, each with an integer code; Cate, Notification, Recommend and Hot share one
 * description.
 */
package com.calvolin.mm.constant

enum class AdapterType (var type : Int, var desc : String){
    Empty(0,"空item"),
    Banner(10,"头部"),
    Cate(20,"分类"),
    Notification(23,"分类"),
    Recommend(25,"分类"),
    Hot(27,"分类"),
    Items(30,"列表")
}
