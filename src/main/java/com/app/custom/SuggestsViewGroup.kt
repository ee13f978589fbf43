/*
 * Shows a titled list of tappable suggestion strings inside a FlexibleViewGroup and reports the
 * chosen one through OnSuggestClickListener. showSuggests only appends views and clearSuggests
 * removes them, so showing a new list without clearing first adds it after the old one.
 */
package com.app.custom

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import solnoto.net.huawei.R

class SuggestsViewGroup(context: Context) : LinearLayout(context) {
    var suggestTitle: TextView
    var flexibleViewGroup: FlexibleViewGroup

    fun showSuggests(
            suggestsList: List<String>,
            onSuggestClickListener: OnSuggestClickListener
    ) {
        suggestTitle.visibility = View.VISIBLE
        for (index in 0 until suggestsList.size) {
            val suggest = suggestsList[index]
            val suggestTextView = TextView(context, null, android.R.attr.textAppearanceListItem)
            // The raw text goes in the tag because the displayed text may carry a comma prefix.
            suggestTextView.setTag(R.string.suggest_text, suggest)
            // Example: ["rock", "jazz"] displays "rock" and ", jazz", but clicking the second
            // still passes "jazz".
            suggestTextView.text = if (index > 0) ", $suggest" else suggest
            suggestTextView.setOnClickListener { v ->
                handleSuggestClick(onSuggestClickListener, v)
            }

            flexibleViewGroup.addView(suggestTextView)
        }
    }

    fun clearSuggests() {
        suggestTitle.visibility = View.GONE
        flexibleViewGroup.removeAllViews()
    }

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.suggest_list_layout, this)
        suggestTitle = view.findViewById(R.id.suggest_title)
        flexibleViewGroup = view.findViewById(R.id.suggest_list)
    }

    private fun handleSuggestClick(
            onSuggestClickListener: OnSuggestClickListener,
            v: View
    ) {
        onSuggestClickListener.onSuggestSelected(
            v.getTag(R.string.suggest_text).toString()
        )
    }

    fun interface OnSuggestClickListener {
        fun onSuggestSelected(suggest: String?)
    }
}
