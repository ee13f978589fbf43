/*
 * Click listener bound to one music set and one listener at construction. Each click passes both
 * of them, plus the clicked view, to the view holder's static bindOnClick.
 */
package app.feed.music2;

import android.view.View;

import app.feed.music.MusicSetListener;
import com.app.feed.model.MusicSetBean;

// Holder click relay.
public final class MusicSetItemClickListener implements View.OnClickListener {
    public final MusicSetBean bean;
    public final MusicSetListener listener;

    public MusicSetItemClickListener(MusicSetBean bean, MusicSetListener listener) {
        this.bean = bean;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        MusicSetViewHolder.bindOnClick(bean, listener, view);
    }
}
