/*
 * Builds and runs a popup that shows bonus-point rankings, with a layout that depends on whether
 * the user is a teacher or assistant and on whether showBonusPointsTab allows a second, group
 * page. The init block calls initView first and subscribe second. This order matters because the
 * subscription handler writes into allUserFragment, groupRankFragment and remainTv, which initView
 * creates. Rank data comes from toolBoxVM and is sent to a fragment by its type. selectIndex ties
 * the top-N picker label to the size of the last TYPE_ALL request.
 */
package com.baijiayun.liveuibase.toolbox.bonuspoints

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseUIConstant
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.showBonusPointsTab
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.utils.drawable.StateListDrawableBuilder
import com.baijiayun.liveuibase.widgets.popupwindow.BaseSelectWindow
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * The window's content comes from onCreateView; initView then fills in the views through the lazy
 * lookups below.
 */
class BonusPointsWindow(context: Context) : BaseWindow(context) {

  /**
   * Called when the close icon is tapped; while it is null the tap does nothing.
   */
  var closeListener: View.OnClickListener? = null

  /**
   * helpIv anchors the help popup in the single-page layout and tabHelpIv in the tabbed layout;
   * both are tinted together while the popup is open.
   */
  private var helpIv: ImageView? = null
  private var tabHelpIv: ImageView? = null

  private val viewPager: ViewPager by lazy {
    view.findViewById(R.id.bonus_points_viewpager)
  }

  private val tabLayout: TabLayout by lazy {
    view.findViewById(R.id.bonus_points_tab)
  }

  /**
   * groupRankFragment is created only when the group tab is shown, so it stays null in the
   * single-page layout.
   */
  private var allUserFragment: BonusPointsFragment? = null
  private var groupRankFragment: BonusPointsFragment? = null

  /**
   * The five tips listed in the help popup.
   */
  private val helpList: ArrayList<String> by lazy {
    arrayListOf(
        getString(R.string.base_bouns_points_help_tip_1),
        getString(R.string.base_bouns_points_help_tip_2),
        getString(R.string.base_bouns_points_help_tip_3),
        getString(R.string.base_bouns_points_help_tip_4),
        getString(R.string.base_bouns_points_help_tip_5)
    )
  }

  /**
   * Index into rankSelectTopList; it stays -1 until subscribe runs with a room, then becomes 1 to
   * match the initial top-10 request.
   */
  private var selectIndex = -1

  private var remainTv: TextView? = null

  init {
    initView()

    subscribe()
  }

