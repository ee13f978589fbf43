package app.random

import app.platform.platformSupport
import java.io.Serializable

abstract class RandomSource {
  abstract fun nextInt(): Int

  companion object DefaultRandomSource : RandomSource(), Serializable {

    /**
     * The platform random is fetched once, when the companion initializes, and reused for every
     * nextInt.
     */
    private val instance: RandomSource = platformSupport.defaultRandom()

    override fun nextInt() = instance.nextInt()
  }
}
