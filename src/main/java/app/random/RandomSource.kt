package app.random

import compat.throwable.SuppressionCompat
import java.io.Serializable

/**
 * Defines an int source. Its companion is a serializable singleton that passes nextInt to the
 * strategy returned by SuppressionCompat.
 */
abstract class RandomSource {
  abstract fun nextInt(): Int

  companion object DefaultRandomSource : RandomSource(), Serializable {

    private val instance: RandomSource = SuppressionCompat().getStrategy()

    override fun nextInt() = instance.nextInt()
  }
}
