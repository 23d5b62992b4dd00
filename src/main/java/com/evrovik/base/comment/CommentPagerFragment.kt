/*
 * Shows a comment list drawn by a pooled Flutter engine inside a fragment, with a native send bar
 * that opens a rich-text editor dialog. The engine is attached to the activity in onAttach.
 * onViewCreated then installs a method-channel handler that turns Flutter requests (reactions,
 * replies, deletes, file previews, navigation) into native actions, and pushes each comment list
 * change back over the channel as updateData. The draft lives in an editor view model kept by the
 * parent fragment, which the send bar, the send button and the editor dialog all read. A
 * file-level map records which page holds each pooled channel's handler, so that a destroyed page
 * does not clear a newer page's handler.
 */
package com.evrovik.base.comment

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.evrovik.base.FlutterViewEngine
import com.evrovik.base.R
import com.evrovik.base.auth.framework.getCurrentAuthRecordOnMain
import com.evrovik.base.auth.framework.tryGetCurrentAuthRecord
import com.evrovik.base.databinding.FragmentPagerCommentBinding
import com.evrovik.base.file.FileDetailActivity
import com.evrovik.base.file.toImageUriData
import com.evrovik.base.flutter.FlutterEnginePool
import com.evrovik.base.image.browserImages
import com.evrovik.base.model.data.File
import com.evrovik.base.model.data.FileType
import com.evrovik.base.model.data.FullComment
import com.evrovik.base.model.data.convertToCommentModels
import com.evrovik.base.model.data.toFile
import com.evrovik.base.text.rich.theia.TheiaConfig
import com.evrovik.base.tools.alter
import com.evrovik.base.tools.EdgeToEdge
import com.evrovik.base.tools.applySystemBars
import com.evrovik.base.tools.colorRes
import com.evrovik.base.tools.FragmentViewBindingProperty
import com.evrovik.base.tools.jsonEncode
import com.evrovik.base.tools.prepareContainerExitElementAnimation
import com.evrovik.base.tools.saveSharedViewModel
import com.evrovik.base.tools.stringRes
import com.evrovik.base.widgets.LoadingToast
import com.elnonia.common.kotlin.Var
import com.elnonia.flutter.DelegateNestedFlutterView
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import io.flutter.embedding.engine.FlutterEngine
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

