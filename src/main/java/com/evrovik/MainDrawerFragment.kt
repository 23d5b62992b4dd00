/*
 * Runs the navigation drawer. It fills the drawer's avatar, name and team from the activity-scoped
 * view models, and it builds the guide items whose taps navigate through the parent fragment. The
 * cover image goes through a chain of result launchers: gallery or camera, then crop, then upload
 * by MainDrawerViewModel. That view model's cover and event data then refresh the image and show a
 * toast.
 */
package com.evrovik

import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.findFragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.google.android.material.transition.MaterialSharedAxis
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.PickImageContract
import com.evrovik.base.tools.TakeCameraContract
import com.evrovik.base.tools.TakeCameraCropContract
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.dp
import com.evrovik.base.tools.findCurrentDestination
import com.evrovik.base.tools.stringRes
import com.evrovik.databinding.FragmentMainDrawerBinding
import com.evrovik.databinding.ItemGuildeBinding
import com.evrovik.guide.GuideFragmentArgs
import com.evrovik.guide.HelpFragmentArgs
import com.evrovik.me.pickImageMenu
import com.elnonia.common.Elnonia

class MainDrawerFragment : Fragment() {

    private val binding by FragmentViewBindingProperty(FragmentMainDrawerBinding::class.java, null)

    private val viewModel by activityViewModels<MainViewModel>()
    private val activityViewModel by activityViewModels<MainActivityViewModel>()
    /**
     * Built directly from the activity view model instead of through a ViewModel provider, so each
     * fragment instance gets its own copy.
     */
    private val mainDrawerViewModel by lazy { MainDrawerViewModel(activityViewModel) }
    /**
     * One contract object is shared: cropImage configures it and cropImageLauncher launches it, so
     * both must refer to this same instance.
     */
    private val takeCameraCropContract by lazy { TakeCameraCropContract() }
    private val pickImageLauncher =
        registerForActivityResult(PickImageContract()) { uri -> uri ?: return@registerForActivityResult; cropImage(uri) }
    private val takeCameraLauncher =
        registerForActivityResult(TakeCameraContract()) { uri -> uri ?: return@registerForActivityResult; cropImage(uri) }
    private val cropImageLauncher =
        registerForActivityResult(takeCameraCropContract) { it ?: return@registerForActivityResult; loadImage(it) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding delegate supplies the inflated root, so the inflater and container are not
        // used here.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.circleHolder.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // A 100dp radius turns any holder up to 200dp tall into a fully rounded pill or
            // circle.
            cornerRadius = dp(100).toFloat()
            setColor(colorRes(R.color.white))
        }
        // Menu index 0 captures with the camera; any other index opens the gallery picker.
        binding.cover.setOnClickListener { pickImageMenu(it.findFragment()) { if (it == 0) takeCamera() else takePhoto() } }
        arrayOf(binding.teamName, binding.displayName, binding.arrowRight).forEach {
            it.setOnClickListener {
                // Transitions are set on the parent fragment, the one that is actually replaced,
                // so it slides forward on the X axis on exit and backward on reenter.
                parentFragment?.run {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                    findNavController().navigate(R.id.action_mainFragment_to_personalSettingFragment)
                }
            }
        }
        // Runs again on every emission and rebinds the avatar listener each time; a null user
        // leaves the name text and avatar content null.
        activityViewModel.me.observe(viewLifecycleOwner) { me ->
            binding.avatarView.run {
                displayContent(me?.displayName, me?.avatar)
                this@MainDrawerFragment.binding.displayName.text = me?.displayName
                setOnClickListener {
                    parentFragment?.run {
                        exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                        reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                        findNavController().navigate(R.id.action_mainFragment_to_fullScreenImageFragment)
                    }
                }
            }
        }
        activityViewModel.teamData.observe(viewLifecycleOwner) { team -> binding.teamName.text = team?.name }
        // A local uri, which is set after a crop, takes priority over the remote url. An svg url
        // is center-cropped, any other url (including null) is stretched with FIT_XY, and Glide
        // then loads it.
        mainDrawerViewModel.cover.observe(viewLifecycleOwner) { (uri, url) ->
            binding.cover.run {
                when {
                    uri != null -> setImageURI(uri)
                    else -> {
                        val uriTemp = url.orEmpty()
                        scaleType = if (uriTemp.endsWith(".svg")) ImageView.ScaleType.CENTER_CROP else ImageView.ScaleType.FIT_XY
                        Glide.with(context).load(url).into(this)
                    }
                }
            }
        }
        binding.guideContainer.run {
            // Clears items left from an earlier view so that recreating the view does not
            // duplicate them.
            removeAllViews()
            drawerGuideData().forEach { data ->
                ItemGuildeBinding.inflate(LayoutInflater.from(context), this, false).apply {
                    title.text = stringRes(data.titleRes)
                    root.setOnClickListener {
                        parentFragment?.run {
                            exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                            reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                            // "blog" opens the guide screen keyed by data.key; the other three
                            // keys open the help screen with a localized title and a fixed page
                            // address. Any other key does nothing.
                            when (data.key) {
                                "blog" -> {
                                    findNavController().navigate(R.id.action_mainFragment_to_guideFragment, GuideFragmentArgs(data.key).toBundle())
                                }
                                "agile" -> {
                                    findNavController().navigate(
                                        R.id.action_mainFragment_to_helpFragment,
                                        HelpFragmentArgs(stringRes(R.string.main_drawer_agile), "https://docs.vendor.example/agile").toBundle()
                                    )
                                }
                                "space" -> {
                                    findNavController().navigate(
                                        R.id.action_mainFragment_to_helpFragment,
                                        HelpFragmentArgs(stringRes(R.string.main_drawer_space), "https://vendor.example/spaces/space/pages/guide").toBundle()
                                    )
                                }
                                "help" -> {
                                    findNavController().navigate(
                                        R.id.action_mainFragment_to_helpFragment,
                                        HelpFragmentArgs(stringRes(R.string.main_drawer_help), "https://vendor.example/spaces/help/pages/guide").toBundle()
                                    )
                                }
                            }
                        }
                    }
                    addView(root)
                }
            }
        }
        binding.advanceSettings.apply {
            title.text = stringRes(R.string.advance_settings)
            root.setOnClickListener {
                // Unlike the other entries, the transitions go on the current destination, and
                // navigation uses this fragment's own controller.
                findCurrentDestination()?.run {
                    exitTransition = MaterialSharedAxis(MaterialSharedAxis.X, true)
                    reenterTransition = MaterialSharedAxis(MaterialSharedAxis.X, false)
                }
                findNavController().navigate(R.id.action_mainFragment_to_advanceSettingsFragment)
            }
        }
        mainDrawerViewModel.event.observe(viewLifecycleOwner) {
            // Every event emission shows the same success text. The toast uses the application
            // context, so it does not depend on this view.
            Toast.makeText(Elnonia.applicationContext, stringRes(com.evrovik.base.R.string.uploading_success), Toast.LENGTH_SHORT).show()
        }
    }

    private fun cropImage(uri: Uri?) {
        // A null uri leaves whatever uri the contract already holds; the crop is always fixed at
        // an 8:3 ratio.
        uri?.let(takeCameraCropContract::setUri)
        takeCameraCropContract.setXYScale(8, 3)
        // The null input is ignored because the contract carries its own uri and scale.
        cropImageLauncher.launch(null)
    }

    private fun loadImage(uri: Uri?) {
        // The upload outcome comes back through mainDrawerViewModel's cover and event observers.
        mainDrawerViewModel.uploadFile(uri)
    }

    internal fun takeCamera() {
        takeCameraLauncher.launch(null)
    }

    internal fun takePhoto() {
        pickImageLauncher.launch(null)
    }
}
