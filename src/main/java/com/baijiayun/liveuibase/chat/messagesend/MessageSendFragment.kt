package com.baijiayun.liveuibase.chat.messagesend

import android.os.Bundle
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.base.BaseDialogFragment

/**
 * The chat's message input; the room's chat fills it in.
 */
class MessageSendFragment : BaseDialogFragment() {
    companion object {
        fun newInstance() = MessageSendFragment()
    }

    override fun getLayoutId() = R.layout.bjy_dialog_message_send

    override fun init(savedInstanceState: Bundle?, arguments: Bundle?) {
    }
}
