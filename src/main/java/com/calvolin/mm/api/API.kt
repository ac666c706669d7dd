/*
 * Declares Retrofit service interfaces, one nested interface per backend area, whose methods map
 * HTTP verbs and paths to calls. Most return an RxJava Observable of ObjectRes or ArrayRes
 * wrapping the payload, so a request is only sent when something subscribes; the raw get returns a
 * Retrofit Call instead. Paged lists share one shape: page and size as path segments plus a
 * QueryMap for filters. Writes mostly send a Map as the request body, serialized by whatever
 * converter the creating Retrofit instance has, which also supplies the base URL and call adapter.
 */
package com.calvolin.mm.api

import com.calvolin.mm.database.entity.UserInfoEntity
import com.calvolin.mm.vo.AbilityVo
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.BannerVo
import com.calvolin.mm.vo.CalendarVo
import com.calvolin.mm.vo.CommentVo
import com.calvolin.mm.vo.DryVo
import com.calvolin.mm.vo.EnergyVo
import com.calvolin.mm.vo.ExperienceVo
import com.calvolin.mm.vo.HomeHotItemVo
import com.calvolin.mm.vo.HomeNotifyVo
import com.calvolin.mm.vo.HomeRecommendVo
import com.calvolin.mm.vo.InviteInfoVo
import com.calvolin.mm.vo.LectureVo
import com.calvolin.mm.vo.MaterialVo
import com.calvolin.mm.vo.MessageVo
import com.calvolin.mm.vo.NewsVo
import com.calvolin.mm.vo.NotifyLabelVo
import com.calvolin.mm.vo.PrivateMessageVo
import com.calvolin.mm.vo.SchemeVo
import com.calvolin.mm.vo.ServiceVo
import com.calvolin.mm.vo.TabVo
import com.calvolin.mm.vo.TribuneVo
import com.calvolin.mm.vo.UpdateVo
import com.calvolin.mm.vo.UserSignVo
import com.calvolin.mm.vo.UserTagVo
import com.calvolin.mm.vo.YearsVo
import com.calvolin.mm.vo.topic.TopicVo
import io.reactivex.Observable
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Asks Kotlin not to emit wildcards such as ? extends in the generated Java signatures, because
 * Retrofit rejects parameter types that contain wildcards.
 */
