/*
 * Holds the message, the button labels and the handling mode for the error screen, and is shared
 * through the activity so the screen reads what the caller set.
 */
package com.baijiayun.liveuibase.ascamera.error

import androidx.lifecycle.ViewModel
import com.baijiayun.liveuibase.ascamera.error.ErrorFragment.ErrorType

class ErrorViewModel :ViewModel(){

    lateinit var content:String

    /**
     * This is the mode used if init is never called.
     */
    var handlerWay : ErrorType = ErrorType.ERROR_HANDLE_CONFILICT

    /**
     * Blank labels leave the current values untouched. For example, init(ERROR_HANDLE_FINISH,
     * "msg") keeps both default labels, or any labels set earlier. content has no default, so it
     * must be set here before it is read.
     */
    fun init(handlerWay: ErrorType, content:String = "",positiveText:String ="",negativeText:String ="") {
        this.handlerWay = handlerWay
        this.content =content
        if(positiveText.isNotEmpty()){
            this.positiveText = positiveText
        }
        if(negativeText.isNotEmpty()){
            this.negativeText = negativeText
        }
    }

    var positiveText = "继续连接"

    var negativeText = "退出"
}
