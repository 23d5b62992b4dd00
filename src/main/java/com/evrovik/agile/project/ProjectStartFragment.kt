/*
 * Shows a static project-start screen by inflating its binding and returning the root view, with
 * nothing bound.
 */
package com.evrovik.agile.project

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

import com.evrovik.agile.databinding.FragmentProjectStartBinding

class ProjectStartFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Uses the fragment's own layoutInflater rather than the inflater parameter.
        val binding = FragmentProjectStartBinding.inflate(layoutInflater)
        return binding.root
    }
}
