/*
 * Screen that shows backup progress, status, dialogs and a device list through a BackupCloudView,
 * while an injected ActionListener drives the work and calls back through the PlaylistView
 * methods. A busy flag set in requestDownload and cleared in syncTracks or showMessage makes back
 * presses do nothing while progress shows. onResume passes the current intent to the controller,
 * and onStop calls its onRetry and releases the view wrapper.
 */
package com.app.backup.presentation.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import app.backup2.ActivityConnector;
import app.backup4.BackupDevice;
import app.screens.ActionListener;
import app.screens.PlaylistView;
import cloudbackup.BackupCloudView;
import io.reactivex.Completable;
import io.reactivex.Single;

import com.app.App;

import java.util.List;

import solnoto.net.huawei.R;

public class BackupSettingActivity extends AppCompatActivity implements PlaylistView {

    private ScrollView rootScrollView;
    private ActionListener backupController;
    private BackupCloudView backupView;
    private boolean busy = false;
    private ActivityConnector.ConnectionCallbacks intentHandler;

    @Override
    public Single<List<BackupDevice>> syncTracks(List<BackupDevice> tracks) {
        // Receiving the device list ends the busy phase, so back navigation works again while the
        // list is shown.
        busy = false;
        return backupView.showDeviceList(tracks, this);
    }

    /**
     * Set during injection in onCreate; onActivityResult dereferences it without a check.
     */
    public void setIntentHandler(ActivityConnector.ConnectionCallbacks intentHandler) {
        this.intentHandler = intentHandler;
    }

    public void setBackupController(ActionListener backupController) {
        this.backupController = backupController;
    }

    @Override
    public Completable requestDownload(String message) {
        if (rootScrollView != null) {
            rootScrollView.scrollTo(0, 0);
        }
        // From here until syncTracks or showMessage runs, onBackPressed does nothing.
        busy = true;
        return backupView.showProgress(message);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void showDialog(String title, String message, String negative, boolean retry) {
        backupView.showContent(title, message, negative, retry, backupController);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled; a success with data goes to the intent handler, while a
        // cancel or missing data calls the handler's onConnected and then the controller's
        // onDismiss.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK && data != null) {
                intentHandler.onActivityResult(data);
            } else {
                intentHandler.onConnected();
                backupController.onDismiss();
            }
        }

    }

    // Back navigation is blocked while a backup operation is running.
    @Override
    public void onBackPressed() {
        if (!busy) {
            super.onBackPressed();
        }
    }

    /**
     * Overload with a View argument so it can serve as a click handler; it goes through the same
     * busy check.
     */
    public void onBackPressed(View view) {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.backup_setting);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // getSupportActionBar is non-null here because the toolbar was installed on the previous
        // line. Injection must come before onResume and onStop, which use the controller.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((App) getApplication())
                .getDownloadManager()
                .backupSettingsComponent().inject(this);

        getSupportActionBar().setTitle(R.string.backup_settings_title);
        rootScrollView = (ScrollView) findViewById(R.id.root_scroll);

        // Built after the layout is set, since every argument comes from findViewById on that
        // layout.
        backupView = new BackupCloudView(
                (Button) findViewById(R.id.create_backup),
                (TextView) findViewById(R.id.backup_title_message),
                (TextView) findViewById(R.id.backup_description_message),
                findViewById(R.id.backup_cloud),
                (RecyclerView) findViewById(R.id.device_list),
                getResources());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Calls the superclass directly, so the toolbar's up button closes the screen even
            // while busy.
            super.onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the same intent is passed to the controller again after
        // returning to this screen.
        this.backupController.handleIntent(this, getIntent());
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        backupController.onRetry();
        backupView.release();
    }

    @Override
    public void showMessage(String title, String text) {
        busy = false;
        backupView.showStatus(title, text);
    }

    @Override
    public void showAlert(String title, String message, String button) {
        backupView.showMessage(title, message, button, backupController);
    }
}