  private fun initView() {
    // Without a FragmentActivity there is no FragmentManager for the pager, so nothing is set up;
    // results that arrive later are dropped because the fragments and remainTv stay null.
    if (context !is FragmentActivity) return

    // True if either the room-level role or the group-level role is teacher or assistant.
    val teacherOrAssistant =
        routerListener.liveRoom?.isTeacherOrAssistant == true || routerListener.liveRoom?.isGroupTeacherOrAssistant == true

    val titleTv = view.findViewById<TextView>(R.id.title_tv)
    val selectLlContainer = view.findViewById<View>(R.id.select_ll_container)
    val selectTopArrowIv = view.findViewById<ImageView>(R.id.select_top_arrow_iv)
    val rankSelectTopList = context.resources.getStringArray(R.array.base_rank_select_top).asList()
    val selectTopTv = view.findViewById<TextView>(R.id.select_top_tv)

    val pointsRankDescContainer = view.findViewById<View>(R.id.points_rank_desc_container)

    helpIv = view.findViewById(R.id.bonus_points_help_iv)
    tabHelpIv = view.findViewById(R.id.bonus_points_tab_help_iv)

    val bonusPointsIv = view.findViewById<View>(R.id.bonus_points_iv)

    val bonusPointsMyTv = view.findViewById<TextView>(R.id.bonus_points_my_tv)
    val bonusPointsTv = view.findViewById<TextView>(R.id.bonus_points_tv)
    val divTab = view.findViewById<View>(R.id.div_tab)
    val divSubtitle = view.findViewById<View>(R.id.div_subtitle)

    view.findViewById<View>(R.id.bonus_points_close_iv).setOnClickListener {
      closeListener?.onClick(it)
    }

    if (teacherOrAssistant) {
      titleTv.text = getString(R.string.base_bonus_points_rank)
      view.findViewById<View>(R.id.bottom_container).visibility = View.VISIBLE
    } else {
      titleTv.text = getString(R.string.base_my_bonus_points)
      view.findViewById<View>(R.id.bottom_container).visibility = View.GONE

      helpIv?.visibility = View.GONE
      tabHelpIv?.visibility = View.GONE
    }

    helpIv?.setOnClickListener {
      showBonusPointsHelpPopupWindow()
    }

    tabHelpIv?.setOnClickListener {
      showBonusPointsHelpPopupWindow()
    }

    // Index 1 matches selectIndex = 1 and the initial request for 10 entries in subscribe, because
    // picker position 1 maps to a top-N of 10.
    selectTopTv.text = rankSelectTopList[1]

    remainTv = view.findViewById(R.id.remain_tv)

    // Shows the endless placeholder until the first TYPE_ALL or TYPE_MY result replaces it with
    // remainPoints.
    remainTv?.text = getString(R.string.base_bonus_points_ramain, getString(R.string.base_bonus_points_endless))

    val showTab = showBonusPointsTab(routerListener.liveRoom)

    // 老师、助教 展示全部用户排名；学生 展示 个人信息。
    if (showTab) {
      allUserFragment = BonusPointsFragment(teacherOrAssistant)
      groupRankFragment = BonusPointsFragment(teacherOrAssistant)

      tabLayout.visibility = View.VISIBLE
      if (teacherOrAssistant) {
        pointsRankDescContainer.visibility = View.GONE
        divSubtitle.visibility = View.GONE
        helpIv?.visibility = View.GONE
        tabHelpIv?.visibility = View.VISIBLE
      } else {
        pointsRankDescContainer.visibility = View.VISIBLE
        bonusPointsMyTv?.text = getString(R.string.base_my_rank)
        bonusPointsTv?.text = getString(R.string.base_bonus_points)
      }
    } else {
      // Single-page layout: only position 0 exists, so the pager never asks for groupRankFragment.
      allUserFragment = BonusPointsFragment(teacherOrAssistant)
      tabLayout.visibility = View.GONE
      divTab.visibility = View.GONE
      pointsRankDescContainer.visibility = View.VISIBLE
      if (teacherOrAssistant) {
        bonusPointsIv.visibility = View.GONE

        bonusPointsMyTv?.text = getString(R.string.base_rank)
        bonusPointsMyTv?.typeface = Typeface.DEFAULT_BOLD
        bonusPointsMyTv?.setTextColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                context,
                R.attr.base_theme_window_main_text_color
            )
        )

        helpIv?.visibility = View.VISIBLE
        tabHelpIv?.visibility = View.GONE
      } else {
        bonusPointsMyTv?.text = getString(R.string.base_my_rank)
      }
    }

    // Page count for the adapter; it also decides whether a second tab is looked up.
    val allTabCount = if (showTab) 2 else 1

    // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is moved to the resumed
    // state.
    val adapter: FragmentPagerAdapter = object : FragmentPagerAdapter(
        (context as FragmentActivity).supportFragmentManager,
        FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
    ) {
      override fun getItem(position: Int): Fragment {
        return if (position == 0) {
          // The !! holds because position 1 exists only when allTabCount is 2, and that happens
          // only when showTab created groupRankFragment.
          allUserFragment!!
        } else {
          groupRankFragment!!
        }
      }

      override fun getCount(): Int {
        return allTabCount
      }
    }

    viewPager.adapter = adapter

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
      ) {
      }

      // Students see the header labels switch between personal and group wording. Teachers see the
      // top-N picker only on page 0, because the picker only requests TYPE_ALL lists.
      override fun onPageSelected(position: Int) {
        // 是否展示 选择排名的tab
        if (!teacherOrAssistant) {
          if (position == 0) {
            bonusPointsMyTv?.text = getString(R.string.base_my_rank)
            bonusPointsTv?.text = getString(R.string.base_bonus_points)
          } else {
            bonusPointsMyTv?.text = getString(R.string.base_my_group_rank)
            bonusPointsTv?.text = getString(R.string.base_bonus_points_group_total)
          }
        } else {
          selectLlContainer.visibility = if (position == 0) View.VISIBLE else View.GONE
        }
      }

      override fun onPageScrollStateChanged(state: Int) {
      }
    })
    // Creates one tab per adapter page, so getTabAt below must run after this call.
    tabLayout.setupWithViewPager(viewPager)

    // TAB选中/非选中UI
    val normalBg: Drawable = DrawableBuilder()
        .rectangle()
        .cornerRadii(
            com.baijiayun.livecore.utils.DisplayUtils.dip2px(context, 2f),
            com.baijiayun.livecore.utils.DisplayUtils.dip2px(context, 2f),
            0,
            0
        )
        .strokeWidth(DisplayUtils.dip2px(context, 0.5f))
        .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
        .build()

    // Selected tab background: same shape, filled with the theme product color and no outline.
    val selectedBg: Drawable = DrawableBuilder()
        .rectangle()
        .cornerRadii(
            com.baijiayun.livecore.utils.DisplayUtils.dip2px(context, 2f),
            com.baijiayun.livecore.utils.DisplayUtils.dip2px(context, 2f),
            0,
            0
        )
        .solidColor(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(
                context,
                R.attr.base_theme_live_product_color
            )
        )
        .build()

    // Text color switches between the positive text color and the main text color based on the
    // selected state.
    val textColorList = DisplayUtils.getColorStateList(
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context,
            R.attr.base_theme_dialog_positive_text_color
        ),
        ThemeDataUtil.getColorFromThemeConfigByAttrId(
            context,
            R.attr.base_theme_window_main_text_color
        ),
        BaseUIConstant.ResStateType.selected
    )

    val allUserTab = tabLayout.getTabAt(0)
    val groupTab = if (allTabCount == 2) tabLayout.getTabAt(1) else null

    if (allUserTab != null) {
      allUserTab.setCustomView(R.layout.uibase_custom_tab_item)

      val allUserTv = allUserTab.customView?.findViewById<TextView>(R.id.tab_tv)
      allUserTv?.text = getString(if (teacherOrAssistant) R.string.base_all_user else R.string.base_my)
      allUserTv?.setTextColor(textColorList)

      allUserTv?.background = StateListDrawableBuilder()
          .normal(normalBg)
          .selected(selectedBg)
          .build()

      // Selecting the first tab explicitly makes its selected background and text color show from
      // the start.
      allUserTab.select()
    }

    if (groupTab != null) {
      groupTab.setCustomView(R.layout.uibase_custom_tab_item)

      val groupUserTv = groupTab.customView?.findViewById<TextView>(R.id.tab_tv)
      groupUserTv?.text = getString(if (teacherOrAssistant) R.string.base_group_rank else R.string.base_my_group)
      groupUserTv?.setTextColor(textColorList)

      groupUserTv?.background = StateListDrawableBuilder()
          .normal(normalBg)
          .selected(selectedBg)
          .build()
    }

    selectLlContainer.background = DrawableBuilder().solidColor(
        ContextCompat.getColor(context, R.color.base_main_color_layer_10)
    ).cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
        .build()

    // A new picker is built on each tap with the current selectIndex. The arrow points up while
    // the picker is open, and the dismiss listener turns it back down.
    selectLlContainer.setOnClickListener {
      val selectWindow = BaseSelectWindow(
          context,
          rankSelectTopList,
          selectIndex
      )

      selectWindow.itemClickListener = object : BaseSelectWindow.OnItemClickListener {
        override fun onItemClick(
          v: View,
          position: Int
        ) {
          // Choosing the entry that is already selected sends no request and only closes the
          // picker.
          if (selectIndex != position) {
            selectIndex = position
            selectTopTv.text = rankSelectTopList[position]
            // Picker position maps to list size: for example 2 gives TYPE_ALL with 20, 3 gives
            // 100, and 0 falls to the else branch for 5.
            routerListener.liveRoom?.toolBoxVM?.requestBonusPointsRankList(
                LPConstants.BonusPointType.TYPE_ALL,
                when (position) {
                  1 -> 10
                  2 -> 20
                  3 -> 100
                  else -> 5
                }
            )
          }

          selectWindow.dismiss()
        }
      }

      selectWindow.setOnDismissListener {
        selectTopArrowIv.setImageResource(R.drawable.base_ic_baseline_keyboard_arrow_down)
      }
      selectWindow.show(it)

      selectTopArrowIv.setImageResource(R.drawable.base_ic_baseline_keyboard_arrow_up)
    }
  }

  // 帮助弹窗
  private fun showBonusPointsHelpPopupWindow() {
    // The help tips reuse the selection popup with a pointer triangle; nothing is done when an
    // item is clicked.
    val selectWindow = BaseSelectWindow(context, helpList, withTriangle = true)

    // 弹窗消失时，显示icon未选中颜色
    selectWindow.setOnDismissListener {
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        tabHelpIv?.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.base_local_icon_color_normal)
        )
        helpIv?.imageTintList = ColorStateList.valueOf(
            ContextCompat.getColor(context, R.color.base_local_icon_color_normal)
        )
      }
    }
    // Shifts the popup from its anchor; together with the -2 passed to show, this places the
    // triangle under the icon.
    selectWindow.initCustomOffset(-50, -8)

    // Uses the same showBonusPointsTab check as initView, so the anchor is the help icon that
    // initView made visible for a teacher.
    if (showBonusPointsTab(routerListener.liveRoom)) {
      selectWindow.show(tabHelpIv, -2)
    } else {
      selectWindow.show(helpIv, -2)
    }

    // 弹窗显示时，helpIV显示主色
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // Both icons are tinted whichever one is the anchor, and the dismiss listener restores both;
      // the tinting only runs on Lollipop and above.
      helpIv?.imageTintList = ColorStateList.valueOf(
          ThemeDataUtil.getColorFromThemeConfigByAttrId(
              context,
              R.attr.base_theme_live_product_color
          )
      )
      tabHelpIv?.imageTintList = ColorStateList.valueOf(
          ThemeDataUtil.getColorFromThemeConfigByAttrId(
              context,
              R.attr.base_theme_live_product_color
          )
      )
    }
  }

  /**
   * Does nothing without a live room, which leaves selectIndex at -1. The subscription is added to
   * compositeDisposable and handled on the main thread because it updates views.
   */
  private fun subscribe() {
    val room = routerListener.liveRoom
    if (room != null) {
      compositeDisposable.add(
          room.toolBoxVM.observableOfBonusPointsRankList.observeOn(AndroidSchedulers.mainThread())
              .subscribe {
                // TYPE_ALL and TYPE_MY go to the first page and update the remaining points; every
                // other type, including the group types requested below, goes to the group page.
                when (it.type) {
                  LPConstants.BonusPointType.TYPE_ALL, LPConstants.BonusPointType.TYPE_MY -> {
                    allUserFragment?.setBonusPointsRankList(it)
                    remainTv?.text = getString(R.string.base_bonus_points_ramain, it.remainPoints.toString())
                  }
                  else -> groupRankFragment?.setBonusPointsRankList(it)
                }
              }
      )
      // 老师开启全部排名，请求top 10排行版
      room.toolBoxVM.requestBonusPointsRankList(
          if (room.isTeacherOrAssistant || room.isGroupTeacherOrAssistant) LPConstants.BonusPointType.TYPE_ALL
          else LPConstants.BonusPointType.TYPE_MY,
          10
      )
      // The group list is requested only when the group page exists to show it, asking for 100
      // entries of the type that fits the role.
      if (showBonusPointsTab(room)) {
        // 老师开启小组排名，请求top 100排行版
        room.toolBoxVM.requestBonusPointsRankList(
            if (room.isTeacherOrAssistant || room.isGroupTeacherOrAssistant) LPConstants.BonusPointType.TYPE_GROUP
            else LPConstants.BonusPointType.TYPE_MY_GROUP,
            100
        )
      }

      // Matches the 10-entry request above and the label set in initView.
      selectIndex = 1
    }
  }

  /**
   * The window is inflated without a parent, so the layout's root sizing is left to the caller of
   * onCreateView.
   */
  override fun onCreateView(context: Context): View {
    val view = View.inflate(
        context,
        R.layout.uibase_window_bonus_points,
        null
    )

    // Portrait uses the background with rounded top corners from getBiggerHalfCornerWindowBg;
    // landscape uses the common window background.
    view.background = if (DisplayUtils.isPortrait(context)) {
      ThemeDataUtil.getBiggerHalfCornerWindowBg(context)
    } else {
      ThemeDataUtil.getCommonWindowBg(context)
    }

    allowTouch = false

    return view
  }
}
