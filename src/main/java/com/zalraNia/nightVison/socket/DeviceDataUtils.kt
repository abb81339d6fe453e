/*
 * Frames strings for the device socket and unpacks received frames. encodeData puts a 9-byte
 * header before the payload and appends SLIP_END; the header holds a mode byte, four flag bytes
 * and a little-endian length. decodeData reads up to the first SLIP_END and lets isDataRight check
 * and repair the header. It then either unescapes the payload with decodeSlip or copies it as is,
 * and listToString turns the bytes back into text; a null result means the frame was rejected.
 */
package com.zalraNia.nightVison.socket

import android.util.Log
import com.blankj.utilcode.util.GsonUtils

/**
 * Frame terminator: decodeData stops at its first occurrence, so it must not appear as a plain
 * header byte.
 */
private const val SLIP_END: Int = 0xc0
private const val SLIP_ESC = 0xdb
private const val SLIP_ESC_END = 0xdc
private const val SLIP_ESC_ESC = 0xdd

/**
 * Header byte 0: ESC_YES makes decodeData unescape the payload, while ESC_NO makes it copy the
 * payload raw.
 */
private const val ESC_YES = 0xde
private const val ESC_NO = 0xdf

/**
 * Flags in header bytes 1 to 4: a 1 marks that the length byte four places later was SLIP_END and
 * was sent as 0.
 */
private const val DATA_SLIP_END_YES = 1
private const val DATA_SLIP_END_NO = 0

object DeviceDataUtils {

    /**
     * 对数据进行转义 和 拼接头部信息
     */
    @JvmStatic
    fun encodeData(data: String): ByteArray {
        val dataByteArray = data.toByteArray()
        var dataList = arrayListOf<Int>()
        dataByteArray.forEach {
            // 比较的是有符号字节值
            when(it.toInt()) {
                SLIP_END -> {
                    dataList.add(SLIP_ESC)
                    dataList.add(SLIP_ESC_END)
                }
                SLIP_ESC -> {
                    dataList.add(SLIP_ESC)
                    dataList.add(SLIP_ESC_ESC)
                }
                else -> {
                    dataList.add(it.toInt())
                }
            }

        }
        // The length written below counts this terminator, so a whole frame is 9 + dataSize bytes.
        dataList.add(SLIP_END)

        val data2Send = arrayListOf<Int>()
        val dataSize = dataList.size
        for (i in 0..8) {
            data2Send.add(0)
        }
        data2Send.addAll(dataList)
        data2Send[0] = ESC_NO
        // Length goes low byte first: 300 gives 0x2c, 0x01, 0, 0.
        data2Send[5] = dataSize and 0xff
        data2Send[6] = dataSize shr 8 and 0xff
        data2Send[7] = dataSize shr 16 and 0xff
        data2Send[8] = dataSize shr 24 and 0xff

        // 长度字节中出现 SLIP_END 时置 0，并在对应标志位记录
        for (i in 5 until 9) {
            if (data2Send[i] == SLIP_END) {
                data2Send[i - 4] = DATA_SLIP_END_YES
                data2Send[i] = 0
            }
        }

        var array = ByteArray(data2Send.size)
        data2Send.forEachIndexed { index, it ->
            array[index] = it.toByte()
        }
        return array
    }

    /**
     * 对数据进行解调 若返回null则为无效数据
     */
    @JvmStatic
    fun decodeData(byteArray: ByteArray): String? {
        val inputData = arrayListOf<Int>()
        for (byte in byteArray) {
            val data = DigitalTransUtil.byteToInteger(byte)
            // The terminator is kept as the last value so decodeSlip can see it; bytes after it
            // are dropped.
            if (data == SLIP_END) {
                inputData.add(data)
                break
            }
            data?.let {
                inputData.add(it)
            }
        }
        Log.d("TCP", "收到的数据经过算法后:" + GsonUtils.toJson(inputData))

        if (isDataRight(inputData)) {
            return if (inputData[0] == ESC_YES) {
                val dataToDecode = arrayListOf<Int>()
                inputData.forEachIndexed { index, it ->
                    if (index in 9 until inputData.size) {
                        dataToDecode.add(it)
                    }
                }
                decodeSlip(dataToDecode)
            } else {
                val regularData = arrayListOf<Int>()
                inputData.forEachIndexed { index, it ->
                    if (index in 9 until inputData.size - 1) {
                        regularData.add(it)
                    }
                }
                listToString(regularData)
            }
        }
        return null
    }

    /**
     * 判断是否是有效数据
     */
    private fun isDataRight(inputData: ArrayList<Int>): Boolean {
        // Needs more than 10 values: 9 header bytes, at least one payload byte and the terminator.
        if (inputData.size <= 10) {
            return false
        }
        if (inputData[0] != ESC_YES && inputData[0] != ESC_NO) {
            return false
        }
        for (i in 1 until 5) {
            if (inputData[i] != DATA_SLIP_END_YES && inputData[i] != DATA_SLIP_END_NO) {
                return false
            }
            if (inputData[i] == DATA_SLIP_END_YES) {
                // Puts back the length byte that encodeData zeroed, before the length is summed.
                inputData[i + 4] = SLIP_END
            }
        }
        val dataSize = inputData[5] + 0 + (inputData[6] shl 8) + (inputData[7] shl 16) + (inputData[8] shl 24)
        return dataSize + 9 == inputData.size
    }

    /**
     * 解码
     * 未遇到结束符或转义出错时返回null 不可使用
     */
    private fun decodeSlip(inputData: ArrayList<Int>): String? {
        val decodeList = arrayListOf<Int>()
        // Starts as an error and is cleared only by a SLIP_END with no escape pending; 0x41, 0xdb,
        // 0xdc, 0xc0 gives the bytes 0x41, 0xc0, and input without a terminator gives null.
        var isHaveError = true
        var isHaveEsc = false
        inputData.forEach {
            when (it) {
                SLIP_END -> {
                    if (!isHaveEsc) {
                        isHaveError = false
                    }
                }
                SLIP_ESC -> {
                    if (isHaveEsc) {
                        isHaveError = true
                    } else {
                        isHaveEsc = true
                    }
                }
                SLIP_ESC_END -> {
                    if (isHaveEsc) {
                        isHaveEsc = false
                        decodeList.add(SLIP_END)
                    } else {
                        decodeList.add(it)
                    }
                }
                SLIP_ESC_ESC -> {
                    if (isHaveEsc) {
                        isHaveEsc = false
                        decodeList.add(SLIP_ESC)
                    } else {
                        decodeList.add(it)
                    }
                }
                else -> {
                    decodeList.add(it)
                }
            }
        }
        if (isHaveError) {
            return null
        }
        return listToString(decodeList)
    }

    private fun listToString(list: ArrayList<Int>): String {
        val array = ByteArray(list.size)
        list.forEachIndexed { index, it ->
            array[index] = it.toByte()
        }
        // Each value is cut to its low byte and decoded with the platform default charset.
        return String(array)
    }
}
