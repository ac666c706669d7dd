/*
 * Renders the post-creation form as a list of sections, each choosing its layout from the type
 * carried by its CreatePostWrapVo. Every bound row holds a nested RecyclerView with id Content. On
 * each bind that list gets a fresh layout manager and child adapter: a three-column grid of
 * images, or wrapping flex rows of tags or subjects. The three click listener fields are read only
 * at bind time and handed to the child adapter, so they must be set before rows are bound to take
 * effect. Types outside the three known values get an empty layout and no nested content.
 */
package com.calvolin.mm.ui.tribune.create

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.calvolin.mm.R
import com.calvolin.mm.ui.tribune.CreatePostAdapterType
import com.calvolin.mm.ui.tribune.CreatePostTagAdapter
import com.calvolin.mm.vo.CreatePostWrapVo
import com.calvolin.mm.vo.TabVo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralratia.org.mylibrary.comm.CommHolder
import com.ralratia.org.mylibrary.comm.CommRyAdapter
import com.ralratia.org.mylibrary.comm.OnRyClickListener

class CreatePostAdapter(mContext: AppCompatActivity?, mDatas: MutableList<CreatePostWrapVo>?) :
    CommRyAdapter<CreatePostWrapVo>(mContext, mDatas) {
    /**
     * Handed to the image grid's adapter, which in upload mode reports each cell's path and
     * position through it.
     */
    var imageItemClickListener: OnRyClickListener<String>? = null
    var tagItemClickListener: OnRyClickListener<TabVo>? = null
    var subjectItemClickListener: OnRyClickListener<TabVo>? = null

    override fun bindData(commHolder: CommHolder, data: CreatePostWrapVo, position: Int) {
        commHolder.apply {
            val flexBox = getView<RecyclerView>(R.id.Content)
            // The type comes from the row's own data, so it always agrees with the layout picked
            // in getLayoutRes.
            val type = getItemViewType(position)
            if (type == CreatePostAdapterType.Image.type) {
                // Three columns, vertical, not reversed.
                flexBox.layoutManager = GridLayoutManager(mContext, 3, RecyclerView.VERTICAL, false)
                // data.image is passed as-is with upload mode on, so its last entry is drawn as
                // the add-image cell.
                val adapter = CreatePostImageAddAdapter(mContext, data.image, true)
                flexBox.adapter = adapter
                adapter.onItemClickListener = imageItemClickListener
            } else if (type == CreatePostAdapterType.Tag.type) {
                flexBox.layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
                // toMutableList makes a copy, so changes the child adapter makes to its list don't
                // reach data.tag.
                val adapter = CreatePostTagAdapter(mContext, data.tag.toMutableList())
                flexBox.adapter = adapter
                adapter.onItemClickListener = tagItemClickListener
            } else if (type == CreatePostAdapterType.Subject.type) {
                flexBox.layoutManager = FlexboxLayoutManager(mContext, FlexDirection.ROW, FlexWrap.WRAP)
                val adapter = CreatePostTagAdapter(mContext, data.subject.toMutableList())
                flexBox.adapter = adapter
                adapter.onItemClickListener = subjectItemClickListener
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // getLayoutRes maps this value to a layout.
        return mDatas[position].type
    }

    override fun getLayoutRes(viewType: Int): Int {
        return when (viewType) {
            CreatePostAdapterType.Image.type -> {
                R.layout.adapter_create_post_image
            }
            CreatePostAdapterType.Tag.type -> {
                R.layout.adapter_create_post_tags
            }
            CreatePostAdapterType.Subject.type -> {
                R.layout.adapter_create_post_major
            }
            else -> {
                R.layout.adapter_empty
            }
        }
    }
}
