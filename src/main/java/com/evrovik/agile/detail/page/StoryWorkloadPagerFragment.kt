/*
 * Shows a story's workload as a list: an overview row, a heading row, then one row per task. The
 * fragment finds the detail screen's view model and builds its own list view model from it. It
 * then binds the recycler view to that list. Each response the list view model publishes is
 * parsed, and the list is rebuilt from scratch. Every resume asks for a fresh response.
 */
package com.evrovik.agile.detail.page

import android.os.Bundle
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.evrovik.agile.R
import com.evrovik.agile.detail.WorkItemDetailFragment
import com.evrovik.agile.detail.WorkItemDetailViewModel
import com.evrovik.agile.model.WorkloadOverviewFiller
import com.evrovik.agile.model.data.WorkloadOverview
import com.evrovik.base.databinding.PageRecyclerViewBinding
import com.evrovik.base.tools.requireFindParentFragment
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.bind
import com.elnonia.ui.recyclerview.data
import com.elnonia.ui.recyclerview.notifyChanged
import org.json.JSONObject
import kotlin.jvm.internal.Ref
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.spannableString

/**
 * Formats hours from the value's string form. A whole number drops its fraction, so 2.0 becomes
 * "2" plus the suffix, while 1.5 stays "1.5". A null prints as "null", which has no dot, so it
 * falls through to a muted placeholder.
 */
internal fun Double?.hour(suffix: String = "小时"): CharSequence {
    val string = this.toString()
    val numbers = string
        .split(".")
        .takeIf { it.size == 2 }

    return (when {
        numbers == null -> null
        numbers[1].all { it == '0' } -> numbers[0]
        else -> string.trimEnd('0')
    } ?.let { it + suffix })
        ?: spannableString("无", ForegroundColorSpan(colorRes(R.color.text_muted_2)))
}

// The rows call it as hour(value) / hour(value, suffix).
@JvmName("hourOf")
internal fun hour(value: Double?, suffix: String = "小时"): CharSequence = value.hour(suffix)

/** The story workload tab: the story's estimate and what its tasks report, then the tasks with their hours. */
class StoryWorkloadPagerFragment : Fragment() {
    private val binding by lazy { PageRecyclerViewBinding.inflate(layoutInflater) }

    // The detail screen's view model is held by the detail fragment, as for the other tabs.
    internal val detailViewModel: WorkItemDetailViewModel by lazy {
        ViewModelProvider(requireFindParentFragment<WorkItemDetailFragment>())[WorkItemDetailViewModel::class.java]
    }

    // Scoped to the parent fragment, or to the activity when there is none, so the loaded response
    // outlives the view. The factory runs only when that scope holds no instance yet.
    private val viewModel by lazy {
        ViewModelProvider(parentFragment ?: requireActivity(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = StoryWorkloadPagerViewModel(detailViewModel) as T
        })[StoryWorkloadPagerViewModel::class.java]
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.recyclerView.bind(viewModel, viewLifecycleOwner)
        viewModel.response.observe(viewLifecycleOwner) { response ->
            val overview = Ref.ObjectRef<WorkloadOverview?>()
            Parser(ParserData(JsonDsl(), response.data)).invoke("value", WorkloadOverviewFiller(overview))
            val tasks = response.data.optJSONObject("value")?.optJSONArray("tasks")
            with(binding.recyclerView) {
                data.clear()
                data.add(StoryOverviewItemViewModel(overview.element ?: WorkloadOverview(null, null, null)))
                data.add(TasksTitleItemViewModel())
                for (index in 0 until (tasks?.length() ?: 0)) {
                    // The !! cannot fail, because a null array gives a count of zero. An element
                    // that is not an object throws here.
                    data.add(TaskItemViewModel(tasks!!.get(index) as JSONObject))
                }
                notifyChanged()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        viewModel.loadWorkload()
    }
}
