/*
 * Lists the room's questions, filtered to this tab's status, in a scrolling vertical layout. Every
 * question event from ToolBoxVM redraws the whole list from questionList, whatever the event
 * carries. Each line shows an icon when the question is published, then the asker and question,
 * then any answer. What a tap does depends on the tab.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.livecore.models.roomresponse.LPResRoomQuestionModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel.QATabStatus
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/**
 * A tab of the Q&A window: the room's questions of its status, kept up to date. A teacher answers
 * a question to answer and publishes one to publish by tapping it.
 */
class QADetailFragment : Fragment() {
    private lateinit var status: QATabStatus
    private lateinit var routerViewModel: RouterViewModel
    private lateinit var listLayout: LinearLayout
    private var disposable: Disposable? = null

    companion object {
        fun newInstance(status: QATabStatus) = QADetailFragment().apply {
            arguments = Bundle().apply { putSerializable("status", status) }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set only by newInstance; a fragment made any other way fails here on the cast.
        status = requireArguments().getSerializable("status") as QATabStatus
        // Scoped to the activity, so every tab and dialog shares one RouterViewModel and its room.
        routerViewModel = ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
        listLayout = LinearLayout(inflater.context).apply { orientation = LinearLayout.VERTICAL }
        disposable = routerViewModel.liveRoom.toolBoxVM.observableOfQuestion
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showQuestions() }
        // Draws the current list at once rather than waiting for the next event.
        showQuestions()
        return ScrollView(inflater.context).apply { addView(listLayout) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Ends the subscription with the view; a recreated view subscribes again.
        disposable?.dispose()
    }

    /**
     * A question can match more than one tab: a published question without an answer appears under
     * both ToAnswer and Published. AllStatus keeps the current user's own questions in any state.
     */
    private fun isOfStatus(question: LPResRoomQuestionModel) = when (status) {
        QATabStatus.ToAnswer -> question.answer == null
        QATabStatus.ToPublish -> question.answer != null && !question.published
        QATabStatus.Published -> question.published
        QATabStatus.AllStatus -> question.user.userId == routerViewModel.liveRoom.currentUser.userId
    }

    private fun showQuestions() {
        listLayout.removeAllViews()
        routerViewModel.liveRoom.toolBoxVM.questionList.filter { isOfStatus(it) }.forEach { question ->
            val text = SpannableStringBuilder()
            if (question.published) {
                // A one-character placeholder whose span draws the published icon in its place,
                // ahead of the text.
                text.append(" ").setSpan(CenterAlignImageSpan(requireContext(), R.drawable.bjy_base_ic_qa_published), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.append(getString(R.string.qa_item, question.user.name, question.content))
            question.answer?.let { text.append("\n").append(getString(R.string.qa_answer, it)) }
            listLayout.addView(TextView(requireContext()).apply {
                this.text = text
                setPadding(8, 8, 8, 8)
                when (status) {
                    QATabStatus.ToAnswer -> setOnClickListener { answer(question) }
                    // Sends the question's id with no answer text and true, with no dialog in
                    // between.
                    QATabStatus.ToPublish -> setOnClickListener { routerViewModel.liveRoom.toolBoxVM.requestQuestionAnswer(question.id, null, true) }
                    else -> {}
                }
            })
        }
    }

    private fun answer(question: LPResRoomQuestionModel) {
        // Only a teacher or assistant of the room or of a group gets the dialog, which answers
        // this question and carries the tab status; for anyone else the tap does nothing.
        if (routerViewModel.liveRoom.isTeacherOrAssistant || routerViewModel.liveRoom.isGroupTeacherOrAssistant) {
            QuestionSendFragment.newInstance("answerQuestion", question.id, status).show(parentFragmentManager, null)
        }
    }
}
