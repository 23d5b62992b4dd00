/*
 * Draws one BroadObject candidate as a single title line: the candidate's icon glyph tinted with
 * its color, a space, then its text in the base text color, with any avatar hidden.
 */
package com.evrovik.workload.action

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView
import com.evrovik.base.model.data.BroadObject
import com.evrovik.base.text.iconSpan
import com.evrovik.base.text.spaceTextSpan
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.toColor
import com.evrovik.base.widgets.AvatarView
import com.evrovik.base.widgets.SelectorItemDefinition
import com.evrovik.workload.R
import com.elnonia.ui.recyclerview.ContentItem

class PilotSelectorItemDefinition :SelectorItemDefinition<BroadObject>(){
   override fun bindView(itemView: View) {
      val avatarView = itemView.findViewById<AvatarView>(R.id.avatar)
      // The row layout may have no avatar view, so it is hidden only when found.
      if (avatarView  != null){
            avatarView.gone()
      }
      val titleView = itemView.findViewById<TextView>(R.id.title)

      val spannable = SpannableStringBuilder()
      // An icon name missing from iconMap gives an empty glyph string instead of failing, so the
      // text still shows.
      val iconSpan = titleView.context.iconSpan(
         iconMap[candidate.icon]?.unicode ?: "",
         candidate.color.toColor()
      )
      spannable.append(iconSpan)
      spannable.append(spaceTextSpan())

      val titleSpannable = candidate.text.spannableString()
      // The span runs from 0 to the title's length, so the whole title takes the base text color.
      titleSpannable.setSpan(
         ForegroundColorSpan(colorRes(R.color.text_base)),
         0,
         titleSpannable.length,
         Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
      )
      spannable.append(titleSpannable)
      titleView.text = spannable
   }

   override fun dataContentItems(): Array<ContentItem<*>> = arrayOf()
}