abstract class CommentPagerFragment : Fragment() {
    /**
     * Scoped to the parent fragment, so every page under the same parent gets one instance keyed
     * by class. The factory runs only when no instance exists yet, so it captures the shared and
     * editor view models of the page that asked first.
     */
    val viewModel: CommentPagerViewModel by lazy {
        ViewModelProvider(requireParentFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                CommentPagerViewModel(sharedViewModel, editorViewModel) as T
        })[CommentPagerViewModel::class.java]
    }

    val binding: FragmentPagerCommentBinding by FragmentViewBindingProperty(FragmentPagerCommentBinding::class.java, null)

    /**
     * Defaults come from the shared pool. Subclasses may override this and getFlutterEngine to use
     * another channel or engine.
     */
    open fun getFlutterMethodChannel(): MethodChannel = FlutterEnginePool.getMethodChannel()

    open fun getFlutterEngine(): FlutterEngine = FlutterEnginePool.getEngine()

    private lateinit var flutterViewEngine: FlutterViewEngine
    private lateinit var flutterMethodChannel: MethodChannel

    /**
     * The engine wrapper and channel are set here, before onViewCreated reads them; touching these
     * lateinit fields earlier would throw.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        flutterViewEngine = FlutterViewEngine(getFlutterEngine())
        flutterMethodChannel = getFlutterMethodChannel()
        flutterViewEngine.attachToActivity(requireActivity())
    }

    /**
     * Undoes the attachToActivity call made in onAttach.
     */
    override fun onDestroy() {
        super.onDestroy()
        flutterViewEngine.detachActivity()
    }

    override fun onDestroyView() {
        // The handler is installed again in onViewCreated when a new view is created. A comment
        // page that has since set its own handler on the pooled channel keeps it.
        if (handlerOwners.remove(flutterMethodChannel, this)) flutterMethodChannel.setMethodCallHandler(null)
        super.onDestroyView()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Adds the bottom system bar inset as margin, so the send bar sits above the navigation
        // bar.
        binding.sendLayout.holder.applySystemBars(EdgeToEdge.MARGIN_BOTTOM)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reading the property forces the lazy view model to be created. That in turn creates the
        // editor view model and registers it under its shared key before any editor dialog can
        // look it up.
        viewModel
        val flutterNestedView = DelegateNestedFlutterView(view.context)
        // Ownership is recorded before the handler is installed. Example: page A installs, then
        // page B installs on the same pooled channel. The map now points to B, so A's
        // onDestroyView finds no match and leaves B's handler in place.
        handlerOwners[flutterMethodChannel] = this
        flutterMethodChannel.setMethodCallHandler { call, result ->
            when (call.method) {
                "getMeUid" -> {
                    // Only this branch answers Flutter with a value; the other branches act
                    // without returning a result.
                    result.success(getCurrentAuthRecordOnMain().userId)
                }

                "reaction" -> {
                    sendReaction(call.arguments.toString())
                }

                "showPreViewFile" -> {
                    // Flutter sends the file type as rawType, File reads it from file_type
                    val json = call.arguments.toString()
                    val newJson = json.replace("rawType", "file_type")
                    val jsonObject = JSONObject(newJson)
                    val parser = Parser(ParserData(JsonDsl(), jsonObject))
                    parser("currentAttachment") {
                        preViewFile(currentJson.toFile())
                    }
                }

                "deleteComment" -> {
                    alter(R.string.alter_delete_comment.stringRes()) {
                        viewModel.deleteComment(call.arguments.toString())
                    }
                }

                "replyComment" -> {
                    replyComment(call.arguments.toString())
                }

                "navigateWorkItem" -> {
                    val uri = Uri.parse("evrovik://agile/workitem?id=${call.arguments}")
                    findNavController().navigate(uri, null)
                }

                "showPageView" -> {
                    val pageId = call.arguments.toString()
                    // pageId is also used as the transition name of the navigation.
                    val uri = Uri.parse("evrovik://wiki/page?spaceId=${null}&pageId=$pageId&locateTo=${null}&transitionName=${pageId}")
                    findNavController().navigate(uri, null)
                }
            }
        }
        flutterViewEngine.attachFlutterView(flutterNestedView)
        binding.add.addView(flutterNestedView)

        // The whole list is encoded and re-sent on every change. Each send includes the signed-in
        // account's box, avatar and static base URLs, which are null when there is no current auth
        // record.
        sharedViewModel.fullCommentsLiveData.observe(viewLifecycleOwner) {
            val commentChannelMessage = it.convertToCommentModels().jsonEncode(
                arrayListOf<Pair<String, String>>().apply {
                    add("id" to "_id")
                    add("createdAt" to "created_at")
                    add("createdBy" to "created_by")
                    add("fileType" to "file_type")
                    add("userIds" to "uids")
                },
                arrayListOf<String>().apply {
                    add("foreignKey")
                }
            ) { _, value -> value }
            val method = mutableMapOf<String, Any?>(
                "comments" to commentChannelMessage,
                "box_url" to tryGetCurrentAuthRecord()?.boxUrl,
                "avatar_service_url" to tryGetCurrentAuthRecord()?.avatarUrl,
                "bot_url" to tryGetCurrentAuthRecord()?.staticBaseUrl,
            )
            // Sent through callChannelMethod so that subclasses can intercept or replace the call.
            callChannelMethod(flutterMethodChannel, "updateData", method)
        }

        editorViewModel.contentWithEmpty.observe(viewLifecycleOwner) {
            val parser = Parser(ParserData(JsonDsl(), JSONObject(it)))
            // A missing is_empty field counts as empty. In that case the holder shows the
            // placeholder text in the base_4 colour instead of the draft.
            if (parser.operation.directReturn("is_empty", Boolean::class) ?: true) {
                binding.sendLayout.holder.setTextColor(R.color.base_4.colorRes())
                binding.sendLayout.holder.setText(R.string.input_comment)
            } else {
                parser.compareTo("content") { content ->
                    binding.sendLayout.holder.text = content.toString()
                }
            }
        }

        viewModel.clearEvent.observe(viewLifecycleOwner) {
            // Resets the draft to an empty document with is_empty true, so the holder observer
            // shows the placeholder again. The toast dismissed here is the one sendComment showed.
            editorViewModel.contentWithEmpty.postValue("{\"is_empty\":true,\"content\":[{\"type\":\"paragraph\",\"key\":\"XZwMQ\",\"children\":[{\"text\":\"\"}]}]}")
            LoadingToast.dismiss(context)
        }

        binding.sendLayout.send.setOnClickListener {
            val parser = Parser(ParserData(JsonDsl(), JSONObject(editorViewModel.contentWithEmpty.value!!)))
            // Empty drafts are never sent, and a missing is_empty field blocks sending too.
            val isEmpty = parser.operation.directReturn("is_empty", Boolean::class) ?: true
            parser.compareTo("content") { content ->
                if (!isEmpty) {
                    sendComment(content.toString())
                }
            }
        }

        binding.sendLayout.holder.setOnClickListener {
            theiaEditor()
        }
    }

    open fun callChannelMethod(channel: MethodChannel, method: String, commentData: Map<String, Any?>) {
        channel.invokeMethod(method, commentData)
    }

    private fun replyComment(jsonString: String) {
        val parser = Parser(ParserData(JsonDsl(), JSONObject(jsonString)))
        val content = Var<String>()
        parser.compareTo("content") {
            content.value = it.toString()
        }
        val displayName = parser.operation.directReturn("creator.display_name", String::class) ?: ""
        val reply = "$displayName: ${content.value}"
        val id = parser.operation.directReturn("_id", String::class) ?: ""
        theiaEditor(id to reply, R.string.replay.stringRes() + " @" + displayName + ":")
    }

    /**
     * Opens the comment input, as a tap on the send bar's holder does.
     */
    fun openComment() = theiaEditor()

    /**
     * The reply target is posted first, and a null value clears a previous one. The editor then
     * opens with the current draft, encoded in base64.
     */
    fun theiaEditor(replyContent: Pair<String, String>? = null, theiaConfigHint: String = R.string.input_comment.stringRes()) {
        editorViewModel.replyComment.postValue(replyContent)
        showTheiaEditor(theiaConfigHint, editorViewModel.getContentBase64())
    }

    open fun showTheiaEditor(theiaConfigHint: String = R.string.input_comment.stringRes(), content: String) {
        // The editor dialog receives the foreign key, so it can find the editor view model
        // registered under the key derived from it.
        PagerTheiaCommentEditorFragment(sharedViewModel.foreignKey, TheiaConfig(hint = theiaConfigHint, content = content)).show(this, fullscreen = true)
    }

    private fun sendComment(content: String) {
        LoadingToast.show(context, R.string.sending.stringRes())
        viewModel.sendComment(content)
    }

    open fun fullCommentToItemDefinition(fullComment: FullComment): CommentItemDefinition {
        return CommentItemDefinition(fullComment)
    }

    private fun sendReaction(jsonString: String) {
        val parser = Parser(ParserData(JsonDsl(), JSONObject(jsonString)))
        val commentId = parser.operation.directReturn("comment_id", String::class) ?: ""
        // The value is cast through Number before toInt. A missing type becomes 0 and a missing
        // is_put becomes true. Example: {"comment_id":"c1","type":2,"is_put":false} calls
        // reaction("c1", 2, false).
        val type = ((parser.operation.directReturn("type", Int::class) ?: 0) as Number).toInt()
        val isPut = parser.operation.directReturn("is_put", Boolean::class) ?: true
        viewModel.reaction(commentId, type, isPut)
    }

    private fun preViewFile(file: File) {
        // Images open in the image browser as a one-item list starting at index 0. Nothing happens
        // if no image URI data can be built.
        if (file.fileType == FileType.IMAGE.value) {
            file.toImageUriData()?.let {
                browserImages(this, listOf(it), 0, null)
            }
        } else {
            // Walk the context wrappers up to the hosting activity
            var current = context
            var activity: FragmentActivity? = null
            // The loop stops at the first Activity it meets. If that activity is not a
            // FragmentActivity, or the chain ends first, no detail screen is started.
            while (current is ContextWrapper) {
                if (current is Activity) {
                    activity = current as? FragmentActivity
                    break
                }
                current = current.baseContext
            }
            activity?.apply {
                val intent = Intent(baseContext, FileDetailActivity::class.java)
                intent.putExtras(FileDetailActivity.newBundle(file.id))
                // The shared-element exit animation starts from the Flutter container view, under
                // the name icon.
                startActivity(intent, prepareContainerExitElementAnimation(intent, binding.add, "icon").toBundle())
            }
        }
    }

    /**
     * Read by both lazy view model initializers, so subclasses must have it ready by the time
     * onViewCreated first touches viewModel.
     */
    abstract val sharedViewModel: SharedCommentPagerViewModel

    // Shared with the editor dialog under a key derived from the foreign key
    private val editorViewModel: TheiaCommentEditorViewModel by lazy {
        ViewModelProvider(requireParentFragment(), object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                TheiaCommentEditorViewModel(sharedViewModel) as T
        })[TheiaCommentEditorViewModel::class.java]
            .also {
                // This runs once, on the first read of the lazy property.
                saveSharedViewModel(PagerTheiaCommentEditorFragment.viewModelKey(sharedViewModel.foreignKey), it)
            }
    }
}

/** The comment page whose handler each pooled channel holds now. */
private val handlerOwners = HashMap<MethodChannel, CommentPagerFragment>()
