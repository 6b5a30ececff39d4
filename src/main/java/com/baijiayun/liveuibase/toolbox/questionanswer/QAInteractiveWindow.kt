/*
 * Shows the question-and-answer window: a tab bar over a pager of QADetailFragment pages, a button
 * that opens QuestionSendFragment as a dialog, and a close button. onCreateView inflates the
 * layout, but nothing is wired until setViewMode stores the RouterViewModel, marks Q&A open and
 * runs init. Teachers and assistants get three status pages; everyone else gets two, with a tip
 * dot on the second tab driven by hasNewQaPublished. LiveData observers follow lifecycleOwner,
 * while the Rx forbid-status subscription is held in disposable and released in onDestroy.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import com.baijiayun.livecore.context.LPConstants
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.base.BaseWindow
import com.baijiayun.liveuibase.utils.DisplayUtils
import com.baijiayun.liveuibase.utils.ThemeDataUtil
import com.baijiayun.liveuibase.utils.drawable.DrawableBuilder
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel.QATabStatus
import com.google.android.material.tabs.TabLayout
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class QAInteractiveWindow(
    val context: Context,
    val fragmentManager: FragmentManager,
    private val lifecycleOwner: LifecycleOwner
) : BaseWindow(context) {

    private lateinit var tablayout: TabLayout
    private lateinit var viewPager: ViewPager
    /**
     * Null until setViewMode runs; while null, isAdmin returns false and every optional call on it
     * is skipped.
     */
    private var routerViewModel: RouterViewModel? = null
    private var disposable: Disposable? = null
    private var questionSendFragment: BaseDialogFragment? = null
    /**
     * Set only in the non-admin layout, where it is the second tab with a custom view holding the
     * tip; for admins it stays null, so the tip observer does nothing.
     */
    private var customTab: TabLayout.Tab? = null;

    /**
     * Only the enabled state gets a drawable, so a send button disabled by the forbid status
     * matches no state and shows no background.
     */
    private fun getInputBG(): Drawable? {
        val drawable = StateListDrawable()
        val state_enabled = IntArray(1) { _ -> android.R.attr.state_enabled }
        drawable.addState(
            state_enabled,
            DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByColorId(context, R.color.base_main_color_layer_10))
                .cornerRadius(context.resources.getDimensionPixelSize(R.dimen.bjy_base_common_bg_radius))
                .strokeColor(ContextCompat.getColor(context, R.color.base_bg_stroke))
                .strokeWidth(1)
                .build()
        )
        return drawable
    }

    private fun init(view: View) {
        viewPager = view.findViewById(R.id.qa_viewpager)
        tablayout = view.findViewById(R.id.qa_tablayout)
        tablayout.setTabTextColors(
            ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_window_main_text_color),
            Color.WHITE
        )

        if (routerViewModel != null) {
            initViewpager(isAdmin())
        }

        val questionSendTv: TextView = view.findViewById(R.id.send_qa_btn)
        questionSendTv.background = getInputBG()
        questionSendTv.setOnClickListener { 
            // The send fragment is created once and reused; the isAdded check stops a second tap
            // from showing it again while it is on screen.
            var fragment = questionSendFragment
            if (fragment == null) {
                fragment = QuestionSendFragment.newInstance("generateQuestion", "", QATabStatus.ToAnswer)
                questionSendFragment = fragment
            }
            if (!fragment.isAdded) {
                showDialogFragment(fragment)
            }
        }
        view.findViewById<ImageView>(R.id.qa_exit_tv).setOnClickListener { 
            routerListener.onDismissQAInteractive()
        }
        // Only non-admins react, because their tab 0 is the AllStatus page; a lone tab or an
        // already selected one is left alone.
        routerViewModel?.action2MyQAList?.observe(lifecycleOwner, Observer {
            if (it != null && !isAdmin()) { //监听切换到我的问答列表的指令
                if (tablayout.tabCount > 1) {
                    val tab = tablayout.getTabAt(0)
                    if (tab != null && !tab.isSelected) {
                        tab.select()
                    }
                }
            }
        })
        // Only students and visitors react to the forbid flag: true shows the forbid tip and
        // disables the button, false restores the normal tip and enables it.
        routerViewModel?.let { viewModel ->
            disposable = viewModel.liveRoom.toolBoxVM.observableOfQuestionForbidStatus
                .observeOn(AndroidSchedulers.mainThread())
                .filter {
                    viewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Student
                            || viewModel.liveRoom.currentUser.type == LPConstants.LPUserType.Visitor
                }.subscribe {
                    questionSendTv.text = getString(if (it) R.string.live_qa_forbid_tip else R.string.live_qa_tip)
                    questionSendTv.isEnabled = !it
                }
        }
    }

    /**
     * Each branch pairs a fixed fragment list with an adapter that indexes into it, so getCount
     * and getPageTitle must match the list; setupWithViewPager then builds one tab per page from
     * those titles.
     */
    private fun initViewpager(isAdmin: Boolean = false) {
        if (isAdmin) {
            val fragmentList = listOf(
                QADetailFragment.newInstance(QATabStatus.ToAnswer),
                QADetailFragment.newInstance(QATabStatus.ToPublish),
                QADetailFragment.newInstance(QATabStatus.Published)
            )

            // With three pages, a limit of 2 keeps every page alive whichever one is shown, so
            // switching tabs does not recreate them.
            viewPager.offscreenPageLimit = 2
            viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {

                override fun getCount(): Int {
                    return fragmentList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        0 -> context.resources.getString(R.string.qa_to_answer)
                        1 -> context.resources.getString(R.string.qa_to_publish)
                        2 -> context.resources.getString(R.string.qa_published)
                        else -> ""
                    }
                }

                override fun getItem(position: Int): QADetailFragment {
                    return fragmentList[position]
                }
            }
            tablayout.setupWithViewPager(viewPager)
        } else {
            val fragmentList = listOf(
                QADetailFragment.newInstance(QATabStatus.AllStatus),
                QADetailFragment.newInstance(QATabStatus.Published)
            )

            viewPager.adapter = object : FragmentPagerAdapter(fragmentManager) {

                override fun getCount(): Int {
                    return fragmentList.size
                }

                override fun getPageTitle(position: Int): CharSequence? {
                    return when (position) {
                        0 -> context.resources.getString(R.string.live_qa_my_answer)
                        1 -> context.resources.getString(R.string.live_qa_student_published)
                        else -> ""
                    }
                }

                override fun getItem(position: Int): QADetailFragment {
                    return fragmentList[position]
                }
            }
            tablayout.setupWithViewPager(viewPager)

            // Tab index 1 is the Published page; its custom layout holds the title text and the
            // qa_tab_tip view.
            customTab = tablayout.getTabAt(1)
            customTab?.setCustomView(R.layout.bjy_layout_tab_qa)
            customTab?.customView?.findViewById<TextView>(R.id.qa_tab_tv)?.setTextColor(ThemeDataUtil.getColorSelectWhite2MainText(context))
            viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                // Opening the Published page clears the flag, and the observer below then hides
                // the tip.
                override fun onPageSelected(position: Int) {
                    if (position == 1) {
                        routerViewModel?.hasNewQaPublished?.value = false
                    }
                }
            })
        }
        // The tip shows only for new content while the Published tab is not selected: true on tab
        // 0 shows it, true on tab 1 hides it.
        routerViewModel?.hasNewQaPublished?.observe(lifecycleOwner) {
            if (it != null) {
                customTab?.customView?.findViewById<View>(R.id.qa_tab_tip)?.visibility =
                    if (it && customTab?.isSelected != true) View.VISIBLE else View.INVISIBLE
            }
        }
    }


    /**
     * The tag joins the class name and hash code, so the dismiss listener finds exactly this
     * instance.
     */
    private fun showDialogFragment(dialogFragment: BaseDialogFragment) {
        val transaction = fragmentManager.beginTransaction()
        dialogFragment.show(transaction, dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
        // Running pending transactions makes show take effect now, so the dialog exists when the
        // dismiss listener is set on the next line.
        fragmentManager.executePendingTransactions()
        dialogFragment.dialog?.setOnDismissListener { dialogInterface ->
            val fragmentTransaction = fragmentManager.beginTransaction()
            val fragment =
                fragmentManager.findFragmentByTag(dialogFragment.javaClass.simpleName + dialogFragment.hashCode())
            if (fragment != null) {
                // Removing the fragment makes isAdded false again, so the send button can reuse
                // the same instance.
                fragmentTransaction.remove(fragment)
            }
            fragmentTransaction.commit()
        }
    }

    /**
     * True for teachers or assistants of the room or of a group; false when no view model is set.
     */
    override fun isAdmin(): Boolean {
        return if (routerViewModel?.liveRoom?.isTeacherOrAssistant() == true) {
            true
        } else {
            routerViewModel?.liveRoom?.isGroupTeacherOrAssistant() == true
        }
    }

    override fun onCreateView(context: Context): View {
        setNeedShowShadow(true)
        val view = View.inflate(context, R.layout.fragment_qa_interactive, null)
        view.background = if (DisplayUtils.isPortrait(context)) {
            ThemeDataUtil.getBiggerHalfCornerWindowBg(context)
        } else {
            ThemeDataUtil.getCommonWindowBg(context)
        }
        allowTouch = true
        return view
    }


    override fun onDestroy() {
        // Reverses setQaOpen(true) from setViewMode; the Rx subscription is released here because,
        // unlike the LiveData observers, it is not tied to lifecycleOwner.
        routerViewModel?.setQaOpen(false)
        viewPager.clearOnPageChangeListeners()
        LPRxUtils.dispose(disposable)
        super.onDestroy()
    }

    /**
     * The model is stored before init because init and isAdmin read it, and the view must already
     * exist for init's lookups.
     */
    fun setViewMode(routerViewModel: RouterViewModel) {
        this.routerViewModel = routerViewModel
        routerViewModel.setQaOpen(true)
        init(view)
    }

}
