/*
 * Shows one service's page in a web view and puts the service title into the toolbar. The consult
 * button opens consultation through Jumper. initView builds the page URL from the id extra, and
 * loadData asks ServiceDetailPresenter for the service record, whose title arrives in render.
 */
package com.calvolin.mm.ui.service.detail

import android.view.View
import android.webkit.WebView
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatTextView

import com.calvolin.mm.R
import com.calvolin.mm.base.BaseWeb
import com.calvolin.mm.constant.AppKeys
import com.calvolin.mm.utils.Jumper
import com.calvolin.mm.vo.ServiceVo

class ServiceDetailActivity : BaseWeb<ServiceDetailPresenter>(),
    ServiceDetailView {
    private var serviceId = 0
    override fun layoutRes(): Int {
        return R.layout.activity_service_detail
    }

    override fun webView(): WebView {
        return findViewById(R.id.webview)
    }

    override fun initView() {
        super.initView()
        mPresenter = ServiceDetailPresenter(this)
        // A missing "id" extra gives 0, which is still used for both the URL and the detail
        // request.
        serviceId = intent.getIntExtra("id", 0)

        findViewById<ImageView>(R.id.consult).setOnClickListener(this)

        // For example, id 42 loads H5HOST + "/service/page/42".
        webView().loadUrl(AppKeys.H5HOST + "/service/page/" + serviceId)
    }

    override fun loadData() {
        mPresenter?.detail(serviceId)
    }

    override fun render(serviceVo: ServiceVo) {
        findViewById<AppCompatTextView>(R.id.pageTitle).text = serviceVo.title
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.consult -> {
                Jumper.consult()
            }
        }
    }
}
