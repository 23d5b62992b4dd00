package com.evrovik

import androidx.annotation.StringRes

/** A guide entry: its key (a blog tag or a help page) and its title. */
data class GuideData(val key: String, @StringRes val titleRes: Int)

/** The guide pager's pages: the blog articles carrying each key as their tag. */
val guideData: List<GuideData> = listOf(
    GuideData("blog", R.string.main_drawer_blog),
)

/** The drawer's guide rows: the blog, then the help pages of the agile part, the wiki spaces and the help centre. */
fun drawerGuideData(): List<GuideData> = listOf(
    GuideData("blog", R.string.main_drawer_blog),
    GuideData("agile", R.string.main_drawer_agile),
    GuideData("space", R.string.main_drawer_space),
    GuideData("help", R.string.main_drawer_help),
)
