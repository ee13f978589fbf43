/*
 * Turns a paged feed response into the pagination chunk type: the items pass over unchanged and
 * the chunk's SuggestionItem becomes a RangePageList.
 */
package app.feed.repository;

import app.feed.paging.PageChunk;
import app.feed.paging.SuggestionItem;
import app.net.RangePageList;
import app.pagination.CoroutinePaginationListChunk;

import java.util.List;

public final class ResultMapper {
  /**
    Converts a PageChunk to a CoroutinePaginationListChunk
   */
  public static final <T> CoroutinePaginationListChunk<T, RangePageList> map(PageChunk<T> chunk) {
    return mapResult(chunk);
  }

  /**
    Converts a PageChunk to a CoroutinePaginationListChunk
   */
  private static final <T> CoroutinePaginationListChunk<T, RangePageList> mapResult(PageChunk<T> chunk) {
    List<T> items = chunk.getItems();
    RangePageList page = mapInfo(chunk.getPages());
    return new CoroutinePaginationListChunk<>(items, page);
  }

  /**
    Converts a SuggestionItem to a RangePageList
   */
  private static final RangePageList mapInfo(SuggestionItem info) {
    long prevPage = info.getDateFrom();
    long nextPage = info.getDateTo();
    // getDateFrom goes first and getDateTo second, so dateFrom 100 and dateTo 200 give
    // RangePageList(100, 200).
    return new RangePageList(prevPage, nextPage);
  }
}
