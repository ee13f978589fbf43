/*
 * Rx function that turns each PageChunk into the repository's paged list, passing along the
 * pagination data source and repository fixed at construction; any input that is not a PageChunk
 * fails the cast.
 */
package app.feed.music2;

import app.feed.paging.PageChunk;
import app.feed.paging.PaginationDataSource;

public final class MusicSetMapper implements io.reactivex.functions.Function {
    public final PaginationDataSource dataSource;
    public final MusicSetListRepository repository;

    public MusicSetMapper(PaginationDataSource dataSource, MusicSetListRepository repository) {
        this.dataSource = dataSource;
        this.repository = repository;
    }

    @Override
    public Object apply(Object value) {
        return MusicSetListRepository.createPagedList(dataSource, repository, (PageChunk) value);
    }
}
