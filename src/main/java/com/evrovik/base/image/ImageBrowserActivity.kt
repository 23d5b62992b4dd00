/*
 * Shows a full-screen, swipeable gallery of the images passed in the launching intent, with one
 * ImageFragment per ImageUriData, and closes when the user drags the content away. newBundle
 * builds the extras that the lazy properties read back, so the launching intent must carry that
 * bundle. Every touch goes to DragCloseHelper before normal dispatch. Its intercept callback
 * blocks drag-to-close while the pager is mid-swipe or the visible PhotoView is zoomed, and the
 * page callbacks keep that scrolling flag current.
 */
package com.evrovik.base.image

import android.os.Bundle
import android.view.MotionEvent
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.github.chrisbanes.photoview.PhotoView
import com.evrovik.base.BaseActivity
import com.evrovik.base.R
import com.evrovik.base.databinding.ActivityImageBrowserBinding
import com.elnonia.common.kotlin.Var

class ImageBrowserActivity : BaseActivity() {

    companion object {
        private const val URI_DATA = "ImageBrowserActivity.uriData"
        private const val CURRENT_POSITION = "ImageBrowserActivity.currentPosition"

        /**
         * The position is the index into the array at which the pager opens, with no animation.
         */
        fun newBundle(imageUriDataList: Array<ImageUriData>, position: Int): Bundle {
            val bundle = Bundle()
            bundle.putParcelableArray(URI_DATA, imageUriDataList)
            bundle.putInt(CURRENT_POSITION, position)
            return bundle
        }
    }

    /**
     * Throws if the intent has no array under the key, and each element is cast to ImageUriData,
     * so any other Parcelable type fails the cast.
     */
    internal val imageUriDataArray by lazy {
        intent.getParcelableArrayExtra(URI_DATA)?.toList()?.map { it as ImageUriData }
            ?: throw Exception()
    }

    private val currentPosition by lazy {
        // Falls back to the first image when the extra is absent.
        intent.getIntExtra(CURRENT_POSITION, 0)
    }

    private val binding: ActivityImageBrowserBinding by lazy {
        ActivityImageBrowserBinding.inflate(layoutInflater)
    }

    private val dragCloseHelper: DragCloseHelper by lazy { DragCloseHelper(this) }
    private var isScrollingViewPager = Var<Boolean>()
    private val recordStartPosition = Var<Int>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        postponeEnterTransition()

        binding.viewPager.run {
            adapter = object : FragmentStateAdapter(this@ImageBrowserActivity) {
                override fun getItemCount(): Int = imageUriDataArray.size

                override fun createFragment(position: Int): ImageFragment =
                    ImageFragment(imageUriDataArray[position])
            }
            registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageSelected(position: Int) {
                    super.onPageSelected(position)
                    // Puts the photo at the pager's current item back to scale 1.
                    currentPhotoView?.setScale(1f)
                }

                override fun onPageScrollStateChanged(state: Int) {
                    super.onPageScrollStateChanged(state)
                    // Dragging and settling both count as scrolling, and only idle clears the
                    // flag.
                    isScrollingViewPager.value = state != ViewPager2.SCROLL_STATE_IDLE
                }
            })
            recordStartPosition.value = currentPosition
            setCurrentItem(currentPosition, false)
        }

        dragCloseHelper.setDragCloseViews(binding.root, binding.viewPager)

        dragCloseHelper.setDragCloseListener(object : DragCloseHelper.DragCloseListener {
            override fun intercept(): Boolean {
                val finalScale = currentPhotoView?.scale ?: 1f
                // A null flag, before any scroll event, counts as not scrolling, and a missing
                // PhotoView counts as scale 1, so dragging is allowed.
                return (isScrollingViewPager.value ?: false) || isScaling(finalScale)
            }

            override fun dragStart() {
                recordStartPosition.value
            }

            override fun dragClose() {
                // Closing goes through the back-press path rather than finishing directly.
                onBackPressed()
            }
        })
    }

    private val currentPhotoView: PhotoView?
        get() {
            val fragment =
                supportFragmentManager.findFragmentByTag("f${binding.viewPager.currentItem}")
            return fragment?.view?.findViewById(R.id.photoView)
        }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // A true result means the helper consumed the event, so the pager and photo never see it.
        if (dragCloseHelper.handleEvent(event)) return true
        return super.dispatchTouchEvent(event)
    }

    override fun onDestroy() {
        super.onDestroy()
        dragCloseHelper.destroy()
    }

    private fun isScaling(scale: Float): Boolean {
        // Allows a small tolerance around 1, so scale 1.005 counts as unzoomed while 1.02 or 0.98
        // counts as zoomed.
        return scale.toDouble() !in 0.99..1.01
    }
}
