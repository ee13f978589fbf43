/*
 * Click listener that passes a view click, together with its bound view holder and track, to
 * BaseViewHolder.onDotMenuClick.
 */
package com.app.model;

import android.view.View;

import com.app.Track;

public final class TrackClickListener implements View.OnClickListener {
   public TrackClickListener(BaseViewHolder viewHolder, Track track) {
      this.viewHolder = viewHolder;
      this.track = track;
   }

   @Override
   public final void onClick(View view) {
      BaseViewHolder.onDotMenuClick(this.viewHolder, this.track, view);
   }

   public final BaseViewHolder viewHolder;
   public final Track track;
}
