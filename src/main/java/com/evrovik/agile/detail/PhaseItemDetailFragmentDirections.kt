/*
 * Builds the navigation action from the phase item detail screen to the create deliverable screen.
 * The companion factory wraps the project id, the editable string and an optional deliverable in a
 * private NavDirections object. That object supplies the action id and the argument bundle that
 * navigation reads.
 */
package com.evrovik.agile.detail

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import com.evrovik.agile.R
import com.evrovik.agile.model.data.Deliverable

import java.io.Serializable

class PhaseItemDetailFragmentDirections private constructor() {
    companion object {
        fun actionPhaseItemDetailFragment2ToCreateDeliverableFragment(
            projectId: String,
            editable: String?,
            deliverable: Deliverable?
        ): NavDirections {
            return ActionPhaseItemDetailFragment2ToCreateDeliverableFragment(projectId, editable, deliverable)
        }
    }

    private data class ActionPhaseItemDetailFragment2ToCreateDeliverableFragment(
        val projectId: String,
        val editable: String?,
        val deliverable: Deliverable?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_phaseItemDetailFragment2_to_createDeliverableFragment
        override fun getArguments(): Bundle {
            val result = Bundle()
            result.putString("projectId", this.projectId)
            result.putString("editable", this.editable)
            // The storage method depends on the Deliverable class, checked at run time: Parcelable
            // is tried first, then Serializable. Any other type throws, even when deliverable is
            // null.
            if (Parcelable::class.java.isAssignableFrom(Deliverable::class.java)) {
                result.putParcelable("deliverable", this.deliverable as Parcelable?)
            } else if (Serializable::class.java.isAssignableFrom(Deliverable::class.java)) {
                result.putSerializable("deliverable", this.deliverable as Serializable?)
            } else {
                throw UnsupportedOperationException(Deliverable::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }
    }
}
