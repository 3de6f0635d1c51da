/*
 * Displays the fragment_list layout, inflated through the Fragment constructor, and adds no
 * behavior.
 */
package com.evtatra.enamo

import androidx.fragment.app.Fragment

class ListFragment : Fragment(R.layout.fragment_list)
