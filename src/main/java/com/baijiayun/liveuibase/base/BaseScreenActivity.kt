package com.baijiayun.liveuibase.base

import android.os.Bundle
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.baijiayun.livecore.context.LPError

/**
 * A full screen of the live side: its content is layoutId's layout; it shows fragments in its
 * containers and the errors of its room.
 */
abstract class BaseScreenActivity : AppCompatActivity() {
    abstract val layoutId: Int

    /** The room's own text for an error, shown with it where set. */
    open val errorSuggestion: String? = null

    /** Whether an error offers the room's technical support. */
    open var showTechSupport = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId)
    }

    /**
     * False for a screen that sets its orientation itself.
     */
    open fun isDefaultOrientation() = true

    open fun showError(e: LPError?) {
        showToastMessage(e?.message)
    }

    fun replaceFragment(containerId: Int, fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(containerId, fragment).commitAllowingStateLoss()
    }

    fun removeFragment(fragment: Fragment?) {
        if (fragment != null && fragment.isAdded) {
            supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        }
    }

    fun removeAllFragment() {
        val transaction = supportFragmentManager.beginTransaction()
        supportFragmentManager.fragments.forEach { transaction.remove(it) }
        transaction.commitAllowingStateLoss()
    }

    fun showToastMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    fun showToastMessage(@StringRes messageRes: Int) {
        showToastMessage(getString(messageRes))
    }
}
