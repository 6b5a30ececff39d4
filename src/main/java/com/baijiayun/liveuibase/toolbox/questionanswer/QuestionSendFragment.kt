/*
 * Sends either a new question or an answer from one dialog: the "type" argument picks which, and
 * "questionId" names the question being answered. The send button trims the text and checks it
 * before calling ToolBoxVM.
 */
package com.baijiayun.liveuibase.toolbox.questionanswer

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment
import com.baijiayun.liveuibase.viewmodel.RouterViewModel
import com.baijiayun.liveuibase.viewmodel.RouterViewModel.QATabStatus

/**
 * Writes a question ("generateQuestion") or the answer to the question of the id; an empty text is
 * refused, and so is a question while questions are forbidden. A student who asked sees the
 * questions of their own.
 */
class QuestionSendFragment : BaseDialogFragment() {

    companion object {
        /**
         * The id is stored even for a new question, where init never reads it.
         */
        fun newInstance(type: String, questionId: String, status: QATabStatus) = QuestionSendFragment().apply {
            arguments = Bundle().apply {
                putString("type", type)
                putString("questionId", questionId)
                putSerializable("status", status)
            }
        }
    }

    override fun getLayoutId() = R.layout.bjy_dialog_question_send

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
        val routerViewModel = ViewModelProvider(requireActivity()).get(RouterViewModel::class.java)
        val toolBoxVM = routerViewModel.liveRoom.toolBoxVM
        val editText = requireView().findViewById<EditText>(R.id.question_send_et)
        requireView().findViewById<View>(R.id.question_send_btn).setOnClickListener {
            val content = editText.text.toString().trim()
            // Any type other than "generateQuestion" is taken as an answer.
            val isQuestion = arguments!!.getString("type") == "generateQuestion"
            // Checked in order: empty text is refused for both kinds, and the forbidden flag stops
            // only questions.
            when {
                content.isEmpty() -> showToast(R.string.qa_content_empty)
                isQuestion && toolBoxVM.isQuestionForbidden -> showToast(R.string.live_qa_forbid_tip)
                isQuestion -> {
                    toolBoxVM.sendQuestion(content)
                    // Asks the room screen, through the shared RouterViewModel, to switch to the
                    // user's own questions.
                    routerViewModel.action2MyQAList.value = Unit
                    editText.text = null
                    dismiss()
                }
                else -> {
                    // The answer is sent with false, unlike the publish tap in QADetailFragment,
                    // which sends null text and true.
                    toolBoxVM.requestQuestionAnswer(arguments.getString("questionId"), content, false)
                    dismiss()
                }
            }
        }
    }

    private fun showToast(message: Int) {
        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
    }
}
