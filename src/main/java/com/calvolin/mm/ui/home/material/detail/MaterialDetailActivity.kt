/*
 * Shows one material's detail page: a WebView loads the hosted page for the id taken from the
 * intent, while loadData asks the presenter to fetch the record, which comes back through render.
 * The lookAll dialog reads downloadTips at click time, so it shows whatever render last stored.
 */
package com.calvolin.mm.ui.home.material.detail

import android.webkit.WebView
import android.widget.Button

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.dialog.CommDialog
import com.calvolin.mm.vo.MaterialVo

class MaterialDetailActivity : BaseWeb<MaterialDetailPresenter>(), MaterialDetailView {

    private var materialId = 0
    private var downloadTips = ""

    override fun layoutRes(): Int = R.layout.activity_material_detail

    override fun initView() {
        super.initView()
        // loadData calls mPresenter, so it must run only after this assignment.
        mPresenter = MaterialDetailPresenter(this)
        // A missing "id" extra falls back to 0, which is then used both in the page URL and in the
        // fetch.
        materialId = intent.getIntExtra("id", 0)
        webView().loadUrl("${AppKeys.H5HOST}/material/page/$materialId")
        findViewById<Button>(R.id.lookAll).setOnClickListener {
            CommDialog.centerFillParentDialog(mActivity).lookAllMaterial(downloadTips)
        }
    }

    override fun loadData() {
        mPresenter.loadData()
    }

    override fun webView(): WebView {
        return findViewById<WebView>(R.id.webview)
    }

    override fun materialId(): Int {
        return materialId
    }

    override fun render(data: MaterialVo) {
        findViewById<AppCompatTextView>(R.id.pageTitle).text = data.title
        downloadTips = data.downloadTips!!
    }
}
