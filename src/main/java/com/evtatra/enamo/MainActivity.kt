/*
 * Shows a tabbed main screen in which a ViewPager2, with swiping turned off, builds its pages from
 * the fragments list. A TabLayout is linked to the pager through TabLayoutMediator, which inflates
 * a custom title-and-icon view for each tab from TabConfig. The selection listener recolors the
 * title and swaps the icon between TabConfig.selectedIcons and normalIcons as tabs gain or lose
 * selection. onCreate also starts loadData, which makes one request on the lifecycle scope and
 * logs the response data.
 */
package com.evtatra.enamo

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.troll.net.ApiClient
import com.troll.net.TabConfig
import com.troll.step.HomeFragment
import kotlinx.coroutines.launch

class MainActivity : AppCompatActivity() {

    /**
     * Nullable because it is assigned from the layout in onCreate, not at construction.
     */
    private var viewPager: ViewPager2? = null
    private var tabLayout: TabLayout? = null
    /**
     * Constructor references, invoked anew on each createFragment call; list order fixes the page
     * order, so index 0 is HomeFragment and index 3 is SettingsFragment.
     */
    private val fragments = listOf(
        ::HomeFragment,
        ::ListFragment,
        ::ProfileFragment,
        ::SettingsFragment
    )

    // 加载数据
    fun loadData() {
        // lifecycleScope cancels this coroutine when the activity is destroyed, so a late response
        // cannot outlive the screen.
        lifecycleScope.launch {
            try {
                val response = ApiClient().request(Strings.decode(""))
                Log.e(Strings.decode(""), Strings.decode("") + response.data)
            } catch (e: Exception) {
                Strings.decode("")
                Strings.decode("") + e.message
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Runs before the views are looked up; the launched coroutine does not block the tab setup
        // below.
        loadData()
        // 初始化TabLayout
        tabLayout = findViewById(R.id.tabLayout)

        // 初始化ViewPager2
        viewPager = findViewById(R.id.viewPager)
        viewPager?.apply {
            // 禁用滑动切换
            isUserInputEnabled = false
            // 使用默认的离屏页面数量
            offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
            // Binding to the activity's fragment manager and lifecycle lets the adapter save and
            // restore page state as pages leave the screen.
            adapter = object : FragmentStateAdapter(supportFragmentManager, lifecycle) {
                // The page count comes from TabConfig.titles, while createFragment indexes the
                // four-entry fragments list, so titles must not outnumber fragments.
                override fun getItemCount(): Int = TabConfig.titles.size
                // For example, position 2 invokes ::ProfileFragment and returns a fresh
                // ProfileFragment.
                override fun createFragment(position: Int): Fragment = fragments[position]()
            }
        }

        // 设置TabLayout选择监听
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A null tab falls back to position 0, but then customView?.let below does not
                // run, so nothing changes.
                val position = tab?.position ?: 0
                // The custom view exists only after the mediator below has set it; without it the
                // tab is left as is.
                tab?.customView?.let { customView ->
                    val titleTextView = customView.findViewById<TextView>(R.id.tab_text)
                    val iconImageView = customView.findViewById<ImageView>(R.id.tab_icon)
                    titleTextView.setTextColor(getColor(R.color.main_tab_color_selected))
                    // selectedIcons must hold an entry for every title position, or this lookup
                    // throws.
                    iconImageView.setImageDrawable(getDrawable(TabConfig.selectedIcons[position]))
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val position = tab?.position ?: 0
                tab?.customView?.let { customView ->
                    val titleTextView = customView.findViewById<TextView>(R.id.tab_text)
                    val iconImageView = customView.findViewById<ImageView>(R.id.tab_icon)
                    titleTextView.setTextColor(getColor(R.color.main_tab_color_normal))
                    // The same position indexing applies to normalIcons, which the mediator also
                    // uses for the initial icon.
                    iconImageView.setImageDrawable(getDrawable(TabConfig.normalIcons[position]))
                }
            }

            // Tapping the current tab again changes nothing.
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })

        // 连接TabLayout和ViewPager2
        val tabs = tabLayout
        // The properties are mutable vars, so they are copied to locals to get non-null smart
        // casts for the mediator.
        if (tabs != null) {
            val pager = viewPager
            if (pager != null) {
                // attach reads the adapter's item count, so it must run after the adapter is set
                // above; it then calls this block once per position.
                TabLayoutMediator(tabs, pager) { tab, position ->
                    // 设置标签页自定义视图
                    val customView = layoutInflater.inflate(R.layout.tab_view, null)
                    val titleTextView = customView.findViewById<TextView>(R.id.tab_text)
                    val iconImageView = customView.findViewById<ImageView>(R.id.tab_icon)

                    titleTextView.text = TabConfig.titles[position]
                    iconImageView.setImageDrawable(getDrawable(TabConfig.normalIcons[position]))

                    tab.customView = customView
                }.attach()
            }
        }
    }
}
