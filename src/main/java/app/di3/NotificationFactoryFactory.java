/*
 * Builds a NotificationFactory from a Context through PlayerModule's companion and fails on a null
 * result.
 */
package app.di3;

import android.content.Context;
import app.media.NotificationFactory;
import dagger.internal.Preconditions;

public final class NotificationFactoryFactory {
    public static NotificationFactory create(Context context) {
        return Preconditions.checkNotNullFromProvides(PlayerModule.Companion.createNotificationFactory(context));
    }
}
