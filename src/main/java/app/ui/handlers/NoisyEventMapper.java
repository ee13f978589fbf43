/*
 * Stateless RxJava function with one shared instance that converts each
 * RxAudioNoisyReceiver.NoisyEvent through PlayerStatesKt.fromEvent; other input types fail the
 * cast.
 */
package app.ui.handlers;

import io.reactivex.functions.Function;
import com.app.player.PlayerStatesKt;
import com.app.player.RxAudioNoisyReceiver;

public final class NoisyEventMapper implements Function {
    public static final NoisyEventMapper instance = new NoisyEventMapper();

    private NoisyEventMapper() {
    }

    @Override
    public final Object apply(Object event) {
        return PlayerStatesKt.fromEvent((RxAudioNoisyReceiver.NoisyEvent) event);
    }
}