@JvmSuppressWildcards
interface API {
    //系统
    interface ISystem {
        // 发送消息 mobile
        @GET("/user/sms/send/v1/{mobile}")
        fun sendSmsV1(@Path("mobile") mobile: String, @QueryMap param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * Puts only the mobile in the path; sendSmsV1 uses a separate v1 path and adds extra query
         * parameters through a QueryMap.
         */
        @GET("/user/sms/send/{mobile}")
        fun sendSms(@Path("mobile") mobile: String): Observable<ObjectRes<Any>>

        //校验图形验证码
        @GET("/graph/register/{mobile}/register")
        fun graphCode(@Path("mobile") mobile: String): Observable<ObjectRes<Any>>

        //检查更新
        @GET("/system/update")
        fun checkUpdate(): Observable<ObjectRes<UpdateVo>>

        @GET
        fun get(@Url url: String): Call<Any>

        //Banner
        @GET("/banner/{type}")
        fun banners(@Path("type") type: Int): Observable<ObjectRes<PageVo<BannerVo>>>

        //subject
        @GET("/subject/cate")
        fun categories(@Query("type") type: Int): Observable<ObjectRes<PageVo<TabVo>>>

        //任务积分
        @GET("/energy")
        fun energyTask(): Observable<ObjectRes<PageVo<EnergyVo>>>

        //反馈
        @POST("/feedback")
        fun feedback(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * 咨询
         */
        @POST("/consult")
        fun consult(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //图片上传
        @Multipart
        @POST("/user/image")
        fun uploadImage(@Part file: MultipartBody.Part): Observable<ObjectRes<String>>

        //用户消息未读数
        @GET("/message/unread/{type}")
        fun unreadNum(@Path("type") type: Int): Observable<ObjectRes<Int>>

        //协议页面
        @GET("/scheme/{pageId}")
        fun scheme(@Path("pageId") pageId: Int): Observable<ObjectRes<SchemeVo>>

    }

    /**
     * Messages are fetched one by id or in pages, e.g. page 2 with size 20 requests
     * /message/list/2/20.
     */
    interface IMessage {
        //系统消息
        @GET("/message/{mid}")
        fun message(@Path("mid") mid: Int): Observable<ObjectRes<MessageVo>>

        //系统、私人消息列表
        @GET("/message/list/{page}/{size}")
        fun messageList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        )
                : Observable<ObjectRes<PageVo<MessageVo>>>

        //app消息
        @GET("/message/message/{page}/{size}")
        fun appMessage(@Path("page") page: Int, @Path("size") size: Int)
                : Observable<ObjectRes<PageVo<MessageVo>>>
    }

    /**
     * The list returns the shared AdapterItemVo type, the same item type as the material, search,
     * lecture and other list endpoints, while detail returns ServiceVo.
     */
    interface IService {
        //服务详情
        @GET("/service/{sid}")
        fun serviceDetail(@Path("sid") sid: Int): Observable<ObjectRes<ServiceVo>>

        //服务列表
        @GET("/service/list/{page}/{size}")
        fun serviceList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>
    }

    /**
     * Detail returns the type-specific MaterialVo, while the list returns generic AdapterItemVo
     * items.
     */
    interface IMaterial {
        //资料库详情
        @GET("/material/{mid}")
        fun detail(@Path("mid") mid: Int): Observable<ObjectRes<MaterialVo>>

        //资料库列表
        @GET("/material/list/{page}/{size}")
        fun list(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>
    }

    /**
     * Search has no fixed query parameters; keywords and filters are passed only through the
     * QueryMap, each entry becoming one query parameter.
     */
    interface ISearch {
        @GET("/search/{page}/{size}")
        fun search(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>
    }

    interface ILecture {
        //课程列表
        @GET("/lecture/list/{page}/{size}")
        fun lectureList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        //课程详情
        @GET("/lecture/{lid}")
        fun lectureDetail(@Path("lid") lid: Int): Observable<ObjectRes<LectureVo>>

        /**
         * Returns the lecture type tabs as a PageVo of TabVo, the same shape as the other category
         * endpoints.
         */
        @GET("/lecture/types")
        fun types(): Observable<ObjectRes<PageVo<TabVo>>>
    }

    /**
     * Category, list and detail follow the lecture layout under /ability paths.
     */
    interface IAbility {
        //能力分类
        @GET("/ability/category")
        fun abilityCategory(): Observable<ObjectRes<PageVo<TabVo>>>

        //能力列表
        @GET("/ability/list/{page}/{size}")
        fun abilityList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        //能力详情
        @GET("/ability/{aid}")
        fun detail(@Path("aid") aid: Int): Observable<ObjectRes<AbilityVo>>
    }

    //经验心得
    interface IExperience {
        /**
         * Page and size are URL path segments, not query parameters, so both must always be
         * supplied.
         */
        @GET("/experience/list/{page}/{size}")
        fun experienceList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        //经验心得详情
        @GET("/experience/{eid}")
        fun detail(@Path("eid") eid: Int): Observable<ObjectRes<ExperienceVo>>
    }

    /**
     * Forum endpoints page the full list, the user's own posts and replied posts; posts and votes
     * are created from Map bodies, and deletion passes tid as a query parameter, e.g. DELETE
     * /tribune?tid=5.
     */
    interface ITribune {
        //论坛标签
        @GET("/tribune/tag")
        fun tag(): Observable<ObjectRes<PageVo<TabVo>>>

        //论坛列表
        @GET("/tribune/list/{page}/{size}")
        fun list(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        //我发过的贴
        @GET("/tribune/mine/{page}/{size}")
        fun mineList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<TribuneVo>>>

        //我回复过的贴
        @GET("/tribune/reply/{page}/{size}")
        fun replyList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<TribuneVo>>>

        //发帖
        @POST("/tribune")
        fun create(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //发布投票
        @POST("/vote")
        fun createVote(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //投票
        @POST("/vote/vote")
        fun vote(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //论坛详情
        @GET("/tribune/{tid}")
        fun detail(@Path("tid") tid: Int, @QueryMap param: Map<String, Any>): Observable<ObjectRes<TribuneVo>>

        //删除论坛帖子
        @DELETE("/tribune")
        fun del(@Query("tid") tid: Int): Observable<ObjectRes<Any>>
    }

    /**
     * Comments are created with a Map body and deleted by cid as a query parameter, e.g. cid 42
     * gives DELETE /comment?cid=42.
     */
    interface IComment {
        @POST("/comment")
        fun comment(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * Any filtering goes through the QueryMap; only page and size sit in the path.
         */
        @GET("/comment/list/{page}/{size}")
        fun list(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<CommentVo>>>

        //我的互动
        @GET("/comment/mine/{page}/{size}")
        fun mine(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<CommentVo>>>

        //我的关注
        @GET("/comment/follow/{page}/{size}")
        fun followList(
            @Path("page") page: Int, @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<CommentVo>>>

        @DELETE("/comment")
        fun del(@Query("cid") cid: Int): Observable<ObjectRes<Any>>
    }

    /**
     * Unliking sends its parameters as a QueryMap on the DELETE URL, since this DELETE carries no
     * body.
     */
    interface ILike {
        @POST("/like")
        fun like(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        @DELETE("/like")
        fun rmLike(@QueryMap param: Map<String, Any>): Observable<ObjectRes<Any>>
    }

    /**
     * Calendar entries are listed in pages, added from a Map body, deleted by an Int and patched
     * by a String in the same ids segment.
     */
    interface ICalendar {
        @GET("/calendar/{page}/{size}")
        fun calendarList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<CalendarVo>>>

        @POST("/calendar")
        fun add(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        @DELETE("/calendar/{ids}")
        fun del(@Path("ids") id: Int): Observable<ObjectRes<Any>>

        @PATCH("/calendar/{ids}")
        fun patch(@Path("ids") id: String): Observable<ObjectRes<Any>>
    }

    /**
     * List, type tabs and detail by did, the same layout as ILecture.
     */
    interface IDry {
        @GET("/dry/list/{page}/{size}")
        fun dryList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        //类型列表
        @GET("/dry/types")
        fun types(): Observable<ObjectRes<PageVo<TabVo>>>

        @GET("/dry/{did}")
        fun detail(@Path("did") dryId: Int): Observable<ObjectRes<DryVo>>
    }

    /**
     * years is the only call here returning ArrayRes, so its data arrives as a bare List<YearsVo>
     * with no paging wrapper.
     */
    interface INEWS {
        @GET("/news/list/{page}/{size}")
        fun newsList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        // 新闻详情
        @GET("/news/{nid}")
        fun detail(@Path("nid") nid: Int): Observable<ObjectRes<NewsVo>>

        /**
         * Calls /notify rather than a /news path and sends no filters, only page and size.
         */
        @GET("/notify/{page}/{size}")
        fun notifyLabel(@Path("page") page: Int, @Path("size") size: Int)
                : Observable<ObjectRes<PageVo<NotifyLabelVo>>>

        @GET("/news/getYear")
        fun years(): Observable<ArrayRes<YearsVo>>
    }

    /**
     * majorList returns plain strings inside a PageVo rather than objects.
     */
    interface ISchool {
        @GET("/school/list/{page}/{size}")
        fun schoolList(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        @GET("/school/cate")
        fun schoolCate(): Observable<ObjectRes<PageVo<TabVo>>>

        @GET("/school/major")
        fun majorList(): Observable<ObjectRes<PageVo<String>>>
    }

    //用户收藏
    interface ICollect {
        @POST("/collect")
        fun add(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * Removing a favourite uses PUT with a Map body instead of DELETE, so its parameters
         * travel in the request body.
         */
        @PUT("/collect")
        fun del(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>
    }

    //关注
    interface IFocus {
        @POST("/focus")
        fun add(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * The result is typed Any, so callers get no typed payload and must inspect it themselves.
         */
        @GET("/focus/list/{page}/{size}")
        fun list(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<Any>>
    }

    //用户相关
    interface IUser {
        //登录
        @POST("/user/login")
        fun login(@Body param: Map<String, Any>): Observable<ObjectRes<String>>

        //注册
        @POST("/user/register")
        fun register(@Body param: Map<String, Any>): Observable<ObjectRes<String>>

        //修改密码
        @PUT("/user/change/pwd")
        fun changePwd(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //忘记密码
        @PUT("/user/forget/pwd")
        fun forgetPwd(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //修改手机号码
        @PUT("/user/change/mobile")
        fun changeMobile(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        //更新用户信息
        @PUT("/user")
        fun updateUserInfo(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

        /**
         * Returns the database entity type UserInfoEntity directly, unlike the other endpoints,
         * which return vo types.
         */
        @GET("/user")
        fun userInfo(@Query("uid") uid: Int): Observable<ObjectRes<UserInfoEntity>>

        //用户标签
        @GET("/user/tag/list")
        fun userTag(): Observable<ObjectRes<PageVo<UserTagVo>>>

        /**
         * 收藏、浏览历史
         */
        @GET("/visit/list/{page}/{size}")
        fun history(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        /**
         * Paged favourites under /collect/list, returning the same AdapterItemVo items as the
         * history above.
         */
        @GET("/collect/list/{page}/{size}")
        fun favorite(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @QueryMap param: Map<String, Any>
        ): Observable<ObjectRes<PageVo<AdapterItemVo>>>

        // 三方登陆
        @POST("/third/qq")
        fun loginQQ(@Body param: Any): Observable<ObjectRes<String>>

        /**
         * As with loginQQ, the body is typed Any, so any object the converter can serialize is
         * accepted, and the result is a String like the other login calls.
         */
        @POST("/third/wx")
        fun loginWx(@Body param: Any): Observable<ObjectRes<String>>

        //绑定信息
        @PUT("/user/bind/info")
        fun fillInfo(@Body param: Map<String, Any>): Observable<ObjectRes<String>>

        //注销
        @GET("/user/unregister")
        fun unregister(): Observable<ObjectRes<Any>>

        //用户邀请信息
        @GET("/user/invite/info")
        fun inviteInfo(): Observable<ObjectRes<InviteInfoVo>>

        //绑定邀请人
        @PUT("/user/invite/bind")
        fun bindInvite(@Query("code") code: String): Observable<ObjectRes<Any>>

        //打赏
        @POST("/reward")
        fun reward(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>
    }

    //首页相关
    interface IHome {
        //获取推荐内容
        @GET("/home/recommend")
        fun recommend(): Observable<ArrayRes<HomeRecommendVo>>

        //热门列表
        @GET("/home/hot/{page}/{size}")
        fun hotList(@Path("page") page: Int, @Path("size") size: Int): Observable<ArrayRes<HomeHotItemVo>>

        /**
         * No size is sent, so the page length is up to the server.
         */
        @GET("/home/notification/{page}")
        fun notification(@Path("page") page: Int): Observable<ObjectRes<PageVo<HomeNotifyVo>>>

        //用户签到
        @GET("/task/today/sign")
        fun todaySign(): Observable<ObjectRes<Boolean>>

        /**
         * A POST with no body; it returns an Int, while todaySign above only reports a Boolean.
         */
        @POST("/task/sign")
        fun sign(): Observable<ObjectRes<Int>>

        @GET("/task/detail")
        fun signDetail(): Observable<ObjectRes<UserSignVo>>
    }

    //推荐页面相关
    interface IRecommend {
        //智能推荐
        @GET("/intellectRecommend/news/{newsId}")
        fun news(@Path("newsId") newsId: Int, @QueryMap params: Map<String, Any>): Observable<ObjectRes<PageVo<AdapterItemVo>>>
    }

    /**
     * Topic detail lives under /recommend/specific; topicId fills the path and params adds query
     * parameters.
     */
    interface ITopic {
        //主题详情
        @GET("/recommend/specific/{topicId}")
        fun topic(@Path("topicId") topicId: Int, @QueryMap params: Map<String, Any>): Observable<ObjectRes<TopicVo>>
    }

    //私聊
    interface IPrivateMessage {

        /**
         * Page 1 with size 20 and target 7 requests /private/message/list/1/20?target=7.
         */
        @GET("/private/message/list/{page}/{size}")
        fun list(
            @Path("page") page: Int,
            @Path("size") size: Int,
            @Query("target") target: Int
        ): Observable<ObjectRes<PageVo<PrivateMessageVo>>>

        @POST("/private/message/send")
        fun send(@Body param: Map<String, Any>): Observable<ObjectRes<Any>>

    }

}
