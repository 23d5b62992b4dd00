/*
 * Shows a round avatar as either a loaded image or, when there is no usable image URL, a short
 * name on a colored oval. displayContent, displayPlaceHolder and displayCompany each set which of
 * the image view and the name text view is visible, so the latest call decides what is shown.
 * displayCompany hands off to displayContent whenever a URL is present.
 */
package com.evrovik.base.widgets

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.setPadding
import com.evrovik.base.R
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.databinding.LayoutAvatarBinding
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.toColor
import com.evrovik.base.tools.visible

class AvatarView @kotlin.jvm.JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated and attached to this view on first access, which in init happens only when a
     * placeholder attribute is set, and otherwise on the first display call.
     */
    val binding by lazy { LayoutAvatarBinding.inflate(LayoutInflater.from(context), this, true) }

    private var placeholderId = -1

    init {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.AvatarView)
        placeholderId = ta.getResourceId(R.styleable.AvatarView_placeholder, -1)
        if (placeholderId != -1) {
            binding.avatarImageView.placeholder = placeholderId
        }
        ta.recycle()
    }

    fun setSizeAndMargin(size: Int, margin: Int) {
        layoutParams = MarginLayoutParams(size, size).apply {
            setMargins(margin, margin, margin, margin)
        }
    }

    fun displayContent(text: String?, url: String? = "default.png", backgroundColor: Int? = null) {
        // A null, blank or "default.png" URL counts as no image, but the name is shown only when
        // text is also non-blank; otherwise the URL is still passed to the image view below.
        if ("default.png" == url || url == null || url.isBlank()) {
            //没有头像时，显示昵称
            if (!text.isNullOrBlank()) {
                // Without an explicit color, the character codes are summed and taken modulo the
                // palette size, so the same text always gets the same color; "AB" gives 65 + 66 =
                // 131, which is index 3 of an eight-color palette.
                val color = backgroundColor ?: AvatarUtils.colors[text.toCharArray().map { it.code }.sum() % AvatarUtils.colors.size].toColor()
                val namePlaceholder = AvatarUtils.convertTextToAvatarName(text)
                binding.apply {
                    avatarNameTextView.visible()
                    avatarNameTextView.text = namePlaceholder
                    val drawable = ShapeDrawable(OvalShape())
                    drawable.paint.color = color
                    drawable.setBounds(0, 0, 10, 10)
                    root.background = drawable
                    avatarImageView.gone()
                }

                return
            }
        }
        binding.avatarImageView.visible()
        // This special name becomes an absolute URL under the current auth record's static base
        // URL, and with no auth record an empty string is loaded.
        val finalUrl = if (url == "user-group-avatar.svg") {
            tryGetCurrentAuthRecord()?.let { it.staticBaseUrl + "/static/portal/assets/images/user-group-avatar.svg" } ?: ""
        } else {
            url
        }
        binding.avatarImageView.setUrl(finalUrl)
        binding.avatarNameTextView.gone()

    }

    fun displayPlaceHolder(placeHolder: Int = R.drawable.icon_assignee_placeholder) {
        binding.avatarImageView.setImageDrawable(placeHolder.drawableRes())
        binding.avatarImageView.visible()
        binding.avatarNameTextView.gone()
    }

    fun displayCompany(text: String?, url: String?) {
        if (url.isNullOrEmpty()) {
            binding.root.background = R.drawable.bg_circle_blue.drawableRes()
            binding.root.setPadding(5.dp)
            binding.avatarNameTextView.gone()
            (binding.avatarImageView.layoutParams as ConstraintLayout.LayoutParams).apply {
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            }
            binding.avatarImageView.setImageDrawable(R.drawable.icon_department.drawableRes())
            binding.avatarImageView.visible()
        } else {
            displayContent(text, url)
        }
    }

    fun setImageDrawable(drawable: Drawable?) {
        binding.avatarImageView.setImageDrawable(drawable)
    }

}
