/*
 * Builds a new vote from a title, content text, an optional end date, up to five option rows, and
 * one tag and one subject picked from two wrapping chip lists. CreateVotePresenter is created in
 * initView, and loadData asks it for the tag and subject lists, which come back through renderTag
 * and renderSubject. The getters title, content, endTime, question, tag and subject expose the
 * current form state through CreateVoteView, and a tap on createVote hands control to the
 * presenter; sendSuccess closes the screen. Which option rows exist is held only in the rows'
 * visibility, which addOption, optionNum, showClose and question all read.
 */
package com.calvolin.mm.ui.tribune.vote

import android.text.Editable
import android.text.TextWatcher
import android.view.View

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseBackAc
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.interface_.StringResListener
import com.calvolin.mm.ui.tribune.CreatePostTagAdapter
import com.calvolin.mm.utils.ToastHelper
import com.calvolin.mm.vo.TabVo
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.ralratia.org.mylibrary.comm.CommUtils
import com.ralratia.org.mylibrary.comm.OnRyClickListener
import kotlinx.android.synthetic.main.activity_create_vote.*

/*
*
* @description 创建投票
*/
class CreateVoteActivity : BaseBackAc<CreateVotePresenter>(),CreateVoteView {

    // Each adapter is built over its list field, and renderTag and renderSubject clear and refill
    // these lists in place rather than assigning new list objects.
    private var mTagAdapter: CreatePostTagAdapter?=null
    private var mTagData = ArrayList<TabVo>()
    private var mCateAdapter: CreatePostTagAdapter?=null
    private var mCateData = ArrayList<TabVo>()

    override fun layoutRes(): Int {
        return R.layout.activity_create_vote
    }

