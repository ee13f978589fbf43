package compat.throwable

import app.errors.ThrowableHelper

// SDK_INT read reflectively; null when not running on Android or when the value is not positive
private object SdkVersion {
    val sdkInt: Int? = try {
        Class.forName("android.os.Build\$VERSION")
            .getField("SDK_INT")
            .get(null)
            .let { it as? Int }
            ?.takeIf { it > 0 }
    } catch (exception: Throwable) {
        null
    }
}

open class SuppressionCompat : ThrowableHelper() {
    private fun isAtLeastSdk(sdk: Int): Boolean {
        // Off Android, or with no readable SDK level, the platform check passes and the JDK's own
        // Throwable.addSuppressed is used.
        return SdkVersion.sdkInt?.let { it >= sdk } ?: true
    }

    override fun addSuppressed(cause: Throwable, exception: Throwable) {
        // Throwable.addSuppressed exists on Android only from API 19; older devices go through the
        // base helper instead.
        if (isAtLeastSdk(19)) {
            cause.addSuppressed(exception)
        } else {
            super.addSuppressed(cause, exception)
        }
    }
}
