package app.feed

/**
 * What a feed element presents (FeedElement.elementPresentation): a Post, a music set or a news
 * article.
 */
interface FeedContent
