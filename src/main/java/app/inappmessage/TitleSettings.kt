package app.inappmessage

/**
 * textColor is null when the source title has no color.
 */
data class TitleSettings(
    val text: QuestionType,
    val textColor: ClearDialogConfirmListener?
)
