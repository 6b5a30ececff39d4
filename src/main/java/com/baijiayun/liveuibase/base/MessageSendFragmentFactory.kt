/*
 * A creator object that builds a MessageSendFragment through its newInstance method each time it
 * is invoked.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.chat.messagesend.MessageSendFragment

private object MessageSendFragmentFactory : () -> MessageSendFragment {
    override fun invoke(): MessageSendFragment {
        return MessageSendFragment.newInstance()
    }

}
