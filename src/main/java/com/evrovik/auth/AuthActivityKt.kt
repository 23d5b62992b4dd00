/*
 * Shared auth helpers. authExceptionHandler turns an ApiException into a toast, using a string
 * resource for each recognised code and the exception's own message otherwise; any other throwable
 * is only printed. protocol() fills a TextView with the agreement sentence, in which two link
 * phrases navigate to the service and privacy screens, using spans produced by clickableSpan.
 */
@file:JvmName("AuthActivityKt")

package com.evrovik.auth

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.navigation.findNavController
import com.evrovik.base.network.ApiException
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dimenRes
import com.evrovik.base.tools.spannableString
import com.evrovik.base.tools.stringRes
import com.evrovik.base.tools.toast
import kotlinx.coroutines.CoroutineExceptionHandler

internal val authExceptionHandler = CoroutineExceptionHandler { _, e ->
    if (e is ApiException) {
        // For example, code 1012 shows R.string.error_1012, while an unlisted code such as 500
        // shows e.message, which may be null, hence orEmpty below.
        val message = when (e.code) {
            3000003 -> stringRes(R.string.error_3000003)
            3000005 -> stringRes(R.string.error_3000005)
            3000004 -> stringRes(R.string.error_3000004)
            1012 -> stringRes(R.string.error_1012)
            3000001 -> stringRes(R.string.error_3000001)
            3000011 -> stringRes(R.string.error_3000011)
            3000002 -> stringRes(R.string.error_3000002)
            4200000 -> stringRes(R.string.error_4200000)
            5000010 -> stringRes(R.string.error_5000010)
            5000011 -> stringRes(R.string.error_5000011)
            4000000 -> stringRes(R.string.error_4000000)
            4000001 -> stringRes(R.string.error_4000001)
            4000005 -> stringRes(R.string.error_4000005)
            4000006 -> stringRes(R.string.error_4000006)
            4000009 -> stringRes(R.string.error_4000009)
            4000007 -> stringRes(R.string.error_4000007)
            4000008 -> stringRes(R.string.error_4000008)
            else -> e.message
        }
        // Posted to the main thread: the handler also runs on worker threads (the private sign-in).
        toast(message.orEmpty())
    } else {
        // Non-API failures show nothing to the user.
        e.printStackTrace()
    }
}

internal fun TextView.protocol() {
    // Produces "have_read_protocols service_protocol and privacy_protocol" with single spaces
    // between the parts; only the two protocol phrases are colored and clickable.
    text = SpannableStringBuilder().apply {
        val colorPrimary = ForegroundColorSpan(colorRes(R.color.colorPrimary))
        append(stringRes(R.string.have_read_protocols))
        append(" ")
        append(
            stringRes(R.string.service_protocol).spannableString(
                colorPrimary,
                clickableSpan {
                    // Resolves the NavController from the view hierarchy around this TextView, so
                    // the view must sit inside a nav host.
                    findNavController().navigate(R.id.protocolFragment)
                }
            )
        )
        append(" ")
        append(stringRes(R.string.and))
        append(" ")
        append(
            stringRes(R.string.privacy_protocol).spannableString(
                ForegroundColorSpan(colorRes(R.color.colorPrimary)),
                clickableSpan {
                    findNavController().navigate(R.id.privacyFragment)
                }
            )
        )
    }
    // Applied in pixels, so the dimenRes value is taken as px.
    setTextSize(TypedValue.COMPLEX_UNIT_PX, dimenRes(R.dimen.font_size_base))
    // Without a LinkMovementMethod, the ClickableSpans receive no taps.
    movementMethod = LinkMovementMethod()
    // A transparent highlight hides the background flash on tap.
    highlightColor = Color.TRANSPARENT
}

/**
 * Adapts a lambda to a ClickableSpan. The tapped view is ignored, and the default link styling
 * from super is kept except for the underline, which is turned off.
 */
fun clickableSpan(onClick: () -> Unit): ClickableSpan = object : ClickableSpan() {
    override fun onClick(widget: View) = onClick()
    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}
