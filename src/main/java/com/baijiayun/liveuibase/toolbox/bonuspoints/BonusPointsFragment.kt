package com.baijiayun.liveuibase.toolbox.bonuspoints

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baijiayun.livecore.models.LPBonusPointsRankListModel
import com.baijiayun.liveuibase.R
import com.baijiayun.liveuibase.utils.ThemeDataUtil

/**
 * A page of the bonus points window: a ranking, one line per user (or group) with its rank and
 * points. A ranking handed in before the page has its view shows once it has.
 */
class BonusPointsFragment(private val isAdmin: Boolean) : Fragment() {
    private var rankList: LPBonusPointsRankListModel? = null
    private var listLayout: LinearLayout? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = LinearLayout(inflater.context)
        layout.orientation = LinearLayout.VERTICAL
        listLayout = layout
        rankList?.let { show(it) }
        return ScrollView(inflater.context).apply { addView(layout) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        listLayout = null
    }

    fun setBonusPointsRankList(model: LPBonusPointsRankListModel) {
        rankList = model
        show(model)
    }

    private fun show(model: LPBonusPointsRankListModel) {
        val layout = listLayout ?: return
        layout.removeAllViews()
        model.list.forEach { item ->
            layout.addView(TextView(layout.context).apply {
                text = getString(R.string.base_bonus_points_item, item.rank, item.name ?: getString(R.string.base_group_name, item.group), item.points)
                // A student's page holds the student's own line (or group), in the theme's colour.
                if (!isAdmin) setTextColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                setPadding(8, 8, 8, 8)
            })
        }
    }
}
