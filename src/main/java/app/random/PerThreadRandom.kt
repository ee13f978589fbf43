/*
 * Returns the Random held by this provider's own RandomStorage on each call.
 */
package app.random

import java.util.Random

class PerThreadRandom : RandomProvider() {

    private val implStorage: RandomStorage =
        RandomStorage()

    override fun getRandom(): Random {
        return implStorage.get()
    }
}
