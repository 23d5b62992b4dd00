/*
 * Recycler item for one guide article held as JSON. The id is read once and serves both as the
 * diff key and as the content compared for changes. bind parses the JSON again each time, fills in
 * the title and excerpt, loads the feature image with Glide, and on click navigates to
 * ArticleFragment with the article's url.
 */
package com.evrovik.guide

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.findNavController
import com.bumptech.glide.Glide
import com.evrovik.R
import com.evrovik.databinding.ItemAritcleBinding
import com.elnonia.json.JsonDsl
import com.elnonia.json.Parser
import com.elnonia.json.ParserData
import com.elnonia.ui.recyclerview.ContentItem
import com.elnonia.ui.recyclerview.ItemDefinition
import org.json.JSONObject

class ArticleItemViewModel(private val article: JSONObject) : ItemDefinition {

    /**
     * A missing id becomes an empty string, so any articles without ids end up with the same key.
     */
    private val articleId = Parser(ParserData(JsonDsl(), article)).operation.directReturn("id", String::class) ?: ""

    override fun bind(itemView: View) {
        val parser = Parser(ParserData(JsonDsl(), article))
        ItemAritcleBinding.bind(itemView).apply {
            title.text = parser.operation.directReturn("title", String::class) ?: ""
            Glide.with(image)
                .load(parser.operation.directReturn("feature_image", String::class) ?: "")
                .into(image)
            content.text = parser.operation.directReturn("custom_excerpt", String::class) ?: ""

            root.setOnClickListener {
                it.findNavController().navigate(R.id.action_guideFragment_to_articleFragment, ArticleFragmentArgs(url = parser.operation.directReturn("url", String::class) ?: "").toBundle())
            }
        }
    }

    override fun content(): Array<ContentItem<*>> {
        return arrayOf(
            ContentItem(articleId)
        )
    }

    override fun key(): Any {
        return articleId
    }

    /**
     * Inflates without attaching to the parent, leaving the RecyclerView to add the view itself.
     */
    override fun viewCreator(): (parent: ViewGroup) -> View {
        return {
            LayoutInflater.from(it.context).inflate(R.layout.item_aritcle, it, false)
        }
    }

}