    override fun initView() {
        super.initView()
        // mPresenter is assigned here, and loadData and the createVote click both call through it.
        mPresenter = CreateVotePresenter(this)

        createVote.setOnClickListener(this)
        voteOneClose.setOnClickListener(this)
        voteTwoClose.setOnClickListener(this)
        voteThreeClose.setOnClickListener(this)
        voteFourClose.setOnClickListener(this)
        voteFiveClose.setOnClickListener(this)
        endTimeLayout.setOnClickListener(this)
        voteAddLayout.setOnClickListener(this)

        titleEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The toast fires once the length reaches 20, so typing the 20th character already
            // triggers it, as does every later edit while the length stays at 20 or more. The text
            // itself is left unchanged.
            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 20){
                        ToastHelper.toast("标题最多20个字符")
                    }
                }
            }

        })

        // Each option field uses the same check as the title, with 100 as the limit.
        voteOneEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 100){
                        ToastHelper.toast("选项最多100个字符")
                    }
                }
            }

        })

        voteTwoEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 100){
                        ToastHelper.toast("选项最多100个字符")
                    }
                }
            }

        })

        voteThreeEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 100){
                        ToastHelper.toast("选项最多100个字符")
                    }
                }
            }

        })

        voteFourEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 100){
                        ToastHelper.toast("选项最多100个字符")
                    }
                }
            }

        })

        voteFiveEdit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (!s.isNullOrEmpty()){
                    if (s.length >= 100){
                        ToastHelper.toast("选项最多100个字符")
                    }
                }
            }

        })

        mTagAdapter = CreatePostTagAdapter(mActivity, mTagData)
        // FlexboxLayoutManager with ROW and WRAP places the chips left to right and starts a new
        // line when a row fills up.
        tagRecycleView.layoutManager = FlexboxLayoutManager(mActivity,FlexDirection.ROW,FlexWrap.WRAP)
        tagRecycleView.adapter = mTagAdapter

        mCateAdapter = CreatePostTagAdapter(mActivity, mCateData)
        cateRecycleView.layoutManager = FlexboxLayoutManager(mActivity,FlexDirection.ROW,FlexWrap.WRAP)
        cateRecycleView.adapter = mCateAdapter

        // Single selection: every item is cleared first, then the tapped one is marked. A full
        // notifyDataSetChanged redraws all chips, so the old highlight disappears. tag() depends
        // on this to find at most one selected item.
        mTagAdapter?.onItemClickListener = (object : OnRyClickListener<TabVo>{
            override fun onClick(view: View, t: TabVo, pos: Int) {
                for (item in mTagData){
                    item.isSelect = false
                }
                t.isSelect = true
                mTagAdapter?.notifyDataSetChanged()
            }

        })

        // The subject list uses the same single-selection rule, over mCateData.
        mCateAdapter?.onItemClickListener = (object : OnRyClickListener<TabVo>{
            override fun onClick(view: View, t: TabVo, pos: Int) {
                for (item in mCateData){
                    item.isSelect = false
                }
                t.isSelect = true
                mCateAdapter?.notifyDataSetChanged()
            }

        })


    }

    // Both lists are requested independently, and each one fills its own RecyclerView when
    // renderTag or renderSubject is called.
    override fun loadData() {
        mPresenter.tag()
        mPresenter.subject()
    }

    override fun title(): String {
        return titleEdit.text.toString()
    }

    override fun content(): String {
        return contentEdit.text.toString()
    }

    // Returns 0 when no date has been picked. Otherwise the text written by the date dialog is
    // parsed with CommUtils.parseTime using the pattern yyyy-MM-dd.
    override fun endTime(): Long {
        var endTimeStamp = 0L
        val endTimeStr = endTime.text.toString()
        if (endTimeStr.isEmpty()){
            endTimeStamp = 0L
        }else{
            endTimeStamp = CommUtils.parseTime(endTimeStr,"yyyy-MM-dd")
        }
        return endTimeStamp
    }

    // Only visible rows are read, in order from one to five, and blank entries are dropped. For
    // example, if rows one, two and three are visible holding "A", "  " and "C", the result is
    // ["A", "C"]. The list can therefore be shorter than the number of visible rows, and it can be
    // empty.
    override fun question(): List<String> {
        val list = ArrayList<String>()
        if (voteOneLayout.visibility == View.VISIBLE){
            val str = voteOneEdit.text.toString()
            if (!str.isBlank()){
                list.add(str)
            }
        }
        if (voteTwoLayout.visibility == View.VISIBLE){
            val str = voteTwoEdit.text.toString()
            if (!str.isBlank()){
                list.add(str)
            }
        }
        if (voteThreeLayout.visibility == View.VISIBLE){
            val str = voteThreeEdit.text.toString()
            if (!str.isBlank()){
                list.add(str)
            }
        }
        if (voteFourLayout.visibility == View.VISIBLE){
            val str = voteFourEdit.text.toString()
            if (!str.isBlank()){
                list.add(str)
            }
        }
        if (voteFiveLayout.visibility == View.VISIBLE){
            val str = voteFiveEdit.text.toString()
            if (!str.isBlank()){
                list.add(str)
            }
        }
        return list
    }

    // Scans the whole list and keeps the last selected item. It returns null when the list is
    // empty or nothing has been tapped yet.
    override fun tag(): TabVo? {
        var vo: TabVo?=null
        for (item in mTagData){
            if (item.isSelect){
                vo = item
            }
        }
        return vo
    }

    override fun subject(): TabVo? {
        var vo: TabVo?=null
        for (item in mCateData){
            if (item.isSelect){
                vo = item
            }
        }
        return vo
    }

    // The selection state after a refresh comes from the isSelect values of the incoming items.
    override fun renderTag(list: List<TabVo>) {
        mTagData.clear()
        mTagData.addAll(list)
        mTagAdapter?.notifyDataSetChanged()
    }

    override fun renderSubject(list: List<TabVo>) {
        mCateData.clear()
        mCateData.addAll(list)
        mCateAdapter?.notifyDataSetChanged()
    }

    override fun sendSuccess() {
        mActivity.finish()
    }

    // super.onClick runs before the id switch, so the base class sees every click first.
    override fun onClick(v: View) {
        super.onClick(v)
        when(v.id){
            R.id.createVote->{
                mPresenter.createVote()
            }
            R.id.endTimeLayout->{
                // The chosen date string goes straight into the endTime text view, and endTime()
                // parses it later.
                CommDialog.bottomDialog(mActivity).selectDateDay(object : StringResListener{
                    override fun result(result: String) {
                        endTime.text = result
                    }

                })
            }
            // Each close button clears its field before hiding the row, so the row starts empty if
            // addOption shows it again. After that, showClose recomputes the close and add buttons
            // for the new count.
            R.id.voteOneClose->{
                voteOneEdit.setText("")
                voteOneLayout.visibility = View.GONE
                showClose()
            }
            R.id.voteTwoClose->{
                voteTwoEdit.setText("")
                voteTwoLayout.visibility = View.GONE
                showClose()
            }
            R.id.voteThreeClose->{
                voteThreeEdit.setText("")
                voteThreeLayout.visibility = View.GONE
                showClose()
            }
            R.id.voteFourClose->{
                voteFourEdit.setText("")
                voteFourLayout.visibility = View.GONE
                showClose()
            }
            R.id.voteFiveClose->{
                voteFiveEdit.setText("")
                voteFiveLayout.visibility = View.GONE
                showClose()
            }
            // addOption must run before showClose so the recount includes the row that was just
            // revealed.
            R.id.voteAddLayout->{
                addOption()
                showClose()
            }
        }
    }

    /*
    * 显示删除选项按钮
    * */
    private fun showClose(){
        // Close buttons appear only when more than two rows are visible, which keeps at least two
        // options. For example, with three visible rows all three close buttons show; closing one
        // leaves two, and every close button is then hidden.
        if (optionNum() > 2){
            if (voteOneLayout.visibility == View.VISIBLE){
                voteOneClose.visibility = View.VISIBLE
            }
            if (voteTwoLayout.visibility == View.VISIBLE){
                voteTwoClose.visibility = View.VISIBLE
            }
            if (voteThreeLayout.visibility == View.VISIBLE){
                voteThreeClose.visibility = View.VISIBLE
            }
            if (voteFourLayout.visibility == View.VISIBLE){
                voteFourClose.visibility = View.VISIBLE
            }
            if (voteFiveLayout.visibility == View.VISIBLE){
                voteFiveClose.visibility = View.VISIBLE
            }
        }else{
            voteOneClose.visibility = View.GONE
            voteTwoClose.visibility = View.GONE
            voteThreeClose.visibility = View.GONE
            voteFourClose.visibility = View.GONE
            voteFiveClose.visibility = View.GONE
        }

        // The add control stays visible while fewer than five rows are shown and is hidden at
        // five, since there is no sixth row.
        if (optionNum() < 5){
            voteAddLayout.visibility = View.VISIBLE
        }else{
            voteAddLayout.visibility = View.GONE
        }
    }

    /*
    * 增加选项
    * */
    private fun addOption(){
        // Reveals the first hidden row in the order one to five and returns, so each tap adds
        // exactly one row. If all five rows are visible, nothing happens. A row closed in the
        // middle is the first to be refilled. For example, if rows one, three and four are
        // visible, the next tap shows row two.
        if (voteOneLayout.visibility != View.VISIBLE){
            voteOneLayout.visibility = View.VISIBLE
            return
        }
        if (voteTwoLayout.visibility != View.VISIBLE){
            voteTwoLayout.visibility = View.VISIBLE
            return
        }
        if (voteThreeLayout.visibility != View.VISIBLE){
            voteThreeLayout.visibility = View.VISIBLE
            return
        }
        if (voteFourLayout.visibility != View.VISIBLE){
            voteFourLayout.visibility = View.VISIBLE
            return
        }
        if (voteFiveLayout.visibility != View.VISIBLE){
            voteFiveLayout.visibility = View.VISIBLE
        }
    }

    /*
    * 统计投票选项个数
    * */
    private fun optionNum(): Int {
        // Counts the visible rows, giving a value from 0 to 5. showClose calls this both for the
        // close-button rule and for the add-button rule.
        var num = 0
        if (voteOneLayout.visibility == View.VISIBLE) num++
        if (voteTwoLayout.visibility == View.VISIBLE) num++
        if (voteThreeLayout.visibility == View.VISIBLE) num++
        if (voteFourLayout.visibility == View.VISIBLE) num++
        if (voteFiveLayout.visibility == View.VISIBLE) num++
        return num
    }

}
