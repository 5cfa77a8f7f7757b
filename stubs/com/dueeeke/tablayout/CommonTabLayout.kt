// Replacement for the tab bar (com.dueeeke.tablayout, not served here): one clickable title a tab
// entry; a tap selects that tab and tells the listener. Written from this app's calls.
package com.dueeeke.tablayout

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.dueeeke.tablayout.listener.CustomTabEntity
import com.dueeeke.tablayout.listener.OnTabSelectListener

class CommonTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var onTabSelectListener: OnTabSelectListener? = null

    /** Setting it only shows the selection; it does not call the listener. */
    var currentTab = 0
        set(value) {
            field = value
            for (position in 0 until childCount) {
                (getChildAt(position) as TextView).setTextColor(if (position == value) Color.WHITE else Color.LTGRAY)
            }
        }

    fun setTabData(tabEntities: ArrayList<CustomTabEntity>) {
        removeAllViews()
        tabEntities.forEachIndexed { position, tabEntity ->
            addView(TextView(context).apply {
                text = tabEntity.tabTitle
                gravity = Gravity.CENTER
                setOnClickListener {
                    if (position == currentTab) {
                        onTabSelectListener?.onTabReselect(position)
                    } else {
                        currentTab = position
                        onTabSelectListener?.onTabSelect(position)
                    }
                }
            }, LayoutParams(0, LayoutParams.MATCH_PARENT, 1f))
        }
        // Paints the selection on the new titles.
        currentTab = currentTab
    }

    fun setOnTabSelectListener(listener: OnTabSelectListener) {
        onTabSelectListener = listener
    }
}
