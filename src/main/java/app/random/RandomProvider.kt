package app.random

import java.util.Random

/**
 * A RandomSource that draws its numbers from a java.util.Random supplied by the subclass.
 */
abstract class RandomProvider : RandomSource() {

    abstract fun getRandom(): Random

    override fun nextInt(): Int = getRandom().nextInt()
}
