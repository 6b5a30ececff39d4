/*
 * Builds a two-pane student picker in contentContainer: one pane lists the room's online students,
 * the other lists those picked so far. createView must run first, because it creates both adapters
 * and the count label that getSelectUsers and setSelectList depend on. A pick in the full list
 * adds a row to the select pane, and a close in the select pane clears the mark in the full list.
 * Either way the count is redrawn and selectListener gets the select pane's list. Scrolling to the
 * bottom asks for more users, and each online-list update replaces the full list's rows and ends
 * the loading state.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.groupclassui.R
import com.baijiayun.groupclassui.global.IRouter
import com.baijiayun.livecore.models.imodels.IUserModel
import com.baijiayun.livecore.utils.LPRxUtils
import com.baijiayun.liveuibase.utils.LinearLayoutWrapManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class SbbStudentSelectView(val iRouter: IRouter, val contentContainer: FrameLayout){

    /**
     * Subscription to online-list updates, kept so destroy can dispose it.
     */
    private var disposableOfOnlineUser: Disposable? = null
    private lateinit var studentAdapter: SbbStudentAdapter
    private lateinit var studentSelectAdapter: SbbStudentAdapter

    /**
     * Stops repeated loadMoreUser calls: it is set on reaching the bottom and cleared only when
     * the online list next emits.
     */
    private var isLoading = false
    private var lastVisibleItem = 0

    /**
     * After each change it gets the select pane's backing list itself, not a copy, so a list it
     * keeps also sees later picks.
     */
    var selectListener: SelectListener? = null

    @SuppressLint("ClickableViewAccessibility")
    fun createView() {
        contentContainer.removeAllViews()

        val context = contentContainer.context
        // With contentContainer as root the layout is attached to it and the container is
        // returned, so the lookups below search the whole container.
        val rootView = LayoutInflater.from(context).inflate(
                R.layout.bjy_group_layout_sbb_student_select,
                contentContainer
        )
        val studentSelectCountTv = rootView.findViewById<TextView>(R.id.sbb_student_select_count_tv)
        val studentCountTv = rootView.findViewById<TextView>(R.id.sbb_student_count_tv)
        val studentRecyclerView = rootView.findViewById<RecyclerView>(R.id.sbb_student_recycler_view)
        val studentSelectRecyclerView = rootView.findViewById<RecyclerView>(
                R.id.sbb_student_select_recycler_view
        )
        val noStudentIv = rootView.findViewById<ImageView>(R.id.sbb_no_student_iv)
        val noStudentTv = rootView.findViewById<TextView>(R.id.sbb_no_student_tv)
        val studentList = iRouter.liveRoom.onlineUserVM.studentList

        //set text
        studentSelectCountTv.text = context.getString(R.string.bjy_group_sbb_student_select_count, 0)
        studentCountTv.text = context.getString(R.string.bjy_group_sbb_student_count, studentList.size)

        //init adapter
        studentRecyclerView.layoutManager = LinearLayoutWrapManager(context)
        studentSelectRecyclerView.layoutManager = LinearLayoutWrapManager(context)
        // The full list gets a copy, so adding and removing rows never touches the view model's
        // list.
        studentAdapter = SbbStudentAdapter(studentList.toMutableList(), false)
        studentSelectAdapter = SbbStudentAdapter(mutableListOf(), true)
        studentRecyclerView.adapter = studentAdapter
        studentSelectRecyclerView.adapter = studentSelectAdapter

        //init listener
        studentAdapter.onSelectListener = object : SbbStudentAdapter.OnSelectListener {
            // selected is the full list's newly flipped flag: true appends the user to the select
            // pane and false removes them. The count then reads the pane's size, for example 3
            // after three picks.
            override fun select(userModel: IUserModel, selected: Boolean) {
                if (selected) {
                    studentSelectAdapter.notifyItemInserted(userModel)
                } else {
                    studentSelectAdapter.notifyItemRemoved(userModel)
                }

                studentSelectCountTv.text = context.getString(
                        R.string.bjy_group_sbb_student_select_count,
                        studentSelectAdapter.itemCount
                )

                selectListener?.select(studentSelectAdapter.studentList)
            }

            override fun unSelect(userModels: List<IUserModel>) {
                // Users who drop out of the online list leave the select pane as if unpicked.
                userModels.forEach { select(it, false) }
            }
        }

        studentSelectAdapter.onSelectListener = object : SbbStudentAdapter.OnSelectListener {
            override fun select(userModel: IUserModel, selected: Boolean) {
                // The select pane has already removed its row, so this only clears the mark in the
                // full list and ignores selected.
                studentAdapter.notifyItemChanged(userModel)

                studentSelectCountTv.text = context.getString(
                        R.string.bjy_group_sbb_student_select_count,
                        studentSelectAdapter.itemCount
                )

                selectListener?.select(studentSelectAdapter.studentList)
            }

            override fun unSelect(userModels: List<IUserModel>) {
                //not used in studentSelectAdapter
            }
        }

        // Resets both panes directly, without going through the listeners, so the count is set to
        // 0 here.
        rootView.findViewById<View>(R.id.sbb_student_clear_iv).setOnClickListener {
            studentSelectAdapter.clear()
            studentAdapter.clear()
            studentSelectCountTv.text = context.getString(R.string.bjy_group_sbb_student_select_count, 0)

            selectListener?.select(studentSelectAdapter.studentList)
        }

        studentRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only downward scrolls count. With 20 rows, reaching last visible position 19
                // starts a load unless one is already pending.
                if (dy > 0) {
                    val layoutManager: LinearLayoutManager = recyclerView.layoutManager as LinearLayoutWrapManager
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition()
                    if (!isLoading && lastVisibleItem == studentAdapter.itemCount - 1) {
                        // The adapter flag makes the last row draw as the loading row once the
                        // data set is redrawn.
                        isLoading = true
                        studentAdapter.isLoading = true
                        //加载更多学生
                        iRouter.liveRoom.onlineUserVM.loadMoreUser()
                        //设置加载更多状态
                        studentAdapter.notifyDataSetChanged()
                    }
                }
            }
        })

        disposableOfOnlineUser = iRouter.liveRoom.onlineUserVM.getObservableOfOnlineUser()
                .observeOn(AndroidSchedulers.mainThread()).subscribe {
                    //在线用户列表更新
                    isLoading = false
                    studentAdapter.isLoading = false
                    // setData passes users who left the online list to unSelect, which removes
                    // them from the select pane and so updates the count and selectListener.
                    studentAdapter.setData(iRouter.liveRoom.onlineUserVM.studentList.toMutableList())
                    studentCountTv.text = context.getString(R.string.bjy_group_sbb_student_count, studentAdapter.itemCount)

                    if (studentAdapter.studentList.isEmpty()) {
                        noStudentIv.visibility = View.VISIBLE
                        noStudentTv.visibility = View.VISIBLE
                    } else {
                        noStudentIv.visibility = View.GONE
                        noStudentTv.visibility = View.GONE
                    }
                }

        //init initial state
        if (studentList.isEmpty()) {
            // The placeholder starts from the initial list; the subscription above resets it on
            // each update.
            noStudentIv.visibility = View.VISIBLE
            noStudentTv.visibility = View.VISIBLE
        } else {
            noStudentIv.visibility = View.GONE
            noStudentTv.visibility = View.GONE
        }
    }

    /**
     * Stops online-list updates and empties the container; the adapters stay assigned, so
     * getSelectUsers still returns the last picks.
     */
    fun destroy() {
        LPRxUtils.dispose(disposableOfOnlineUser)
        contentContainer.removeAllViews()
    }

    /**
     * Returns the select pane's own list, not a copy, and throws if createView has not run.
     */
    fun getSelectUsers(): List<IUserModel> = studentSelectAdapter.studentList

    fun setSelectList(selectList: List<IUserModel>) {
        // Rows go to the select pane and marks to the full list. Neither call triggers
        // OnSelectListener, so the count is set here.
        studentSelectAdapter.setSelectList(selectList)
        studentAdapter.setSelectList(selectList)
        // The count label is found through the container, so the view must already be created.
        contentContainer.findViewById<TextView>(R.id.sbb_student_select_count_tv).text = contentContainer.context.getString(
                R.string.bjy_group_sbb_student_select_count,
                studentSelectAdapter.itemCount
        )
    }

    interface SelectListener {
        fun select(userModels: List<IUserModel>)
    }

}
