package app.ui.base

/**
 * Marks the view side of a presenter (the artist screen's ArtistView extends it).
 */
interface BaseView
