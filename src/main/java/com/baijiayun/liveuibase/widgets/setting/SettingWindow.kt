package com.baijiayun.liveuibase.widgets.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseComplexWindow
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingBeautyFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingMicFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingNavigationFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingOtherFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingPPTFragment
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingRoomControlFragment

import com.baijiayun.liveuibase.widgets.setting.SettingRouter

class SettingWindow(context: Context, fragmentManager: FragmentManager) : BaseComplexWindow(context, fragmentManager), SettingRouter {
    private lateinit var settingNavigationFragment: SettingNavigationFragment

    private lateinit var settingMicFragment: SettingMicFragment

    private lateinit var settingCameraFragment: SettingCameraFragment

    private lateinit var settingPPTFragment: SettingPPTFragment

    private lateinit var settingRoomControlFragment: SettingRoomControlFragment

    private lateinit var settingBeautyFragment: SettingBeautyFragment

    private lateinit var settingOtherFragment: SettingOtherFragment

    private lateinit var clipboardManager: ClipboardManager

    private var lastFragment: Fragment? = null

    private val roomId: String
        get() = mRouterViewModel.liveRoom.roomId.toString()

    override fun initView() {
        initFragment()
        clipboardManager = this.context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        showNavigationFragment()

        handleRoomId()
    }

    override fun isShowBackBtn() = false

    override fun isShowRefreshBtn() = false

    override fun getDefaultWindowTitle() = getString(R.string.bjy_base_setting_title)

    override fun onCreateContainerView(context: Context) {
        val root = LayoutInflater.from(context).inflate(R.layout.uibase_setting_fragment, complexContainer)
        //竖屏下加半弧形背景
        if (isPortrait) {
            root.background = ThemeDataUtil.getBiggerHalfCornerWindowBg(context)
        }
        allowTouch = false
    }

    override fun toCamera() {
        showContainer(settingCameraFragment, R.string.bjy_base_setting_type_camera)
    }

    override fun toMic() {
        showContainer(settingMicFragment, R.string.bjy_base_setting_type_mic)
    }

    override fun toCoursewareRelated() {
        showContainer(settingPPTFragment, R.string.bjy_base_setting_type_courseware_related)
    }

    override fun toRoomControl() {
        showContainer(settingRoomControlFragment, R.string.bjy_base_setting_type_room_control)
    }

    override fun toRoomBeauty() {
        showContainer(settingBeautyFragment, R.string.bjy_base_setting_type_room_beauty)
    }

    override fun toOther() {
        showContainer(settingOtherFragment, R.string.bjy_base_setting_type_other)
    }

    private fun initFragment() {
        settingNavigationFragment = SettingNavigationFragment(this)
        settingNavigationFragment.setRouterViewModel(mRouterViewModel)

        settingCameraFragment = SettingCameraFragment()
        settingCameraFragment.setRouterViewModel(mRouterViewModel)

        settingMicFragment = SettingMicFragment()
        settingMicFragment.setRouterViewModel(mRouterViewModel)

        settingRoomControlFragment = SettingRoomControlFragment()
        settingRoomControlFragment.setRouterViewModel(mRouterViewModel)

        settingPPTFragment = SettingPPTFragment()
        settingPPTFragment.setRouterViewModel(mRouterViewModel)

        settingBeautyFragment = SettingBeautyFragment()
        settingBeautyFragment.setRouterViewModel(mRouterViewModel)

        settingOtherFragment = SettingOtherFragment()
        settingOtherFragment.setRouterViewModel(mRouterViewModel)
    }

    /**
     * 展示导航界面
     */
    private fun showNavigationFragment() {
        val ft = mFragmentManager.beginTransaction()
        //竖屏
        if (isPortrait) {
            ft.replace(R.id.fl_setting_container, settingNavigationFragment)
            ft.commit()
        } else {
            ft.replace(R.id.fl_navigation_container, settingNavigationFragment)
            ft.commit()
        }

    }

    /**
     * 展示具体的配置界面
     */
    private fun showContainer(fragment: Fragment, titleRes: Int) {
        if (isPortrait) {
            `$`.id(R.id.bjy_base_setting_type_container).visibility(View.GONE)
        }
        `$`.id(R.id.bjy_base_setting_container).visibility(View.VISIBLE)
        showFragment(fragment)
        setBackBtnVisibility(View.VISIBLE)
        setTitle(titleRes)
        lastFragment = fragment
    }

    fun toNavigation() {
        if (isPortrait) {
            showNavigationFragment()
        }
        setBackBtnVisibility(View.GONE)
        setTitle(R.string.bjy_base_setting_title)
        removeFragment(lastFragment)
    }

    override fun removeFragment(fragment: Fragment?) {
        if (fragment == null) {
            return
        }
        val ft = mFragmentManager.beginTransaction()
        ft.remove(fragment)
        ft.commitAllowingStateLoss()
    }



    fun setMusicModeChangeListener(musicModeChangeListener: SettingOtherFragment.MusicModeChangeListener) {
        settingOtherFragment.setMusicModeChangeListener(musicModeChangeListener)
    }

    //region 房间号相关
    private fun handleRoomId() {
        val roomIdTextView = `$`.id(R.id.bjy_base_setting_room_id_textview).view() as TextView
        roomIdTextView.text = context.resources.getString(R.string.bjy_base_setting_class_id, roomId)
        `$`.id(R.id.bjy_base_setting_copy_room_id).clicked {
            val clipData = ClipData.newPlainText("roomId", roomIdTextView.text.toString())
            clipboardManager.setPrimaryClip(clipData)
            showToastMessage(context.resources.getString(R.string.bjy_base_setting_copy_class_id))
        }
    }
    //endregion
    //region fragment跳转
    override fun showFragment(fragment: Fragment?) {
        val ft = mFragmentManager.beginTransaction()
        ft.replace(R.id.fl_setting_container, fragment!!)
        ft.commit()
    }

    //endregion

    //region 事件回调
    override fun setBackListener() {
        `$`.id(R.id.iv_complex_window_back).clicked {
            toNavigation()
        }
    }

    override fun setExitListener() {
        `$`.id(R.id.iv_complex_window_exit).clicked {
            routerListener.onDismissSetting()
        }
    }


    //endregion
}
