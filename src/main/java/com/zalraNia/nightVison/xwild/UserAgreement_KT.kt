/*
 * Shows the bundled "sample_xwild.pdf" asset in a PDF view under the privacy title. A page counter
 * updates on each page change, and the back button closes the screen.
 */
package com.zalraNia.nightVison.xwild

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.databinding.KtAgreementBinding

class UserAgreement_KT : BaseActivity(), View.OnClickListener {
    var dataBinding: KtAgreementBinding? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kt_agreement)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.kt_agreement)
        dataBinding?.title?.titleBack?.setOnClickListener(this)
        dataBinding?.title?.titleContent?.text = resources.getString(R.string.privacy)
        // On every page change, the counter text is rebuilt as "page / total" from the listener's
        // values; the view opens at defaultPage(1).
        dataBinding?.pdfview?.fromAsset("sample_xwild.pdf")
            ?.defaultPage(1)
            ?.onPageChange { page, total ->
                dataBinding?.pagenum?.text = "$page / $total"
            }
            ?.load()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> {
                finish()
            }
        }
    }
}
