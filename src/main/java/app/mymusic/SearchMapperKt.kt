/*
 * Maps a suggestion paging item to an IntPageList from its pagesCount and page.
 */
package app.mymusic

import app.feed.paging.SuggestionItem
import app.net.IntPageList

fun SuggestionItem.toSearchItem(): IntPageList =
  IntPageList(pagesCount, page)
