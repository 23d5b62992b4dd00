package com.evrovik

/**
 * A guide entry: [key] names the blog tag of its articles (the guide pages) or the help page the
 * drawer opens; [titleRes] is its title.
 */
class GuideData(val key: String, val titleRes: Int)

/** The guide's pages, in pager order, each showing the blog articles of its tag. */
val guideData = listOf(
    GuideData("blog", R.string.main_drawer_blog),
)

/** The drawer's guide rows: the blog and the help pages of projects, spaces and the product. */
fun getGuideData2() = listOf(
    GuideData("blog", R.string.main_drawer_blog),
    GuideData("agile", R.string.main_drawer_agile),
    GuideData("space", R.string.main_drawer_space),
    GuideData("help", R.string.main_drawer_help),
)
