/*
 * A device-check view model that holds the current test step and publishes network, speed and
 * earphone results through LiveData for screens to observe. setContext must run before anything
 * else: it stores the context and builds the web server from a base URL, which the
 * "speed.test.url" system property can override. The download and upload tests time a transfer by
 * wall clock, convert it to Mbps and post the result with postValue from their callbacks. Earphone
 * and step updates use setValue instead, so they must be called on the main thread.
 */
package com.baijiayun.liveuibase.devicetesting

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothProfile
import android.content.Context
import android.media.AudioManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.baijiahulian.common.networkv2.BJDownloadCallback
import com.baijiahulian.common.networkv2.BJProgressCallback
import com.baijiahulian.common.networkv2.BJResponse
import com.baijiahulian.common.networkv2.HttpException
import com.baijiayun.livecore.network.LPWebServer
import com.baijiayun.livecore.network.request.DownLoadManager
import com.baijiayun.livecore.utils.LPJsonUtils
import com.baijiayun.liveuibase.R
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

class DeviceTestingViewModel: ViewModel() {
    /**
     * The order of these steps is only a listing: this class stores whatever step it is given and
     * never advances it itself.
     */
    enum class TestStep {
        Start,
        TestNet,
        TestCamera,
        TestSpeaker,
        TestMic,
        TestEnd,
    }

    enum class NetState {
        None, Wifi, Mobile
    }

    private lateinit var context: Context
    private lateinit var downloadManager: DownLoadManager
    private lateinit var webServer: LPWebServer
    var isRepeatCheck = false
    /**
     * Read afresh on every access, so reading it before setContext has stored the lateinit context
     * throws.
     */
    private val baseUrl get() = System.getProperty("speed.test.url", context.getString(R.string.bjy_base_device_testing_speed_url))

    /**
     * Speed in Mbps, rounded to two decimals by getSpeed, or 0 when the test fails.
     */
    val uploadSpeed by lazy {
        MutableLiveData<Float>()
    }

    val downloadSpeed by lazy {
        MutableLiveData<Float>()
    }

    private val testStep by lazy {
        MutableLiveData<TestStep>()
    }

    val netState by lazy {
        MutableLiveData<NetState>()
    }

    val netIp by lazy {
        MutableLiveData<String>()
    }

    val earphoneState by lazy {
        MutableLiveData<Boolean>()
    }

    private fun getSpeed(start: Long, end: Long, size: Int) :Float {
        // Elapsed time in seconds to the millisecond, and at least one millisecond, so the
        // division never hits zero.
        val time = (end - start).coerceAtLeast(1) / 1000.0
        // Megabits per second: 25 MB in 4.7 s gives 25*8388608/4.7/1000000 = 44.62.
        // size must stay below 256 or the Int product overflows.
        val speed = size * 1024 * 1024 * 8 / time / 1000000
        //设置小数点后两位
        return BigDecimal(speed).setScale(2, RoundingMode.HALF_UP).toFloat()
    }

    /**
     * Any existing file at filePath is deleted and recreated empty, so the download always starts
     * from a fresh file.
     */
    fun downloadTest(filePath: String) {
        val f = File(filePath)
        if (f.exists()) {
            f.delete()
        }
        f.createNewFile()
        // 26214400 bytes is 25 * 1024 * 1024, which matches the size of 25 passed to getSpeed
        // below.
        val url = "$baseUrl/appapi/detection/download?size=26214400"
        // The start time is taken before the request is queued, so the measured time includes
        // connection setup as well as the transfer.
        val start = System.currentTimeMillis()
        DownLoadManager.getInstance(context).downloadFile(url, f, object : BJDownloadCallback {
            override fun onDownloadFinish(response: BJResponse?, file: File?) {
                val end = System.currentTimeMillis()
                downloadSpeed.postValue(getSpeed(start, end, 25))
            }

            override fun onFailure(exception: HttpException?) {
                // A failed test counts as 0 Mbps, so the check can still go on.
                downloadSpeed.postValue(0f)
            }
            override fun onProgress(bytesWritten: Long, totalBytes: Long) {

            }

        })
    }

    fun getEarphoneStatus(context: Context) {
        // 如果有线耳机是开启的，则中断并返回
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // A wired headset settles the result at once, and Bluetooth is not checked.
        if (audioManager.isWiredHeadsetOn) {
            earphoneState.value = true
            return
        }

        // 判断蓝牙是否播放
        // null on a device without Bluetooth
        val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled) {
            val a2dp= bluetoothAdapter.getProfileConnectionState(BluetoothProfile.A2DP)
            val headset = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEADSET)
            val health = bluetoothAdapter.getProfileConnectionState(BluetoothProfile.HEALTH)
            val stateList = arrayOf(a2dp, headset, health)
            // If any one of the A2DP, HEADSET or HEALTH profiles is connected, find returns
            // STATE_CONNECTED. Otherwise the -1 fallback leads to false.
            val state = stateList.find {
                it == BluetoothProfile.STATE_CONNECTED
            } ?: -1
            if (state != -1) {
                earphoneState.value = true
                return
            }
        }
        earphoneState.value = false
    }

    /**
     * Returns the mutable LiveData itself, so callers can observe it and also write to it.
     */
    fun getTestStepChange() = testStep

    fun setContext(context: Context) {
        this.context = context
        this.webServer = LPWebServer.getNewInstance(context, baseUrl, "")
        this.downloadManager = DownLoadManager.getInstance(context)
    }

    fun setTestStep(step: TestStep) {
        testStep.value = step
    }

    /**
     * Each result flag starts true. None of the methods here change them.
     */
    var netResult = true
    var cameraResult = true
    var speakerResult = true
    var micResult = true
    var netType = ""

    fun uploadNetTest(filePath: String) {
        val start = System.currentTimeMillis()
        // getSpeed is given a fixed size of 10 MB, so the rate is only correct when the file at
        // filePath is that size.
        webServer.testUploadNetSpeed(filePath, object : BJProgressCallback {
            override fun onResponse(response: BJResponse?) {
                val end = System.currentTimeMillis()
                uploadSpeed.postValue(getSpeed(start, end, 10))
                //将string转jsoObject
                val jsonObject = LPJsonUtils.toJsonObject(response?.responseString)
                // The "data" field of the JSON response is taken as the client's IP address.
                netIp.postValue(jsonObject.get("data").asString)
            }

            override fun onFailure(exception: HttpException?) {
                uploadSpeed.postValue(0f)
                // On failure the upload speed is 0 and the IP shows the localized "unknown" text,
                // so observers still receive both values.
                netIp.postValue(context.getString(R.string.bjy_base_device_testing_net_unknown))
            }
            override fun onProgress(bytesWritten: Long, totalBytes: Long) {

            }

        })
    }
}
