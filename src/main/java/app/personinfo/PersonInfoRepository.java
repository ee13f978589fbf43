/*
 * PersonInfoStore backed by the encrypted PersonInfoPreferences cache and the network
 * PersonInfoFetcher. savePersonInfo stamps the content with the current time in milliseconds, and
 * reads return PersonInfo's EMPTY value when nothing is cached. loadPersonInfo only fetches and
 * maps the response; it never writes to the cache.
 */
package app.personinfo;

import app.content.ContentFactory;
import app.content.ContentHolder;
import app.content.PersonInfo;
import app.content.PersonInfoResponse;
import io.reactivex.functions.Function;
import io.reactivex.Single;

public class PersonInfoRepository implements PersonInfoStore {
    /**
     * One hour in milliseconds: 60 × 60 × 1000 = 3,600,000.
     */
    private static final long EXPIRATION_TIME = 3600000;
    private PersonInfoPreferences cache;
    private PersonInfoFetcher fetcher;

    public PersonInfoRepository(PersonInfoPreferences cache, PersonInfoFetcher fetcher) {
        this.cache = cache;
        this.fetcher = fetcher;
    }

    private boolean isExpired(ContentHolder holder) {
        // getKey() is treated as a millisecond timestamp. A holder counts as expired when that
        // timestamp is more than an hour old or lies in the future. For example, a key of t
        // checked at t + 3,600,001 is expired, while the same key checked at t + 1,000 is not.
        return (holder.getKey() + EXPIRATION_TIME < System.currentTimeMillis()) || (holder.getKey() > System.currentTimeMillis());
    }

    @Override
    public Single<PersonInfo> loadPersonInfo() {
        return fetcher.fetchPersonInfo()
            .map(new Function<PersonInfoResponse, PersonInfo>() {
                @Override
                public PersonInfo apply(PersonInfoResponse response) throws Exception {
                    return ContentFactory.create(response);
                }
            });
    }

    @Override
    public PersonInfo getPersonInfo() {
        // A null holder means nothing is cached, and that case is handled below.
        ContentHolder content = cache.get();

        if (content != null) {
            return content.getContent();
        } else {
            return PersonInfo.Companion.getEMPTY();
        }
    }

    @Override
    public void savePersonInfo(PersonInfo content) {
        cache.put(new ContentHolder(content, System.currentTimeMillis()));
    }

    @Override
    public void clearPersonInfo() {
        cache.clear();
    }

    @Override
    public boolean isFresh() {
        ContentHolder current = cache.get();

        if (current != null) {
            boolean isExpired = isExpired(current);
            return isExpired;
        }

        // With nothing cached, the result is false.
        return false;
    }
}
