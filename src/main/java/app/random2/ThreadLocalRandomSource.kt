package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    /**
     * Returns the calling thread's generator, so each instance must stay on the thread that
     * obtained it.
     */
    override fun newRandom(): Random = ThreadLocalRandom.current()
}
