/*
 * Backs a RecyclerView of students in one of two roles. With isSelectPage false it shows the full
 * list with a toggle mark on each row; with it true it shows the picked students, each with a
 * close icon that drops its row. Rows live in studentList and marks in selectMap, and each public
 * method changes them and then sends the matching RecyclerView notification. A click updates the
 * rows first and then reports to onSelectListener, whose owner keeps two instances in step through
 * the user-keyed notify methods.
 */
package com.baijiayun.groupclassui.window.toolbox.smallblackboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.baijiayun.groupclassui.R
import com.baijiayun.livecore.models.imodels.IUserModel

class SbbStudentAdapter(
        val studentList: MutableList<IUserModel>,
        val isSelectPage: Boolean = false
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Selection flags keyed by user, where a missing key counts as unselected; setData sets flags
     * of users who left the list to false rather than removing them.
     */
    private var selectMap: HashMap<IUserModel, Boolean> = hashMapOf()
    var onSelectListener: OnSelectListener? = null
    var isLoading = false

    companion object {
        private const val VIEW_TYPE_USER = 0
        private const val VIEW_TYPE_LOADING = 1
    }

    override fun getItemCount(): Int {
        return studentList.size
    }

    /**
     * While isLoading is set, the last position is drawn with the loading layout instead of as a
     * user row.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoading && position == itemCount - 1) VIEW_TYPE_LOADING else VIEW_TYPE_USER
    }

    /**
     * Clears the mark of the first row equal to userModel and redraws only that row; if no row
     * matches, nothing happens. The owner calls it from the other pane to unmark a student.
     */
    fun notifyItemChanged(userModel: IUserModel) {
        studentList.forEachIndexed { index, iUserModel ->
            if (iUserModel == userModel) {
                selectMap[iUserModel] = false
                notifyItemChanged(index)
                return
            }
        }
    }

    /**
     * Appends at the end, so the new row is the last index: a list of 3 grows to 4 and position 3
     * is notified.
     */
    fun notifyItemInserted(userModel: IUserModel) {
        studentList.add(userModel)
        notifyItemInserted(itemCount - 1)
    }

    /**
     * Takes the index before removal so the notification names the row that was on screen, and
     * drops the user's flag with the row; an absent user changes nothing.
     */
    fun notifyItemRemoved(userModel: IUserModel) {
        val index = studentList.indexOf(userModel)
        if (index != -1) {
            studentList.remove(userModel)
            selectMap.remove(userModel)
            notifyItemRemoved(index)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any holder that is not a student row is the loading row.
        if (holder is SbbStudentViewHolder) {
            val user = studentList[position]
            holder.nameTv.text = user.name
            holder.selectIv.setImageResource(
                    if (isSelectPage) R.drawable.bjy_group_ic_sbb_close
                    else R.drawable.bjy_group_sel_sbb_student_select
            )
            holder.selectIv.isSelected = selectMap[user] ?: false
            holder.selectIv.setOnClickListener {
                // The flag flips before the rows change so the listener below gets the new state:
                // an unmarked row reports true.
                selectMap[user] = !(selectMap[user] ?: false)
                if (isSelectPage) {
                    // the bound position may be stale after earlier removals
                    val index = studentList.indexOf(user)
                    studentList.remove(user)
                    if (index != -1) {
                        notifyItemRemoved(index)
                    }
                } else {
                    // In the full list the row stays and is only redrawn to show its new mark.
                    notifyItemChanged(position)
                }

                onSelectListener?.select(user, selectMap[user] ?: false)
            }
        } else {
            (holder as SbbLoadingViewHolder).progressBar.isIndeterminate = true
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == VIEW_TYPE_USER) {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_group_item_sbb_student, parent, false)
            SbbStudentViewHolder(itemView)
        } else {
            val itemView = LayoutInflater.from(parent.context)
                    .inflate(R.layout.bjy_group_item_online_user_loadmore, parent, false)
            SbbLoadingViewHolder(itemView)
        }
    }

    /**
     * Replaces every row, then sets to false the flag of each flagged user no longer present and
     * passes those users to unSelect in one call, which is made even when none left.
     */
    fun setData(userModels: List<IUserModel>) {
        studentList.clear()
        studentList.addAll(userModels)

        val unSelectList = arrayListOf<IUserModel>()
        selectMap.forEach { (userModel, isSelect) ->
            if (!studentList.contains(userModel)) {
                unSelectList.add(userModel)
                selectMap[userModel] = false
            }
        }
        onSelectListener?.unSelect(unSelectList)

        notifyDataSetChanged()
    }

    /**
     * On the select page the given users become the rows; in the full list they are marked, and
     * earlier marks are kept.
     */
    fun setSelectList(selectList: List<IUserModel>) {
        if (isSelectPage) {
            studentList.clear()
            studentList.addAll(selectList)
        } else {
            selectList.forEach {
                selectMap[it] = true
            }
        }

        notifyDataSetChanged()
    }

    /**
     * Each role resets its own state: the select page loses its rows and the full list loses its
     * marks.
     */
    fun clear() {
        if (isSelectPage) {
            studentList.clear()
        } else {
            selectMap.clear()
        }
        notifyDataSetChanged()
    }

    interface OnSelectListener {
        fun select(userModel: IUserModel, selected: Boolean)

        fun unSelect(userModels: List<IUserModel>)
    }

    class SbbStudentViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameTv = view.findViewById<TextView>(R.id.sbb_name_tv)
        val selectIv = view.findViewById<ImageView>(R.id.sbb_select_iv)
    }

    class SbbLoadingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var progressBar: ProgressBar = view.findViewById(R.id.item_online_user_progress)
    }
}
