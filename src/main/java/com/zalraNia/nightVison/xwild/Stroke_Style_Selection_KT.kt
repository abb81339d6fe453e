/*
 * Lets the user pick one style image from a list and, after a confirm dialog, saves the chosen
 * position to shared preferences. onCreate gets StrokeStyleSelectionModel from ViewModelProvider,
 * gives it this activity as context and calls init, then initData reads the model's mData and
 * language to build LanguageSetBean rows. The rows, adapter and preferences all live on the model,
 * and the activity reads and changes them there. A row tap updates the check flags and redraws the
 * list, then asks for confirmation; only the positive button writes the "StrokeStyleSelection"
 * key.
 */
package com.zalraNia.nightVison.xwild

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.adapter.StrokeStyleSelectionAdapter
import com.zalraNia.nightVison.bean.LanguageSetBean
import com.zalraNia.nightVison.databinding.KtStrokeStyleSelectioBinding
import com.zalraNia.nightVison.tools.YOFCustomDialog
import com.zalraNia.nightVison.viewmodel.StrokeStyleSelectionModel

class Stroke_Style_Selection_KT : BaseActivity(), View.OnClickListener {
    var dataBinding: KtStrokeStyleSelectioBinding? = null
    var styleSelectionModel: StrokeStyleSelectionModel? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kt_stroke_style_selectio)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.kt_stroke_style_selectio)
        dataBinding?.titleBar?.titleContent?.text = "分划样式选择"
        dataBinding?.titleBar?.titleBack?.setOnClickListener(this)
        // initData runs only after setContextObject and init, since it reads mData and language
        // from the model.
        styleSelectionModel = ViewModelProvider(this).get(StrokeStyleSelectionModel::class.java)
        styleSelectionModel?.setContextObject(this)
        styleSelectionModel?.init()
        initData()
    }

    private fun initData() {
        val arrayInt = styleSelectionModel?.mData
        val language = styleSelectionModel?.language
        // Each mData entry becomes one row, checked only where its index equals language. For
        // example, if language is 2, only the third row starts checked; if language is null, no
        // row does.
        for (i in arrayInt!!.indices) {
            val languageSetBean = LanguageSetBean()
            languageSetBean.check = language == i
            languageSetBean.imageTab = arrayInt[i]!!
            styleSelectionModel?.languageSetBeanList?.add(languageSetBean)
        }
        styleSelectionModel?.langAdapter = StrokeStyleSelectionAdapter(
            this,
            styleSelectionModel!!.languageSetBeanList,
            R.layout.item_stroke_style_selection
        )
        dataBinding?.languageSet?.layoutManager = LinearLayoutManager(this)
        dataBinding?.languageSet?.adapter = styleSelectionModel?.langAdapter
        styleSelectionModel?.langAdapter?.setItemOnClickListener(object :
            StrokeStyleSelectionAdapter.SetItemOnClick {
            override fun click(position: Int) {
                // Toggles the tapped row and clears all others, so at most one row stays checked.
                // Example: [false, true, false] tapped at 1 becomes all false, and tapped at 2
                // becomes [false, false, true].
                for (i in styleSelectionModel!!.languageSetBeanList.indices) {
                    if (i == position) {
                        styleSelectionModel!!.languageSetBeanList[i].check =
                            !styleSelectionModel!!.languageSetBeanList[i].check
                    } else {
                        styleSelectionModel!!.languageSetBeanList[i].check = false
                    }
                }
                // A full refresh is used because any row's flag may have changed.
                styleSelectionModel?.langAdapter?.notifyDataSetChanged()
                // The confirm dialog opens on every tap, including one that just unchecked the
                // row.
                val dialog = YOFCustomDialog(this@Stroke_Style_Selection_KT)
                dialog
                    .setMessage(resources.getString(R.string.confirmchoices) + "?")
                    .setTitle(resources.getString((R.string.dig_tips)))
                    .setSingle(false).setNoNext(false)
                    .setOnClickBottomListener(object : YOFCustomDialog.OnClickBottomListener {
                        override fun onPositiveClick() {
                            // Stores the tapped index itself, not its check state; apply writes in
                            // the background.
                            styleSelectionModel?.sharedPreferences!!.edit()
                                .putInt("StrokeStyleSelection", position).apply()
                            dialog.dismiss()
                        }

                        // Cancelling keeps the check marks the tap already set and stores nothing;
                        // it only shows a toast.
                        override fun onNegtiveClick() {
                            Toast.makeText(
                                this@Stroke_Style_Selection_KT,
                                resources.getString(R.string.clicktocancel),
                                Toast.LENGTH_LONG
                            ).show()
                            dialog.dismiss()
                        }

                        override fun onCheckNext(isNoNext: Boolean?) {
                        }
                    }).show()
            }

        })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> {
                finish()
            }
        }
    }
}
