/*
 * Returns the drawable resource ids for the equalizer's buffering and playing animations.
 */
package app.equalizer;

import solnoto.net.huawei.R;

public final class EqualizerAnimations {
    public final int getBufferAnimation() {
        return R.drawable.equalizer_buffer_animation;
    }

    public final int getPlayAnimation() {
        return R.drawable.equalizer_play_animation;
    }
}
