/*
 * Displays the fragment_home layout, inflated through the Fragment constructor, and adds no
 * behavior.
 */
package com.troll.step

import androidx.fragment.app.Fragment
import com.evtatra.enamo.R

class HomeFragment : Fragment(R.layout.fragment_home)
