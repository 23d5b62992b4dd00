/*
 * Shows the signed-in user's avatar full screen and lets the user replace it. The bottom button
 * opens a menu, and either choice launches the camera or the gallery. A returned image goes to a
 * square crop, and the cropped result is shown at once and uploaded through
 * FullScreenImageViewModel. The view model's uri marks a pending picture: while it is set, updates
 * of the user no longer reload the stored avatar. Each upload event shows a success toast.
 */
package com.evrovik.me

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.R
import com.evrovik.base.tools.PickImageContract
import com.evrovik.base.tools.TakeCameraContract
import com.evrovik.base.tools.TakeCameraCropContract
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.AvatarUtils
import com.elnonia.common.Elnonia

/**
 * The signed-in user's avatar on a black screen. Its button opens the camera-or-gallery menu; the
 * picked picture is cropped square and uploaded as the new avatar.
 */
class FullScreenImageFragment : Fragment() {

    private val viewModel: FullScreenImageViewModel by viewModels()

    /**
     * Kept as a field because cropImage sets the source uri and aspect ratio on this instance
     * before each launch.
     */
    private val takeCameraCropContract by lazy { TakeCameraCropContract() }
    /**
     * Registered as field initializers, since result launchers must be registered before the
     * fragment is created. A null uri means the user cancelled and nothing follows.
     */
    private val pickImageLauncher =
        registerForActivityResult(PickImageContract()) { uri -> uri ?: return@registerForActivityResult; cropImage(uri) }
    private val takeCameraLauncher =
        registerForActivityResult(TakeCameraContract()) { uri -> uri ?: return@registerForActivityResult; cropImage(uri) }
    /**
     * A null crop result is ignored; a cropped image goes straight to uploadImage.
     */
    private val cropImageLauncher =
        registerForActivityResult(takeCameraCropContract) { it ?: return@registerForActivityResult; uploadImage(it) }

    /**
     * Set while building the view in onCreateView and used by the observers and uploadImage.
     */
    private lateinit var imageView: ImageView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enterTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
        returnTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return FrameLayout(context).apply {
            setBackgroundColor(Color.BLACK)
            imageView = ImageView(context).apply {
                // The fixed ids give these code-built views an id.
                id = R.id.full_screen_image
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
            addView(TextView(context).apply {
                id = R.id.full_screen_image_change
                text = stringRes(R.string.change_avatar)
                setTextColor(Color.WHITE)
                gravity = Gravity.CENTER
                setOnClickListener {
                    // 0 takes a photo, 1 picks one from the gallery.
                    pickImageMenu(this@FullScreenImageFragment, "me") { if (it == 0) takeCameraLauncher.launch(null) else pickImageLauncher.launch(null) }
                }
            }, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(58), Gravity.BOTTOM))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.me.observe(viewLifecycleOwner) { me ->
            // A freshly cropped picture is shown until the stored avatar catches up.
            if (viewModel.uri.value == null) {
                // Int.MAX_VALUE is the size handed to AvatarUtils.convertAvatarUrl, since the
                // picture fills the screen.
                Glide.with(imageView).load(AvatarUtils.convertAvatarUrl(me.avatar, Int.MAX_VALUE)).into(imageView)
            }
        }
        viewModel.event.observe(viewLifecycleOwner) {
            // Uses the application context, so the toast still shows if this screen has closed by
            // then.
            Toast.makeText(Elnonia.applicationContext, stringRes(com.evrovik.base.R.string.uploading_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun cropImage(uri: Uri) {
        takeCameraCropContract.setUri(uri)
        // A 1:1 ratio makes the crop square.
        takeCameraCropContract.setXYScale(1, 1)
        cropImageLauncher.launch(null)
    }

    private fun uploadImage(uri: Uri) {
        // Set before loading so that a later update of the user, seeing a non-null uri, does not
        // bring back the old avatar.
        viewModel.uri.value = uri
        Glide.with(imageView).load(uri).into(imageView)
        // The local image is displayed before the upload starts.
        viewModel.uploadFile()
    }
}
