/*
 * Suspending load, as seen from Java, of the user's geo data wrapped in a Resource.
 */
package app.domain.repository;

import kotlin.coroutines.Continuation;

import app.billing2.UserGeo;
import app.common.Resource;

public interface ConfigSource {

  Object load(Continuation<? super Resource<UserGeo>> continuation);
}
