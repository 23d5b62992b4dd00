/*
 * Supplies a ViewPager2 with one ImageFragment per page, built from the activity's group and the
 * page position.
 */
package com.evrovik.base.image

import androidx.viewpager2.adapter.FragmentStateAdapter

internal class ImageBrowserAdapter(private val activity: ImageBrowserActivity) :
    FragmentStateAdapter(activity) {

    override fun getItemCount() = activity.sharedData.imageViewWithDataList.size

    override fun createFragment(position: Int) = ImageFragment(activity.group, position)
}
