/*
 * Fills the PaginationDataSource role for tracks, but every getItemsChunk call throws instead of
 * returning or suspending, so no chunk is ever produced.
 */
package app.feed.repository;

import app.common.Resource;
import app.net.PageList;
import app.pagination.CoroutinePaginationListChunk;
import app.pagination.Page;
import app.pagination.PaginationDataSource;

import kotlin.coroutines.Continuation;

import com.app.Track;

public final class PlaceholderTrackSource implements PaginationDataSource<Track, PageList> {

  @Override
  public Object getItemsChunk(Page page, Continuation<? super Resource<CoroutinePaginationListChunk<Track, PageList>>> continuation) {
    try {
      throw new Throwable("Not implemented");
    } catch (Throwable thrown) {
      // sneakyThrow itself throws, so this throw never executes; it only lets the method end
      // without a return value.
      throw sneakyThrow(thrown);
    }
  }

  // Rethrows any throwable without declaring it as checked
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }

}
