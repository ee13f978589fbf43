/*
 * Hands back the calling thread's own ThreadLocalRandom each time a Random is requested.
 */
package app.random2

import app.random.RandomProvider
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomProvider() {
    override fun getRandom(): Random = ThreadLocalRandom.current()
}
