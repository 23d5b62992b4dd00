package com.evrovik.discuss.detail

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import com.evrovik.base.emoji.getEmojiSvg
import com.evrovik.base.model.data.User
import com.evrovik.base.text.CompactTypefaceSpan
import com.evrovik.base.text.EmojiIconTextSpan
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.doOnImeChanged
import com.evrovik.base.tools.iconMap
import com.evrovik.base.tools.showKeyboard
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.timeSeconds2MDhm
import com.evrovik.discuss.R
import com.evrovik.discuss.databinding.LayoutPostHeaderBinding
import com.evrovik.discuss.model.data.PostKey
import com.evrovik.discuss.model.data.PostState
import com.evrovik.discuss.model.data.PostWithProps

fun LayoutPostHeaderBinding.bind(postWithProps: PostWithProps, viewModel: PostDetailViewModel) {
	// Shared by the editor and focus listeners. It is set when the title is confirmed with the IME
	// done action, so the focus loss that follows does not raise the discard alert. It is reset on
	// every focus gain.
	var isActionDone = false
	val textView = emoji
	SpannableStringBuilder().apply {
		// If the emoji property parses to a String that has an SVG, it becomes a one-space span
		// drawn as that icon. Otherwise the tinted "post" glyph from iconfont.ttf is used.
		val icon = postWithProps.properties[PostKey.Emoji.value]?.let { property ->
			property.value?.let { value ->
				property.parseValue(value, String::class).also { property.parsedValue = it } as? String
			}
		}?.let { emoji ->
			emoji.getEmojiSvg()
		}?.run {
			spannableString(" ", EmojiIconTextSpan(this))
		} ?: run {
			val unicode = iconMap["post"]?.unicode.orEmpty()
			spannableString(
				unicode,
				CompactTypefaceSpan(Typeface.createFromAsset(this@bind.root.context.assets, "iconfont.ttf")),
				ForegroundColorSpan(Color.parseColor("#55ABFB"))
			)
		}
		append(icon)
		append(" ")
		textView.text = this
	}

	val title = this.title
	title.run {
		// With horizontal scrolling off and no line cap, a long title wraps onto several lines
		// instead of scrolling on one.
		setHorizontallyScrolling(false)
		maxLines = Int.MAX_VALUE

		SpannableStringBuilder().apply {
			append(postWithProps.properties[PostKey.Title.value]?.let { property ->
				property.value?.let { value ->
					property.parseValue(value, String::class).also { property.parsedValue = it } as? String
				}
			})
			text = this
		}

		setOnEditorActionListener { _, actionId, _ ->
			if (actionId == EditorInfo.IME_ACTION_DONE) {
				isActionDone = true
				(context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
					.hideSoftInputFromWindow(windowToken, 0)
				viewModel.editTitle(text.toString())
				true
			} else {
				false
			}
		}

		// Hiding the keyboard clears focus, which runs the focus listener below and its
		// unsaved-title check.
		doOnImeChanged {
			if (!it) {
				// Keyboard hidden, drop the focus.
				clearFocus()
			}
		}

		setOnFocusChangeListener { _, hasFocus ->
			if (!hasFocus) {
				// Focus lose.
				val originTitle = postWithProps.properties[PostKey.Title.value]?.let { property ->
					property.value?.let { value ->
						property.parseValue(value, String::class).also { property.parsedValue = it } as? String
					}
				}
				if (!isActionDone && originTitle != text.toString()) {
					// The title changed but not done by IME.
					alter(
						R.string.post_changed_alert.stringRes(),
						positiveText = R.string.drop_edit_title.stringRes(),
						negativeAction = {
							showKeyboard()
						},
						positiveAction = {
							setText(SpannableStringBuilder(originTitle))
						}
					)
				}
			} else {
				// Focus gain.
				isActionDone = false
			}
		}
	}

	val createdBy = postWithProps.properties[PostKey.CreatedBy.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, User::class).also { property.parsedValue = it } as? User
		}
	}

	createdBy?.run {
		this@bind.avatarView.displayContent(displayName, avatar)
		this@bind.createdBy.text = displayName
	}

	val createdAt = postWithProps.properties[PostKey.CreatedAt.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	}
	this@bind.createdAt.text = createdAt?.run {
		timeSeconds2MDhm(this.toLong())
	}

	val commentCount = postWithProps.properties[PostKey.CommentCount.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	} ?: 0

	// A missing or unparsable comment count falls back to 0, which shows the send-comment prompt
	// instead of a number.
	this@bind.commentCount.text = if (commentCount == 0) {
		R.string.post_send_comment.stringRes()
	} else {
		commentCount.toString()
	}

	val stateNumber = postWithProps.properties[PostKey.State.value]?.let { property ->
		property.value?.let { value ->
			property.parseValue(value, Int::class).also { property.parsedValue = it } as? Int
		}
	}
	val state = PostState.values().find { it.value == stateNumber }

	val textView_state = this@bind.state

	// An unknown or missing state leaves the state view's text and background as they were.
	state?.also {
		textView_state.text = it.title

		val drawable = GradientDrawable()
		drawable.shape = GradientDrawable.RECTANGLE
		drawable.cornerRadius = dp(18).toFloat()
		drawable.setColor(it.color)
		textView_state.background = drawable
	}
}
