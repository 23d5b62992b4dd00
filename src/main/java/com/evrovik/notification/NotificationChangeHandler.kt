/*
 * Renders one change of a notification into the item's changeLayout. A comment change gets a
 * comment view and records its id in the shared locateTo object; every other type, including an
 * empty one, gets a before/after transform view. Each invoke adds one more child view, so calling
 * it once per change stacks the views in call order.
 */
package com.evrovik.notification

import android.view.LayoutInflater
import android.view.View
import com.evrovik.agile.detail.workItemReplacement
import com.evrovik.base.text.toDataLinkSpanned
import com.evrovik.base.text.userReplacement
import com.evrovik.base.tools.cornerRadius
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.gone
import com.evrovik.databinding.ItemNotificationBinding
import com.evrovik.databinding.ItemNotificationChangeCommentBinding
import com.evrovik.databinding.ItemNotificationChangeTransformBinding
import com.elnonia.json.Parser
import org.json.JSONObject

class NotificationChangeHandler(
    private val locateTo: JSONObject,
    private val itemView: View,
    private val itemBinding: ItemNotificationBinding,
) : (Parser) -> Unit {

    override fun invoke(parser: Parser) {

        val type = parser.get("type").ofType(String::class).orToBe("")

        if (type == "comment") {

            val commentId = parser.get("_id").ofType(String::class).orToBe("")

            // Only a non-empty _id overwrites locateTo's type and id, so a comment without an id
            // leaves whatever an earlier call stored there.
            if (commentId.isNotEmpty()) {

                locateTo.put("type", "comment")
                locateTo.put("id", parser.get("_id").ofType(String::class).orToBe(""))
            }

            val changeBinding = ItemNotificationChangeCommentBinding.inflate(LayoutInflater.from(itemView.context))

            // For "Thanks\n > old text" the split gives "Thanks" as the comment and " old text" as
            // the reply; pieces after the second are not shown.
            val content = parser.get("content").ofType(String::class).orToBe("")
            // Quoted replies start on a new line with ">"
            val commentTexts = content.split("\n *>".toRegex())

            if (commentTexts.isNotEmpty()) {

                with(changeBinding) {

                    comment.text = commentTexts[0].toDataLinkSpanned(
                        listOf(
                            userReplacement,
                            workItemReplacement,
                        )
                    )

                    commentReply.apply {

                        if (commentTexts.size > 1) {

                            text = commentTexts[1].toDataLinkSpanned(
                                listOf(
                                    userReplacement,
                                    workItemReplacement,
                                )
                            )
                        } else {

                            // Without a quoted part, the reply view is hidden rather than left
                            // empty.
                            gone()
                        }

                        cornerRadius(4.dp)
                    }
                }
            }

            itemBinding.changeLayout.addView(changeBinding.root)
        } else {

            ItemNotificationChangeTransformBinding.inflate(LayoutInflater.from(itemView.context)).let {

                // Both binders share one binding. ChangeSetBinder fills its from view and
                // ChangeTransformAfter fills its end view, each with StrokeBackground.
                parser.invoke("before", ChangeSetBinder(it, StrokeBackground))
                parser.invoke("after", ChangeTransformAfter(it, StrokeBackground))

                itemBinding.changeLayout.addView(it.root)
            }
        }
    }
}
