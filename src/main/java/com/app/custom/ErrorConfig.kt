/*
 * Describes an error screen as an image, an optional title and subtitle, and up to two buttons,
 * assembled through an immutable builder. Each builder step returns a changed copy, so callers
 * must chain calls or keep the returned builder. build hands the finished builder to the private
 * constructor, which copies its values into read-only properties. Colors and drawables are Android
 * resource IDs, with defaults supplied when a caller gives only text.
 */
package com.app.custom

import android.view.View
import solnoto.net.huawei.R

class ErrorConfig private constructor(builder: Builder) {

    /**
     * Stays -1 when no image was set through the builder.
     */
    val imageResId: Int = builder.imageResId
    val title: TextConfig? = builder.title
    val subtitle: TextConfig? = builder.subtitle
    val topButtonConfig: ButtonConfig? = builder.topButtonConfig
    val bottomButtonConfig: ButtonConfig? = builder.bottomButtonConfig

    data class Builder(
        val imageResId: Int = -1,
        val title: TextConfig? = null,
        val subtitle: TextConfig? = null,
        val topButtonConfig: ButtonConfig? = null,
        val bottomButtonConfig: ButtonConfig? = null
    ){
        fun withImageResId(imageResId: Int): Builder{
            return copy(imageResId = imageResId)
        }

        /**
         * The title and subtitle setters only accept their matching TextConfig subtype, so a
         * subtitle config cannot land in the title slot even though both properties share the
         * TextConfig type.
         */
        fun withTitle(title: TextConfig.TitleTextConfig): Builder{
            return copy(title = title)
        }

        fun withSubtitle(subtitle: TextConfig.SubtitleTextConfig): Builder{
            return copy(subtitle = subtitle)
        }

        fun withTopButtonConfig(topButtonConfig: ButtonConfig): Builder {
            return copy(topButtonConfig = topButtonConfig)
        }

        fun withBottomButtonConfig(bottomButtonConfig: ButtonConfig): Builder {
            return copy(bottomButtonConfig = bottomButtonConfig)
        }

        fun build(): ErrorConfig{
            return ErrorConfig(this)
        }
    }

    sealed class TextConfig {
        abstract val text: String
        abstract val textColor: Int

        data class SubtitleTextConfig(
            override val text: String,
            override val textColor: Int = R.color.white_70
        ): TextConfig()

        data class TitleTextConfig(
            override val text: String,
            override val textColor: Int = R.color.primary_text
        ): TextConfig()
    }

    data class ButtonConfig(
        val text: String,
        val clickListener: View.OnClickListener,
        val backgroudDrawable: Int = R.drawable.background_states_button_colored,
        val textColor: Int = R.color.button_disabled_text,
    )
}
