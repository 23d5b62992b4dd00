/*
 * Builds the comment editor's toolbar: a lazily inflated layout of formatting checkboxes, a font
 * panel toggle and mention buttons. Clicks go to the base toolbar's toolbarClick, selectUser and
 * selectWorkItem. The editor's active formats come back through onActivesChanged, which updates
 * the checkboxes and stores the list in mutableActives. The font toggle reads that stored list
 * when it closes to pick its icon. The first access to view, emojiView, actionLayout or
 * onActivesChanged inflates rootView.
 */
package com.evrovik.base.comment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.appcompat.widget.AppCompatImageView
import com.evrovik.base.R
import com.evrovik.base.auth.framework.AuthScope
import com.evrovik.base.databinding.LayoutTheiaCommentEditorToolbarBinding
import com.evrovik.base.model.data.Application
import com.evrovik.base.text.rich.Active
import com.evrovik.base.text.rich.ActiveType
import com.evrovik.base.text.rich.RichTextEditor
import com.evrovik.base.text.rich.RichTextEditorToolbar
import com.evrovik.base.text.rich.containsType
import com.evrovik.base.text.rich.instance
import com.evrovik.base.tools.drawableRes
import com.evrovik.base.tools.gone
import com.evrovik.base.tools.visible
import com.evrovik.base.widgets.selector.AllUserSelectorAdapter
import com.evrovik.base.widgets.selector.UserSelectorAdapter

open class TheiaCommentEditorToolbar(
    editor: RichTextEditor,
    private val container: ViewGroup,
    private val authScope: AuthScope,
    private val application: Application,
) : RichTextEditorToolbar(editor) {
    /**
     * Replaces the stored list instead of keeping the passed reference, so actives always reflects
     * the latest call.
     */
    override fun onActivesChanged(actives: List<Active>) {
        mutableActives.apply {
            clear()
            addAll(actives)
        }
        // The safe calls skip any id the layout lacks.
        rootView.apply {
            findViewById<AppCompatCheckBox>(R.id.bold)?.isChecked = actives.containsType(ActiveType.BOLD)
            findViewById<AppCompatCheckBox>(R.id.italic)?.isChecked = actives.containsType(ActiveType.ITALIC)
            findViewById<AppCompatCheckBox>(R.id.underline)?.isChecked = actives.containsType(ActiveType.UNDERLINED)
            findViewById<AppCompatCheckBox>(R.id.strike)?.isChecked = actives.containsType(ActiveType.STRIKE)
            findViewById<AppCompatCheckBox>(R.id.inline_code)?.isChecked = actives.containsType(ActiveType.INLINE_CODE)
            findViewById<AppCompatCheckBox>(R.id.numbered_list)?.isChecked = actives.containsType(ActiveType.NUMBERED_LIST)
            findViewById<AppCompatCheckBox>(R.id.bulleted_list)?.isChecked = actives.containsType(ActiveType.BULLETED_LIST)
            // The font toggle is checked whenever any format is active, list formats included. Its
            // icon and background change only when it is toggled.
            findViewById<AppCompatCheckBox>(R.id.fonts)?.isChecked = actives.isNotEmpty()
        }
    }

    /**
     * Only onActivesChanged writes this list. Callers get it read-only through actives.
     */
    private val mutableActives = arrayListOf<Active>()
    val actives: List<Active> get() = mutableActives
    /**
     * Inflated with attachToRoot false, so the caller must add the view to its container.
     */
    open val rootView: View by lazy {
        LayoutInflater.from(container.context).inflate(R.layout.layout_theia_comment_editor_toolbar, container, false)
            .also { view ->
                val binding = LayoutTheiaCommentEditorToolbarBinding.bind(view)
                // Opening the font toggle shows fontFlow with a down-angle icon and no background.
                // Closing it hides fontFlow and restores the plain font icon, or the highlighted
                // one if formats are active. setCompoundDrawables draws with the drawable's
                // bounds, so bounds are set to its minimum size first. A null drawable leaves no
                // icon.
                binding.font.setOnCheckedChangeListener { _, isChecked ->
                    if (isChecked) {
                        binding.fontFlow.visible()
                        binding.font.also {
                            it.background = null
                            it.setCompoundDrawables(null, R.drawable.icon_angle_down.drawableRes()?.also { drawable ->
                                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                            }, null, null)
                        }
                    } else {
                        binding.fontFlow.gone()
                        binding.font.also {
                            // This reads actives at close time, so it reflects the last
                            // onActivesChanged call.
                            if (actives.isEmpty()) {
                                it.background = null
                                it.setCompoundDrawables(null, R.drawable.icon_font.drawableRes()?.also { drawable ->
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                }, null, null)
                            } else {
                                it.background = R.drawable.bg_alpha_blue.drawableRes()
                                it.setCompoundDrawables(null, R.drawable.icon_light_font.drawableRes()?.also { drawable ->
                                    drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                                }, null, null)
                            }
                        }
                    }
                }
                // The mention buttons only start the base toolbar's selection flows and change no
                // toolbar state.
                binding.at.setOnClickListener {
                    selectUser()
                }
                binding.mentionWorkItem.setOnClickListener {
                    selectWorkItem()
                }
                // Each format button sends a new instance of its type. The checkbox toggles itself
                // on click, and the next onActivesChanged overwrites isChecked with the reported
                // state.
                binding.bold.setOnClickListener {
                    toolbarClick(ActiveType.BOLD.instance())
                }
                binding.italic.setOnClickListener {
                    toolbarClick(ActiveType.ITALIC.instance())
                }
                binding.underline.setOnClickListener {
                    toolbarClick(ActiveType.UNDERLINED.instance())
                }
                binding.strike.setOnClickListener {
                    toolbarClick(ActiveType.STRIKE.instance())
                }
                binding.inlineCode.setOnClickListener {
                    toolbarClick(ActiveType.INLINE_CODE.instance())
                }
                binding.numberedList.setOnClickListener {
                    toolbarClick(ActiveType.NUMBERED_LIST.instance())
                }
                binding.bulletedList.setOnClickListener {
                    toolbarClick(ActiveType.BULLETED_LIST.instance())
                }
            }
    }

    /**
     * This getter looks up the view on every read, with no caching.
     */
    open val emojiView: AppCompatImageView get() = rootView.findViewById(R.id.emoji)
    /**
     * This also looks the view up on each access and can return null if the layout has no
     * action_layout.
     */
    val actionLayout get() = rootView.findViewById<FrameLayout>(R.id.action_layout)

    override val view: View
        get() = rootView

    /**
     * A new adapter, bots included, is built on every read.
     */
    override val userSelectorAdapter: UserSelectorAdapter
        get() = AllUserSelectorAdapter(authScope, application, includeBot = true)
}
