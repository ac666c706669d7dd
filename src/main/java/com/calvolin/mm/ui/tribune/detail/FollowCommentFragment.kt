/*
 * Shows one top-level comment in a bottom-anchored dialog, with a paged list of its follow-up
 * replies and an input for replying. onCreateView fills the header from comment, wires the adapter
 * and refresh layout, then calls loadData(true) and render(). render() observes followList and
 * commentResult on a CommentModel. loadData stores whether the request is a refresh, and the
 * followList observer reads that shared flag to decide whether to replace or append items in
 * mData. Replies go through sendComment, and any value on commentResult reloads the list from page
 * one.
 */
package com.calvolin.mm.ui.tribune.detail

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.App
import com.calvolin.mm.R
import com.calvolin.mm.api.PageVo
import com.calvolin.mm.constant.NewsType
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.ui.home.model.CommentModel
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.CommentVo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener

/**
 * rid and comment.id are sent as rid and gid in every list request and every post. forbidcm blocks
 * all posting from this dialog.
 */
class FollowCommentFragment(
    private val rid: Int,
    //是否禁止回复
    private val forbidcm: Boolean,
    val comment: CommentVo,
    val mActivity: AppCompatActivity
) : DialogFragment() {

    companion object {
        /**
         * Holds the most recently shown instance; show() replaces it with a new one and shows it
         * under a fixed tag.
         */
        var dialog: FollowCommentFragment? = null
        fun show(
            manager: FragmentManager,
            mActivity: AppCompatActivity,
            rid: Int,
            forbidcm: Boolean,
            comment: CommentVo
        ) {
            dialog = null
            dialog = FollowCommentFragment(rid, forbidcm, comment, mActivity)
            dialog?.show(manager, "javaClass")
        }
    }

    private var commentModel: CommentModel? = null

    private var replyNumTV: TextView? = null

    /**
     * Written by loadData and read by the followList observer, so it describes the request whose
     * response arrives next.
     */
    private var refresh: Boolean = false
    private var refreshLayout: SmartRefreshLayout?= null

    private var adapter: FollowCommentAdapter? = null

    private val mData = mutableListOf<CommentVo>()

    /**
     * The page to request next. A refresh resets it to 1, and each response sets it to vo.page +
     * 1; a response for page 2 makes the next load-more ask for page 3.
     */
    private var pageNum: Int = 1
    /**
     * Also marks the end of paging: a load-more that returns fewer than 20 items turns off further
     * loading.
     */
    private var pageSize: Int = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.comm_share_dialog)
        // Created directly by the factory rather than through ViewModelProvider.get, so each
        // onCreate builds a new instance that no ViewModelStore keeps.
        commentModel = ViewModelProvider.AndroidViewModelFactory(App.instance())
            .create(CommentModel::class.java)
    }

    override fun onResume() {
        super.onResume()
        val dialog = super.getDialog()
        if (dialog != null) {
            // Sizes the dialog window at full width and 9/10 of the screen height; on a 2000 px
            // screen that is 1800 px.
            dialog.window?.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                (CommUtils.getScreenHeight(context) * 9 / 10)
            )
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val attributes = super.getDialog()?.window?.attributes
        // Combined with the full-width layout set in onResume, this anchors the dialog at the
        // bottom of the screen.
        attributes?.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL//底部 居中
        val root = inflater.inflate(R.layout.fragment_follow, container, false)
        val close = root.findViewById<ImageView>(R.id.close)
        close.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        replyNumTV = root.findViewById<TextView>(R.id.replyNum)
        replyNumTV?.let {
            it.text = "回复${comment.follows}"
        }

        val timeTv = root.findViewById<TextView>(R.id.time)
        timeTv.text = CommUtils.getTimeFormatText(comment.created)

        val avatar = root.findViewById<ImageView>(R.id.avatar)
        if (!comment.avatar.isNullOrEmpty()) {
            AppUtils.loadCircleImg(requireContext(), avatar, comment.avatar!!)
        }
        avatar.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View) {
                if (comment.self) {
                    Jumper.editUserInfo()
                } else {
                    Jumper.userInfo(comment.uid)
                }
            }

        })

        val nickname = root.findViewById<TextView>(R.id.userName)
        nickname.text = comment.nickname

        val content = root.findViewById<TextView>(R.id.content)
        content.text = comment.content

        val commentEdit = root.findViewById<EditText>(R.id.comment)

        val send = root.findViewById<View>(R.id.send)
        send.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
               // The input is cleared before the emptiness check, so rejected input is cleared
               // too.
               val commentContent = commentEdit.text.toString()
                commentEdit.setText("")
                if (commentContent.isNullOrEmpty()) {
                    ToastHelper.toast("发送的内容不能为空")
                } else {
                    // A reply to the top comment uses its author's uid and its own id as pid.
                    sendComment(commentContent, comment.uid, comment.id!!)
                }
            }

        })


        refreshLayout = root.findViewById(R.id.refreshLayout)
        refreshLayout?.let {
            it.setOnRefreshListener(object: OnRefreshListener {
                override fun onRefresh(it: RefreshLayout) {
                    loadData(true)
                }

            })
        }

        refreshLayout?.let {
            it.setOnLoadMoreListener(object: OnLoadMoreListener {
                override fun onLoadMore(it: RefreshLayout) {
                    loadData(false)
                }

            })
        }

        val ry = root.findViewById<RecyclerView>(R.id.ry)
        ry.layoutManager = LinearLayoutManager(mActivity, RecyclerView.VERTICAL, false)
        adapter = FollowCommentAdapter(mActivity, mData)
        ry.adapter = adapter


        // Replying to a listed reply opens a text dialog. The result is posted with that reply's
        // uid and id as pid, while gid stays the top comment's id.
        adapter?.replyClickListener = object: OnRyClickListener<CommentVo> {

            override fun onClick(view: View, vo: CommentVo, position: Int) {
                CommDialog.centerDialogNoAnim(mActivity).comments(object : StringResListener{
                    override fun result(commentContent: String) {
                        sendComment(commentContent, vo.uid, vo.id!!)
                    }

                })
            }

        }

        loadData(true)
        render()

        return root
    }

    /**
     * Checks run in this order: empty content, then forbidcm, then AppUtils.canSend. When canSend
     * is false, nothing is sent and no message is shown.
     */
    fun sendComment(commentContent: String, uid: Int, pid: Int){
        if (commentContent.isNullOrEmpty()) {
            ToastHelper.toast("发送的内容不能为空")
            return
        }
        if (forbidcm) {
            ToastHelper.toast("这个帖子已经关闭了评论功能")
            return
        }
        if (AppUtils.canSend(commentContent)) {
            val params = mutableMapOf<String, Any>()
            params.put("rid", rid)
            params.put("gid", comment.id!!)
            params.put("uid", uid)
            params.put("pid", pid)
            params.put("type", NewsType.Tribune.type)
            params.put("content", commentContent)
            commentModel?.comment(params)
        }
    }

    fun render() {
        // The activity is the lifecycle owner, so these observers follow the activity's lifecycle
        // rather than this dialog's.
        commentModel?.followList?.observe(mActivity, object: Observer<PageVo<CommentVo>> {
            override fun onChanged(vo: PageVo<CommentVo>?) {
                vo?.let {
                    vo.items?.let { items ->
                        replyNumTV?.let { replyNumTV ->
                            replyNumTV.text = "回复${vo.total}"
                        }

                        pageNum = vo.page + 1

                        // A refresh removes the old rows and notifies the adapter before the new
                        // items are appended, then stops the refresh indicator.
                        if (refresh) {
                            var size = mData.size
                            mData.clear()
                            adapter?.notifyItemRangeRemoved(0, size)
                            refreshLayout?.finishRefresh()
                        } else {
                            // A full page means more may follow. With 20 items, load-more stays
                            // enabled; with 7, it ends with no more data.
                            if (items.size == pageSize) {
                                refreshLayout?.finishLoadMore()
                            } else {
                                refreshLayout?.finishLoadMoreWithNoMoreData()
                            }

                        }
                        mData.addAll(items)
                        adapter?.let {
                            // New items sit at the end, so the inserted range starts at the new
                            // size minus the count. With 20 existing items and 7 new ones, 7 rows
                            // are inserted starting at 20.
                            it.notifyItemRangeInserted(mData.size - items.size, items.size)
                        }
                    }

                }
            }

        })
        commentModel?.commentResult?.observe(mActivity, object: Observer<Boolean> {
            override fun onChanged(b: Boolean?) {
                // Any emission, including false or null, reloads from page one.
                loadData(true)
            }

        })
    }

    /**
     * refresh=true restarts at page 1; false requests the pageNum left by the last response.
     */
    fun loadData(refresh: Boolean) {
        this.refresh = refresh
        if (refresh) {
            pageNum = 1
        }
        val params = mutableMapOf<String, Any>()
        params.put("rid", rid)
        params.put("gid", comment.id!!)
        commentModel?.followList(pageNum, pageSize, params)
    }

}
