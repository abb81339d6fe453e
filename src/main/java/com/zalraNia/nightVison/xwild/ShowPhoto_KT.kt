/*
 * Shows one photo full-screen. It reads a serialized AlbumData passed under the "imageMsg" extra
 * and loads its imgUrl into the large image view with Glide. The title's back button closes the
 * screen, and the title's right-hand view is hidden.
 */
package com.zalraNia.nightVison.xwild

import android.os.Bundle
import android.view.View
import androidx.databinding.DataBindingUtil
import com.bumptech.glide.Glide
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.bean.AlbumData
import com.zalraNia.nightVison.databinding.KtShowphotoBinding

class ShowPhoto_KT : BaseActivity(), View.OnClickListener {
    var dataBinding: KtShowphotoBinding ?= null
    var albumData:AlbumData ?= null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kt_showphoto)
        dataBinding = DataBindingUtil.setContentView(this,R.layout.kt_showphoto)
        dataBinding?.title?.titleBack?.setOnClickListener(this)
        dataBinding?.title?.titleContent?.text = resources.getString(R.string.photopreview)
        dataBinding?.title?.titleRight?.visibility = View.GONE
        // If the extra is missing, the cast yields null and the apply block is skipped, so the
        // image view stays empty.
        albumData = intent.getSerializableExtra("imageMsg") as AlbumData?
        albumData?.apply {
            Glide.with(this@ShowPhoto_KT).load(imgUrl).into(dataBinding!!.largeImage)
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.title_back -> finish()
        }
    }
}
