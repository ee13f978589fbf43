/*
 * Lists tracks similar to an artist whose id arrives in the starting intent, inside a player
 * activity with a mini player and an ad area. With a valid id, onCreate injects dependencies and
 * points the shared playback source at that artist's similar tracks. It then builds the adapter
 * and asks the presenter to load, and the presenter answers through showTracks or showStatus.
 * Without an id, it logs an error, shows the unknown-error state and skips injection entirely. The
 * presenter is attached in onStart and cleared in onStop.
 */
package com.app.ui.similiars;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.App;
import com.app.Track;
import com.app.custom.SimiliarTracksProblemView;
import com.app.ui.fragments.ZNPlayerFragmentActivity;

import app.tracklist.adapter.TrackListAdapter2;

import app.resources.Logger;

import app.playback2.OnlineSimilarArtistTracks;
import app.playback2.SourceSession;

import java.util.List;

import net.solnoto.mobile.ui.player.MiniPlayerView;

import similar.SimilarTracksPresenter;
import contract.SimilarTracksView;

import solnoto.net.huawei.R;

public class SimiliarTracksActivity extends ZNPlayerFragmentActivity implements SimilarTracksView {

	protected TrackListAdapter2 adapter;
	private MiniPlayerView playerView;
	private ProgressBar progressBar;
	private RecyclerView tracksList;
	private SimiliarTracksProblemView problemView;
	private SimilarTracksPresenter presenter;

	private static final String TAG = "SimiliarTracksActivity";

	private void initDependencies() {
		((App) getApplication()).getComponent().getSimiliarTracksComponent().inject(this);
	}

	@NonNull
	public TrackListAdapter2 createAdapter(@NonNull Long artistId) {
		// Replaces the source held by the SourceSession singleton before building the adapter, so
		// this call changes shared state outside the activity, not just this list.
		SourceSession.INSTANCE.setSource(new OnlineSimilarArtistTracks(artistId));
		return new TrackListAdapter2(getPlayerSettings(), getMediaSource(), this);
	}

	public void setPresenter(@NonNull SimilarTracksPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	protected MiniPlayerView getMiniPlayerView() {
		return playerView;
	}

	@Override
	public void showStatus(int state) {
		// Codes 1 to 4 each pick a problem screen, for example 2 shows the no-server view; any
		// other code shows none of them but still hides the list and spinner below.
		switch (state) {
			case 1:
				problemView.showNoInternet();
				break;
			case 2:
				problemView.showNoServer();
				break;
			case 3:
				problemView.showUnknownError();
				break;
			case 4:
				problemView.showEmptyState();
				break;
			default:
				break;
		}
		tracksList.setVisibility(View.GONE);
		progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.similiar_tracks_activity);
		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setAdContainer((RelativeLayout) findViewById(R.id.adPlace));
		playerView = findViewById(R.id.mini_player);
		progressBar = findViewById(R.id.progress_bar);
		tracksList = findViewById(R.id.container_tracks);
		// Tells the RecyclerView that content changes do not alter its own size, so it can skip
		// relaying itself out.
		tracksList.setHasFixedSize(true);
		RecyclerView.LayoutManager manager = new LinearLayoutManager(this);
		tracksList.setLayoutManager(manager);
		problemView = findViewById(R.id.errors_view);
		// The -1 default marks a missing extra; an id that really equals -1 falls into the same
		// error branch.
		long artistId = getIntent().getLongExtra("similiar_tracks_artist_id_extra", -1);
		if (artistId == -1) {
			Logger.logError(TAG, new Exception("artistId == -1"));
			// Code 3 is the unknown-error screen; the presenter and adapter stay null on this
			// path, which onStart and onStop guard against.
			showStatus(3);
		} else {
			// Injection must come before loadSimilarTracks, since it fills the presenter used two
			// lines down.
			initDependencies();
			adapter = createAdapter(artistId);
			tracksList.setAdapter(adapter);
			presenter.loadSimilarTracks(artistId);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			super.onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	// The presenter is only injected when an artist id was passed.
	@Override
	protected void onStart() {
		super.onStart();
		if (presenter != null) {
			presenter.attachView(this);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (presenter != null) {
			// Clears the presenter when the activity stops; it is attached again in the next
			// onStart.
			presenter.clear();
		}
	}

	@Override
	public void showTracks(@NonNull List<? extends Track> tracks) {
		// Replaces the whole list and redraws every row, then clears any earlier problem view and
		// shows the list that showStatus may have hidden.
		adapter.replaceItems(tracks);
		adapter.notifyDataSetChanged();
		problemView.reset();
		progressBar.setVisibility(View.GONE);
		tracksList.setVisibility(View.VISIBLE);
	}
}
