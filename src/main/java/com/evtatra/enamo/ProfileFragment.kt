/*
 * Displays the fragment_profile layout, inflated through the Fragment constructor, and adds no
 * behavior.
 */
package com.evtatra.enamo

import androidx.fragment.app.Fragment

class ProfileFragment : Fragment(R.layout.fragment_profile)
