package com.evrovik.home

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.widgets.PagerData
import com.evrovik.base.widgets.PagerFragment
import com.evrovik.databinding.FragmentMyBelongingsBinding
import com.google.android.material.tabs.TabLayout

/**
 * The work items, ideas and tickets of one relation to the user ("mine", "created", "assigned",
 * "participated"), a tab each.
 */
class MyBelongingsFragment : PagerFragment<MyBelongingsViewModel>() {

    companion object {
        private const val TYPE = "com.evrovik.home.MyBelongingsFragment.type"

        fun newInstance(type: String) = MyBelongingsFragment().apply { arguments = bundleOf(TYPE to type) }
    }

    private val binding by FragmentViewBindingProperty(FragmentMyBelongingsBinding::class.java, null)

    override val viewModel: MyBelongingsViewModel by viewModels()
    override val rootView: View by lazy { binding.root }
    override val tabLayout: TabLayout by lazy { binding.tabLayout }
    override val viewPager: ViewPager2 by lazy { binding.viewPager }

    // The tab key is the model; work items are the agile application's, ideas and tickets ship's.
    override val pagerDataToFragment: (PagerData) -> Fragment = {
        val model = it.key as String
        val application = if (model == "work-item") "agile" else "ship"
        MyBelongingFragment.newInstance(application, model, requireArguments().getString(TYPE) ?: "")
    }
}
