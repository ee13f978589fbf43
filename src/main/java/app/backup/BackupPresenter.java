/*
 * Drives the backup sync screen. handleIntent attaches a PlaylistView, then either starts a sync
 * or shows a dialog for the current sync state. startSync chains progress prompts, authorization,
 * section loading, section sync and data saving into one subscription kept in disposables.
 * Failures are turned into localized messages. The view field is shared by every path and is
 * dereferenced without checks except in onDismiss, so a view must be attached through handleIntent
 * before onClick or a sync runs. onRetry detaches the view and drops the subscription.
 */
package app.backup;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;

import app.analytics.AnalyticsLogger;
import app.backup4.BackupDevice;
import backupcontroller.BackupController;
import app.backupclient.SectionKind;
import app.resources.Logger;
import app.screens.ActionListener;
import app.screens.PlaylistView;

import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import util.params.ParameterHolder;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import solnoto.net.huawei.R;

public class BackupPresenter implements ActionListener {

	/**
	 * Resolved through get() on each use, so the controller is only obtained when a sync-related
	 * action actually happens.
	 */
	private dagger.Lazy<BackupController> clientProvider;

	private final Resources resources;

	/**
	 * Holds the running sync subscription; its size decides whether handleIntent accepts a new
	 * view.
	 */
	private io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();

	private PlaylistView view;

	private final AnalyticsLogger analytics;

	public BackupPresenter(dagger.Lazy<BackupController> clientProvider,
	                       Resources resources,
	                       AnalyticsLogger analytics) {
		this.clientProvider = clientProvider;
		this.resources = resources;
		this.analytics = analytics;
	}

	/**
	 * Loads the sections and lets the view choose among them only when there is a real choice. An
	 * empty list, or exactly one section whose kinds include ROOT, is passed through unchanged.
	 * For example, two sections go to view.syncTracks, and whatever list that Single emits becomes
	 * the result.
	 */
	private Single<List<BackupDevice>> fetchSections() {
		return clientProvider.get().loadSections()
				.flatMap(new Function<List<BackupDevice>, SingleSource<List<BackupDevice>>>() {
					@Override
					public SingleSource<List<BackupDevice>> apply(List<BackupDevice> r) throws Exception {
						return (r.size() == 0 ||
								(r.size() == 1 && r.get(0)
										.getKinds()
										.contains(SectionKind.ROOT)))
								? Single.just(r)
								: view.syncTracks(r);
					}
				});
	}

	/**
	 * Maps the error message code to a localized reason. For example, "network_error" selects
	 * backup_network_error, and an unrecognised code falls back to backup_unknown_error.
	 */
	private void showSyncError(Throwable error) {
		String message = error.getMessage();
		String text;
		if (!TextUtils.isEmpty(message)) {
			switch (message) {
				case "IO_error":
					text = resources.getString(R.string.message_sync_error);
					break;
				case "folder_create":
					text = resources.getString(R.string.backup_folder_create_error);
					break;
				case "drive_api_connect":
					text = resources.getString(R.string.backup_api_connect_error);
					break;
				case "send_intent":
					text = resources.getString(R.string.auth_error);
					break;
				case "create_file":
					text = resources.getString(R.string.backup_file_create_error);
					break;
				case "file_error":
					text = resources.getString(R.string.backup_file_error);
					break;
				case "folder_search":
					text = resources.getString(R.string.backup_folder_error);
					break;
				case "network_error":
					text = resources.getString(R.string.backup_network_error);
					break;
				default:
					text = resources.getString(R.string.backup_unknown_error);
			}
		} else {
			// A null or empty message is treated as a timeout, not as an unknown error.
			text = resources.getString(R.string.backup_timeout_error);
		}
		// The chosen reason is inserted into the backup_connection_error template using the
		// default locale, under the shared backup_error title.
		view.showMessage(
				resources.getString(R.string.backup_error),
				String.format(Locale.getDefault(),
						resources.getString(R.string.backup_connection_error),
						text));
	}

	/**
	 * Starts a sync only when sync is requested and not already enabled. In every other case it
	 * shows a dialog that reflects the current state. For example, allowSync=true while sync is
	 * already enabled shows the active-sync dialog with the disable button.
	 */
	private void updateSyncState(boolean allowSync) {
		if (allowSync && !clientProvider.get().isSyncEnabled()) {
			startSync();
		} else {
			String title;
			String message;
			String button;
			if (clientProvider.get().isSyncEnabled()) {
				title = resources.getString(R.string.backup_active_sync_title);
				message = resources.getString(R.string.backup_active_sync_description);
				button = resources.getString(R.string.backup_disable_sync_button);
			} else {
				title = resources.getString(R.string.backup_not_active_sync_title);
				message = resources.getString(R.string.backup_not_active_sync_description);
				button = resources.getString(R.string.backup_sync_button);
			}
			view.showDialog(title, message, button, false);
		}
	}

