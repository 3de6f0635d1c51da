/*
 * Lists the tab titles with their normal and selected icons, matched by index: position 2 pairs 我的
 * with tab_profile_normal and tab_profile_selected.
 */
package com.troll.net

import com.evtatra.enamo.R

object TabConfig {
    val titles = listOf("首页", "列表", "我的", "设置")
    val normalIcons = listOf(
        R.drawable.tab_home_normal,
        R.drawable.tab_list_normal,
        R.drawable.tab_profile_normal,
        R.drawable.tab_settings_normal
    )
    val selectedIcons = listOf(
        R.drawable.tab_home_selected,
        R.drawable.tab_list_selected,
        R.drawable.tab_profile_selected,
        R.drawable.tab_settings_selected
    )
}
