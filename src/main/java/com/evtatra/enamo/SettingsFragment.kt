/*
 * Displays the fragment_settings layout, inflated through the Fragment constructor, and adds no
 * behavior.
 */
package com.evtatra.enamo

import androidx.fragment.app.Fragment

class SettingsFragment : Fragment(R.layout.fragment_settings)
