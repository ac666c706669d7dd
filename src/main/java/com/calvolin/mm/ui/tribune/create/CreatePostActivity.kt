/*
 * Runs the post-composing screen: it gathers a title, content text, image paths, one selected tag,
 * one selected subject and an optional shared item passed in through the intent. A RecyclerView
 * adapter shows three fixed rows, each backed by a CreatePostWrapVo whose lists the activity
 * changes in place before notifying that row. The presenter fills tags and subjects through
 * renderTag and renderSubject, and adds picked images through upImageResult. On send it reads the
 * form back through the view getters. loadData seeds the image list with a trailing empty entry
 * that acts as the add button, so it must run before any upImageResult call.
 */
package com.calvolin.mm.ui.tribune.create

import android.Manifest
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.ui.tribune.CreatePostAdapterType
import com.calvolin.mm.utils.AppUtils
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.AdapterItemVo
import com.calvolin.mm.vo.CreatePostWrapVo
import com.calvolin.mm.vo.TabVo
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CreatePostActivity: BaseBackAc<CreatePostPresenter>(), CreatePostView{
    /**
     * Holds the three wrappers in insertion order, so row positions 0, 1 and 2 match the
     * notifyItemChanged indices used below.
     */
    private val mData = ArrayList<CreatePostWrapVo>()
    private var adapter: CreatePostAdapter? = null
    private var imageWrapVo = CreatePostWrapVo()
    private var tagWrapVo = CreatePostWrapVo()
    private var subjectWrapVo = CreatePostWrapVo()
    /**
     * Comes from the "data" extra; null when the screen was not opened to share something, which
     * hides the share card and makes newsId and newsType return 0.
     */
    private var shareItem : AdapterItemVo? = null

    override fun initView() {
        super.initView()
        mPresenter = CreatePostPresenter(this)
        // A missing extra or one of another type fails the cast, and the catch turns it into null.
        shareItem = try {
            intent.getSerializableExtra("data") as AdapterItemVo
        }catch (e: Exception){
            null
        }
        renderShareItem()
        findViewById<TextView>(R.id.sendPost).setOnClickListener(this)
        val title = findViewById<EditText>(R.id.titleEdit)
        title.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                // Only warns and does not cut the text; the toast repeats on every edit while the
                // length is 20 or more.
                if(!s.isNullOrEmpty() && s.length >= 20){
                    ToastHelper.toast("标题最多20个字符")
                }
            }
        })
        val content = findViewById<EditText>(R.id.contentEdit)
        content.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
                if(!s.isNullOrEmpty() && s.length >= 300){
                    ToastHelper.toast("内容最多300个字符")
                }
            }

        })
        // The adds below fix the row order: image row 0, tag row 1, subject row 2.
        imageWrapVo.type = CreatePostAdapterType.Image.type
        mData.add(imageWrapVo)
        tagWrapVo.type = CreatePostAdapterType.Tag.type
        mData.add(tagWrapVo)
        subjectWrapVo.type = CreatePostAdapterType.Subject.type
        mData.add(subjectWrapVo)
        adapter = CreatePostAdapter(mActivity,mData)
        val linearLayoutManager =  LinearLayoutManager(mActivity,LinearLayoutManager.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recycleView).layoutManager = linearLayoutManager
        findViewById<RecyclerView>(R.id.recycleView).adapter = adapter
        adapter?.imageItemClickListener = (object :OnRyClickListener<String>{
            override fun onClick(v: View, item: String, position: Int) {
                // Taps at index 9 or above show the limit toast instead of acting. With 9 images
                // plus the placeholder the size is 10, so tapping the placeholder at index 9 gives
                // the toast rather than the picker.
                if(position < 9){
                    //按最后一个，打开选取图片
                    if(position == imageWrapVo.image.size - 1){
                        permissHandler()
                    }else{//按了图片
                        imageWrapVo.image.removeAt(position)
                        adapter?.notifyItemChanged(0)
                    }
                }else{
                    ToastHelper.toast(getString(R.string.most_up_post_image))
                }
            }
        })
        adapter?.tagItemClickListener = (object : OnRyClickListener<TabVo>{
            override fun onClick(v: View, item: TabVo, position: Int) {
                // Clears every tag and then marks the tapped one, which keeps at most one tag
                // selected.
                for (tab in tagWrapVo.tag){
                    tab.isSelect = false
                }
                item.isSelect = true
                adapter?.notifyItemChanged(1)
            }
        })
        adapter?.subjectItemClickListener = (object : OnRyClickListener<TabVo>{
            override fun onClick(v: View, item: TabVo, position: Int) {
                // Same single-select rule as tags, applied to the subject row.
                for (tab in subjectWrapVo.subject){
                    tab.isSelect = false
                }
                item.isSelect = true
                adapter?.notifyItemChanged(2)

            }
        })
    }

    private fun renderShareItem(){
        shareItem?.let {
            findViewById<ConstraintLayout>(R.id.shareLayout).setBackgroundResource(R.drawable.create_post_share_item_bg)
            findViewById<ImageView>(R.id.tagBgIcon).visibility = View.GONE
            findViewById<ConstraintLayout>(R.id.shareLayout).visibility = View.VISIBLE
            if(!it.cover.isNullOrEmpty()){
                AppUtils.loadImage(mActivity,it.cover!!,findViewById(R.id.newsCover),10f)
            }
            if(!it.title.isNullOrEmpty()){
                findViewById<TextView>(R.id.newsTitle).text = it.title
            }
            if(!it.ctime.isNullOrEmpty()){
                findViewById<TextView>(R.id.newsTimeTv).text = it.ctime
            }
            // Filled even when the view count is absent, unlike the fields guarded above.
            findViewById<TextView>(R.id.newsLookTv).text = "${it.viscount}浏览"

        }?: run {
            findViewById<ConstraintLayout>(R.id.shareLayout).visibility = View.GONE
        }
    }
    override fun loadData() {
        // Resets to a single placeholder; real paths are later inserted in front of it.
        imageWrapVo.image.clear()
        imageWrapVo.image.add("")
        adapter?.notifyItemChanged(0)
        mPresenter.tag()
        mPresenter.subject()
    }

    /**
     * Without a shared item the presenter receives 0.
     */
    override fun newsId(): Int {
        return shareItem?.let {
            return@let it.id!!
        } ?: 0
    }

    override fun newsType(): Int {
        return shareItem?.let {
            return@let it.type
        } ?: 0
    }

    override fun title(): String {
        return findViewById<EditText>(R.id.titleEdit).text.toString()
    }

    override fun content(): String {
        return findViewById<EditText>(R.id.contentEdit).text.toString()
    }

    /**
     * Returns the live list, trailing placeholder included, not a copy made here.
     */
    override fun images(): MutableList<String> {
       return imageWrapVo.image
    }

    override fun renderTag(list: MutableList<TabVo>) {
        tagWrapVo.tag.clear()
        tagWrapVo.tag.addAll(list)
        adapter?.notifyItemChanged(1)
    }

    /**
     * Returns the last selected tag, or null when none is chosen; the click listener keeps it to
     * at most one.
     */
    override fun tag(): TabVo? {
        var selected:TabVo? = null
        for (tab in tagWrapVo.tag){
            if(tab.isSelect){
                selected = tab
            }
        }
        return selected
    }

    override fun subject(): TabVo? {
        var selected:TabVo? = null
        for (tab in subjectWrapVo.subject){
            if(tab.isSelect){
                selected = tab
            }
        }
        return selected
    }

    override fun renderSubject(list: MutableList<TabVo>) {
        subjectWrapVo.subject.clear()
        subjectWrapVo.subject.addAll(list)
        adapter?.notifyItemChanged(2)
    }

    override fun upImageResult(path: String) {
        // Inserting at size - 1 keeps the placeholder last, e.g. ["a", ""] plus "b" becomes ["a",
        // "b", ""].
        imageWrapVo.image.add(imageWrapVo.image.size - 1,path)
        adapter?.notifyItemChanged(0)
    }

    /**
     * Closes the screen once the presenter reports a successful send.
     */
    override fun sendSuccess() {
        mActivity.finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.sendPost -> {
                // The presenter collects the form through title(), content(), images(), tag() and
                // subject().
                mPresenter.sendPost()
            }
        }
    }

    /**
     * On Android M and above, the picker opens directly only when all three permissions are held.
     * Otherwise the rationale dialog appears, and the permissions are requested only if its
     * positive button is pressed. Below M the picker opens at once.
     */
    private fun permissHandler(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            val permissions = arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE)
            if(isHavePermission(permissions)){
                mPresenter.chose()
            }else{
                showPermissionExplanationDialog {
                    requestPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }
            }
        }else{
            mPresenter.chose()
        }

    }
    /**
     * The callback runs only from the positive button; the negative button does nothing, so the
     * picker is not opened.
     */
    private fun showPermissionExplanationDialog(onPermissionGranted: () -> Unit) {
        val rationaleText = "我们需要以下权限来让您上传图片：\n- 读取存储空间 \n- 相机权限\n- 写入存储空间\n请同意以继续。"

        val dialog = AlertDialog.Builder(this)
            .setTitle("权限请求")
            .setMessage(rationaleText)
            .setPositiveButton("同意") { _, _ -> onPermissionGranted() } // 用户同意后直接请求所有权限
            .setNegativeButton("拒绝") { _, _ -> /* 如果用户拒绝，不请求权限 */ }
            .create()
        dialog.show()
    }

    /**
     * Reached after the requested permissions are granted, and continues to the same picker call
     * as the already-granted path.
     */
    override fun permissionsSuccess() {
        super.permissionsSuccess()
        mPresenter.chose()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results reach the presenter, so cancelled picks add no image.
        if(resultCode == RESULT_OK){
            mPresenter.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun layoutRes(): Int {
        return R.layout.activity_create_post
    }
}
