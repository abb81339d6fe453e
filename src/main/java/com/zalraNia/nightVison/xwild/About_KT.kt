/*
 * Shows an about screen with the product's serial number and version read from a byte array passed
 * in the launching intent, plus the USB device's product name and this app's version name.
 * onCreate first applies the stored language to the resources, then inflates and binds the layout,
 * wires the back and privacy buttons, and starts the PageAboutModel. Only after that does
 * initTempPara read the intent extras and hand off to parseTempPara. parseTempPara reads bytes
 * 0..15 and 32..47 of the array, so the array must hold at least 48 bytes.
 */
package com.zalraNia.nightVison.xwild

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.hardware.usb.UsbDevice
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.zalraNia.nightVison.R
import com.zalraNia.nightVison.databinding.KtAboutBinding
import com.zalraNia.nightVison.viewmodel.PageAboutModel

import java.util.Locale

class About_KT : BaseActivity(), View.OnClickListener {
    private lateinit var sharedPreferences: SharedPreferences
    private var mUsbDevice: UsbDevice? = null
    /**
     * Stored language index: 0 is Simplified Chinese, 1 is English, 2 is Russian, and -1 means
     * nothing is stored yet.
     */
    private var language:Int = 0
    private lateinit var configuration: Configuration
    var stProductSoftVersion: String ?= null
    var tempPara: ByteArray? = null
    private var metrics //屏幕参数
            : DisplayMetrics? = null
    lateinit var dataBinding:KtAboutBinding
    var pageAboutModel:PageAboutModel?=null
    var locale_language: String ?= null
    private var languageStr:String ?= null
    private var tvPname:TextView ? = null
    var tvProductSn:TextView?=null
    var tvSoftVersion:TextView?=null
    var tvHardwareVersion:TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before setContentView so that the layout and every getString call resolve against
        // the updated locale.
        initLanguage()
        setContentView(R.layout.kt_about)
        dataBinding = DataBindingUtil.setContentView(this, R.layout.kt_about);
        dataBinding.title.titleContent.text = resources.getString(R.string.About)
        dataBinding.title.titleBack.setOnClickListener(this)
        dataBinding.btPravicy.setOnClickListener(this)
        pageAboutModel = ViewModelProvider(this).get(PageAboutModel::class.java)
        pageAboutModel?.setContextObject(this)
        pageAboutModel?.init()
        initTempPara()
    }

    /**
     * Reads the "Language" index from the "Nightv" preferences. When an index is stored, it writes
     * the same value back and switches the resources' locale and layout direction; a stored value
     * outside 0..2 leaves the configuration as it is.
     */
    private fun initLanguage() {
        sharedPreferences = getSharedPreferences("Nightv", Context.MODE_PRIVATE)
        configuration = resources.configuration
        metrics = resources.displayMetrics
        locale_language= Locale.getDefault().language
        languageStr = sharedPreferences.getString("LanguageStr", "zh")
        language = sharedPreferences.getInt("Language", -1)
        if (language != -1) {
            when (language) {
                0 -> {
                    sharedPreferences.edit().putInt("Language", 0).commit()
                    configuration.locale = Locale.SIMPLIFIED_CHINESE
                    configuration.setLayoutDirection(Locale.SIMPLIFIED_CHINESE)
                    resources.updateConfiguration(configuration, metrics)
                }
                1 -> {
                    sharedPreferences.edit().putInt("Language", 1).commit()
                    configuration.locale = Locale.ENGLISH
                    configuration.setLayoutDirection(Locale.ENGLISH)
                    resources.updateConfiguration(configuration, metrics)
                }
                2 -> {
                    sharedPreferences.edit().putInt("Language", 2).commit()
                    configuration.locale = Locale("ru")
                    configuration.setLayoutDirection(Locale("ru"))
                    resources.updateConfiguration(configuration, metrics)
                }
            }
        } else {
            // When nothing is stored, this branch only records an index and never changes the
            // configuration, so this launch keeps the system locale.
            if (locale_language === "zh") {
                sharedPreferences.edit().putInt("Language", 0).commit()
            } else if (locale_language === "en") {
                sharedPreferences.edit().putInt("Language", 1).commit()
            } else if (locale_language === "ru") {
                sharedPreferences.edit().putInt("Language", 2).commit()
            }
        }
    }


     /**
      * parseTempPara dereferences both extras with !!, so it runs only when the intent carries
      * both "usbdevice" and "tempPara".
      */
     fun initTempPara() {
        mUsbDevice = intent.getParcelableExtra("usbdevice");
        tempPara = intent.getByteArrayExtra("tempPara")
        if (mUsbDevice != null && tempPara != null) {
           parseTempPara();
        }

    }


    // 从 tempPara 解析产品序列号和版本信息并显示
    fun parseTempPara() {

        // ltsTab becomes the index of the first zero byte in bytes 0..15, which is the serial's
        // length; for example "AB12" followed by a zero gives 4. It stays 0 when there is no zero
        // byte. subByte copies the field again on every pass.
        var ltsTab = 0;
        var versionLength = 0;
        for (i in subByte(tempPara, 0, 16).indices) {
            if (subByte(tempPara, 0, 16).get(i) == 0x0.toByte()) {
                ltsTab = i;
                break;
            }
        }
        // Same scan over the version field at bytes 32..47; versionLength stays 0 when no zero byte is found.
        for (i in subByte(tempPara, 32, 16).indices) {
            if (subByte(tempPara, 32, 16).get(i) == 0x0.toByte()) {
                versionLength = i;
                break;
            }
        }
        Log.e("Wx999888777", "ltsTab:" + ltsTab);

        // When the 7th character of the trimmed version field is "a", the serial is read one byte
        // longer. A field shorter than 7 characters leaves the serial as it is.
        if (String(
                tempPara!!,
                32,
                16
            ).trim().getOrNull(6) == 'a'
        ) {
              // With the example above, ltsTab goes from 4 to 5, so the serial string also takes
              // the byte at index 4.
              ltsTab = ltsTab + 1
        }

        dataBinding.tvProductname.setText( resources.getString(R.string.Product_name) +  mUsbDevice!!.getProductName());
        // The String(bytes, offset, length) constructor decodes with the platform default charset.
        // A length of 0 gives "", which is shown as the text "null".
        val product_sn: String = if (String(tempPara!!, 0, ltsTab) == "") "null" else String(tempPara!!, 0, ltsTab)
        dataBinding.tvProductsn.setText(resources.getString(R.string.Product_SN) + product_sn)
        // Uses the same rule for the version field at offset 32, so a versionLength of 0 also
        // displays "null".
        val string_product_soft_version: String =
            if (String(tempPara!!, 32, versionLength) == "") "null" else String(
                tempPara!!,
                32,
                versionLength
            )
        dataBinding.tvHardwareversion.setText(resources.getString(R.string.Product_soft_version) + string_product_soft_version)
        // getVersionName returns null on failure, and string concatenation then shows "null".
        dataBinding.tvSoftversion.setText(resources.getString(R.string.Soft_version) + getVersionName(this))
    }

    /**
     * Copies length bytes starting at off into a new array. It throws when b is null or when off +
     * length runs past the end of b.
     */
    fun subByte(b: ByteArray?, off: Int, length: Int): ByteArray {
        val b1 = ByteArray(length)
        System.arraycopy(b, off, b1, 0, length)
        return b1
    }

    fun convertTwoSignInt(b1: Byte): Byte {
        return (b1.toInt() and 0xFF).toByte()
    }

    /**
     * 获取应用程序版本（versionName）
     *
     * @param context
     * @return 当前应用的版本名称
     */
    @Synchronized
    fun getVersionName(context: Context): String? {
        // Any exception from the package lookup is printed and turned into a null result, so
        // callers must allow for null.
        return try {
            val manager = context.packageManager
            val info = manager.getPackageInfo(context.packageName, 0)
            info.versionName
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }


    /**
     * The back arrow closes this screen, and the privacy button opens UserAgreement_KT on top of
     * it.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.title_back -> finish()
            R.id.bt_pravicy -> startActivity(
                Intent(
                    this,
                    UserAgreement_KT::class.java
                )
            )
        }

    }


}