	/**
	 * Defers the view call until subscription, so each progress prompt appears when the chain
	 * reaches that step rather than all at once while the chain is being built.
	 */
	private io.reactivex.Completable lookupStep(final String step) {
		return io.reactivex.Completable.defer(new Callable<io.reactivex.CompletableSource>() {
			@Override
			public io.reactivex.CompletableSource call() throws Exception {
				return view.requestDownload(step);
			}
		});
	}

	/**
	 * Runs these steps in strict order: auth prompt, authorize, sections prompt, fetchSections,
	 * sync prompt, syncSections, saving prompt, saveData, and finally the success message. Any
	 * error short-circuits the rest of the chain and goes to showSyncError.
	 */
	private void startSync() {
		final BackupController client = clientProvider.get();
		// The same list object is handed to syncSections while it is still empty, at the time the
		// chain is built. doOnSuccess fills it before the chain subscribes to the sync step.
		final List<BackupDevice> items = new ArrayList<>();
		String title = resources.getString(R.string.backup_success);
		// A one-element array so the anonymous callbacks can set the final message text.
		final String[] message = new String[1];
		disposables.add(lookupStep(resources.getString(R.string.backup_auth))
				.concatWith(client.authorize(view.getActivity()))
				.concatWith(lookupStep(resources.getString(R.string.backup_get_sections_and_data)))
				.andThen(fetchSections())
				.doOnSuccess(new io.reactivex.functions.Consumer<List<BackupDevice>>() {
					@Override public void accept(List<BackupDevice> sections) throws Exception {
						items.addAll(sections);
					}
				})
				.toCompletable()
				.concatWith(lookupStep(resources.getString(R.string.backup_sync_in_progress)))
				.andThen(client.syncSections(items))
				.doOnComplete(new io.reactivex.functions.Action() {
					@Override public void run() throws Exception  {
						// The sync finished without emitting a value, so the message is only the
						// active-sync description.
						message[0] = resources.getString(R.string.backup_active_sync_description);
					}
				})
				.doOnSuccess(new io.reactivex.functions.Consumer<Object>() {
					@Override public void accept(Object o) throws Exception {
						// The sync emitted a value, so the success description and the active-sync
						// description are joined with a blank line.
						message[0] = resources.getString(R.string.backup_success_description)
								.concat("\n\n")
								.concat(resources.getString(R.string.backup_active_sync_description));
					}
				})
				.ignoreElement()
				.concatWith(lookupStep(resources.getString(R.string.backup_saving_data)))
				.concatWith(client.saveData())
				.subscribe(new io.reactivex.functions.Action() {
					@Override public void run() throws Exception {
						view.showMessage(title, message[0]);
					}
				}, new io.reactivex.functions.Consumer<Throwable>() {
					@Override public void accept(Throwable throwable) throws Exception {
						// TODO: Обработать конкретную ошибку. Сейчас показываем просто сообщение
						Logger.e(this, new Exception(throwable));
						// Logging happens before the user-facing message, and the error code is
						// taken from the original throwable, not the wrapper.
						showSyncError(throwable);
					}
				}));
	}

	/**
	 * Clearing disposes the running sync and empties the container, which lets the next
	 * handleIntent attach a view again.
	 */
	@Override
	public void onRetry() {
		disposables.clear();
		view = null;
	}

	@Override
	public void onDismiss() {
		// Guarded because onRetry may already have detached the view.
		if (view != null) {
			view.showMessage(resources.getString(R.string.backup_error),
					resources.getString(R.string.auth_error));
		}
	}

	/**
	 * A sync that has already completed still sits in disposables, so later intents are ignored
	 * until onRetry clears it.
	 */
	@Override
	public void handleIntent(PlaylistView playlistView, Intent intent) {
		// Attaches the view and reads the intent only while disposables.size() returns 0.
		if (disposables.size() == 0) {
			view = playlistView;
			updateSyncState(intent.getBooleanExtra("turnSyncPermissionOn", false));
		}
	}

	/**
	 * Toggles sync. Both branches log the same event, with action "on" or "off". Turning sync off
	 * is immediate, and the alert offers to turn it back on.
	 */
	@Override
	public void onClick(View v) {
		BackupController client = clientProvider.get();
		if (!client.isSyncEnabled()) {
			ParameterHolder params = new ParameterHolder();
			params.putParam("action", "on");
			analytics.logEvent("backup_button_click", params);
			startSync();
		} else {
			ParameterHolder params = new ParameterHolder();
			params.putParam("action", "off");
			analytics.logEvent("backup_button_click", params);
			client.disableSync();
			view.showAlert(resources.getString(R.string.backup_not_active_sync_title),
					resources.getString(R.string.backup_not_active_sync_description),
					resources.getString(R.string.backup_sync_button));
		}
	}
}
