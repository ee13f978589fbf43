package app.player.presentation

/**
 * A view that shows the current track through a MiniPlayerPresenter: the mini player bar, and the
 * big player through PlayerView. The presenter holds it between attachView and release.
 */
interface MiniPlayerContract
