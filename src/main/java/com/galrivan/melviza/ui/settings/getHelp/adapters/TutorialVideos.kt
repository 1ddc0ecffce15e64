/*
 * Value for one header row: its title, its tutorials and its loader visibility.
 */
package com.galrivan.melviza.ui.settings.getHelp.adapters

import com.galrivan.melviza.TutorialsQuery

data class TutorialVideos(val title: String, val items: List<TutorialsQuery.Tutorial>, val showLoader: Boolean)
