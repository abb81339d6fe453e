/*
 * Lets the user choose the app language from a list and restarts the app to apply it. onCreate
 * binds the layout and initialises LanguageSetModel, then initData builds one LanguageSetBean for
 * each entry in the model's langData and shows them in a RecyclerView. A tap updates the check
 * marks and opens a confirmation dialog. Confirming writes "LanguageStr" and the tapped position
 * as "Language" into the model's SharedPreferences, the same index that About_KT.initLanguage maps
 * to a locale, and then relaunches MainActivity_cp09 in a fresh task.
 */
package com.zalraNia.nightVison.xwild

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.adapter.LanguageSetAdapter
import com.zalraNia.nightVison.cp09.MainActivity_cp09
import com.zalraNia.nightVison.bean.LanguageSetBean
import com.zalraNia.nightVison.databinding.KtLanguagesetBinding
import com.zalraNia.nightVison.tools.YOFCustomDialog
import com.zalraNia.nightVison.viewmodel.LanguageSetModel

class LanguageSet_KT :BaseActivity() , View.OnClickListener{
    var language_set: RecyclerView ?= null
    var  languageSetModel: LanguageSetModel ? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.kt_languageset)
        var binding: KtLanguagesetBinding = DataBindingUtil.setContentView(this, R.layout.kt_languageset)
        language_set = findViewById(R.id.language_set)
        binding.titleBar.titleContent.text = resources.getString(R.string.languageSetting)
        binding.titleBar.titleBack.setOnClickListener(this)
        languageSetModel = ViewModelProvider(this).get(LanguageSetModel::class.java)
        languageSetModel?.setContextObject(this)
        // init has to run before initData, because initData dereferences langData with !! and
        // reads language and languageSetBeanList from the model.
        languageSetModel?.init()
        initData()

    }

    private fun initData() {
        var langdata = languageSetModel?.langData!!;
        var language = languageSetModel?.language ;
        for (i in langdata.indices) {
            var bean = LanguageSetBean()
            // Only the row whose index equals the model's language starts checked; a null language
            // or a value outside the list leaves every row unchecked.
            bean.check = language != null &&  language == i ;
            bean.langName = languageSetModel?.checkLang(i);
            bean.langTab = langdata[i];
            languageSetModel?.languageSetBeanList ?.add(bean);
        }
        languageSetModel?.langAdapter = LanguageSetAdapter<LanguageSetBean>(
            this@LanguageSet_KT,
            languageSetModel?.languageSetBeanList,
            R.layout.item_language_set
        )
        language_set?.setLayoutManager(LinearLayoutManager(this@LanguageSet_KT))
        language_set?.setAdapter(languageSetModel?.langAdapter)
        languageSetModel?.langAdapter ?.setItemOnClickListener(object : LanguageSetAdapter.SetItemOnClick {
            override fun click(position: Int) {
                // The tapped row toggles and every other row is cleared; for example, [true,
                // false, false] becomes [false, true, false] after tapping row 1. Tapping an
                // already checked row unchecks it, and the dialog still opens.
                for (i in languageSetModel?.languageSetBeanList !!.indices) {
                    if (i == position) {
                        languageSetModel?.languageSetBeanList !!.get(i).check = !languageSetModel?.languageSetBeanList !!.get(i).check ;
                    } else {
                        languageSetModel?.languageSetBeanList !!.get(i).check =false ;
                    }
                }
                languageSetModel?.langAdapter  ?.notifyDataSetChanged();

                // The message joins the confirmation text, the tapped row's language name and a
                // question mark.
                val dialog = YOFCustomDialog(this@LanguageSet_KT)
                dialog.setMessage(resources.getString(R.string.confirmchoices)  + languageSetModel?.languageSetBeanList  !!.get(position).getLangName() + '?').setTitle(resources.getString(R.string.dig_tips))
                    .setSingle(false).setNoNext(false)
                    .setOnClickBottomListener(object : YOFCustomDialog.OnClickBottomListener {
                        override fun onPositiveClick() {
                            // Only positions 0 and 1 set languages; for any other position,
                            // languages keeps its previous value and is written as "LanguageStr",
                            // while "Language" still receives the position.
                            when (position) {
                                0 -> languageSetModel?.languages = "zh";
                                1 -> languageSetModel?.languages = "en";
                            }
                            // commit writes synchronously, so both values are saved before the
                            // restart below recreates the screens that read them.
                            languageSetModel?.sharedPreferences !!.edit()
                                .putString("LanguageStr", languageSetModel?.languages).commit()
                            languageSetModel?.sharedPreferences !!.edit()
                                .putInt("Language", position).commit()
                            dialog.dismiss()
                            this@LanguageSet_KT.finish()
                            restartApp()
                        }

                        // Cancelling only dismisses the dialog; the check marks keep the state set
                        // by the tap.
                        override fun onNegtiveClick() {
                            Toast.makeText(this@LanguageSet_KT,
                                resources.getString(R.string.clicktocancel), Toast.LENGTH_LONG
                            ).show()
                            dialog.dismiss()
                        }

                        override fun onCheckNext(isNoNext: Boolean?) {
                        }
                    }).show()

            }

        })
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TASK together with FLAG_ACTIVITY_NEW_TASK removes every activity in the
     * current task, so each screen opened afterwards is created fresh and reads the new stored
     * language.
     */
    fun restartApp() {
        val intent = Intent(this, MainActivity_cp09::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        finish()
        startActivity(intent)
    }
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> finish()
        }
    }
}
