/*
 * Builds the reject notification's texts from the flags of a ConstraintSettings, picking one
 * string resource for each flag combination. getTitle chooses by the freemium flags and
 * downloadEnabled. getText chooses by the premium playback, download and cache flags. getSubtitle
 * stacks description paragraphs. getCode and getKey return fixed texts that depend on no settings.
 */
package app.notifier.text

import android.content.res.Resources
import app.constraint.ConstraintSettings
import solnoto.net.huawei.R

class RejectNotifierTextProvider(private val resources: Resources) : TextProvider {

    /**
     * True when either freemium flag is set; getTitle branches on it, and getSubtitle repeats the
     * same test inline.
     */
    private fun ConstraintSettings.hasAnyConstraint(): Boolean = freemiumPlaybackEnabled || freemiumForegroundOnly

    override fun getTitle(constraintRules: ConstraintSettings): String {
        // This is a two-by-two choice: a freemium flag with download gives the download-playback
        // title; a freemium flag alone gives the playback title; download alone gives the download
        // title; neither gives reject_notifier_freemium_all_disible.
        return resources.getString(when (constraintRules.hasAnyConstraint()) {
            true -> {
                when (constraintRules.downloadEnabled) {
                    true -> R.string.reject_notifier_freemium_download_playback_enable
                    else -> R.string.reject_notifier_freemium_playback_enable
                }
            }
            else -> {
                when (constraintRules.downloadEnabled) {
                    true -> R.string.reject_notifier_freemium_download_enable
                    else -> R.string.reject_notifier_freemium_all_disible
                }
            }
        })
    }

    override fun getSubtitle(constraintRules: ConstraintSettings): String {
        val text = resources.getString(R.string.reject_notifier_description_has_constraint)
        return when {
            // trimIndent drops the blank first and last lines and turns the whitespace-only middle
            // line empty, so for a one-line resource without leading spaces the result is text,
            // one line break, then reject_notifier_description_fully_constraint. No further
            // paragraph is added on this branch.
            constraintRules.isRuleF -> text + ("\n                \n                " +
                    resources.getString(R.string.reject_notifier_description_fully_constraint) +
                    "\n                ").trimIndent()
            else -> {
                var description = text + ("\n                \n                " +
                        resources.getString(R.string.reject_notifier_description_premium_constraint) +
                        "\n                ").trimIndent()
                // This tests the same flags as hasAnyConstraint but also requires enabled. Two
                // blank middle lines survive trimIndent here, so the listen-online paragraph
                // follows after an empty line, as "\n\n" plus the text.
                if (constraintRules.enabled && (constraintRules.freemiumPlaybackEnabled || constraintRules.freemiumForegroundOnly)) {
                    description += ("\n                    \n                    \n                    " +
                            resources.getString(R.string.reject_notifier_description_listen_online) +
                            "\n                    ").trimIndent()
                }
                description
            }
        }
    }

    /**
     * Returns alone the same resource that getSubtitle appends when isRuleF is set.
     */
    override fun getCode(): String =
            resources.getString(R.string.reject_notifier_description_fully_constraint)

    /**
     * Built like a subtitle: the has-constraint text, one line break, then
     * cached_playback_reject_explanation, for a one-line resource.
     */
    override fun getKey(): String =
            resources.getString(R.string.reject_notifier_description_has_constraint) +
                ("\n            \n            " +
                        resources.getString(R.string.cached_playback_reject_explanation) +
                        "\n            ").trimIndent()

    override fun getText(constraintRules: ConstraintSettings): String {
        // downloadEnabled is checked before premiumCacheEnabled, so with download on the cache
        // flag has no effect. For example, playback on, download off and cache on picks
        // reject_notifier_premium_cache_playback_enable.
        return resources.getString(when (constraintRules.premiumPlaybackEnabled) {
            true -> {
                when (constraintRules.downloadEnabled) {
                    true -> R.string.reject_notifier_premium_download_playback_enable
                    else -> {
                        when (constraintRules.premiumCacheEnabled) {
                            true -> R.string.reject_notifier_premium_cache_playback_enable
                            else -> R.string.reject_notifier_premium_playback_enable
                        }
                    }
                }
            }
            else -> {
                when (constraintRules.downloadEnabled) {
                    true -> R.string.reject_notifier_premium_download_enable
                    else -> {
                        when (constraintRules.premiumCacheEnabled) {
                            true -> R.string.reject_notifier_premium_cache_enable
                            else -> R.string.reject_notifier_premium_all_disible
                        }
                    }
                }
            }
        })
    }
}
