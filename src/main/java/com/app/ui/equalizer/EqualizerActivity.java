/*
 * Shows the equalizer screen: an on/off switch and a list of presets, driven by a presenter that
 * this activity serves as the view for. User actions go to the presenter, such as switch toggles
 * and preset picks. The presenter calls back with the loaded presets, state changes, removals and
 * warnings. The presenter is attached in onStart and detached in onStop. Switch updates that come
 * from the presenter go through setSwitchChecked, so they are not sent back to it as new toggles.
 */
package com.app.ui.equalizer;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import presetlist.EventLogger;
import presetlist.PresetAdapter;

import java.util.List;

import presets.Preset;

import equalizerpresenter.SubscriptionType;

import app.ui.dialogs.EqualizerWarningDialog;

import app.di.equalizer.EqualizerComponent;
import app.di.equalizer.EqualizerModule;

import app.di.modules.AndroidContextModule;

import solnoto.net.huawei.R;

public class EqualizerActivity extends AppCompatActivity implements SubscriptionType.View, EventLogger {


    private RecyclerView presetList;
    private PresetAdapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private SwitchCompat equalizerSwitch;
    /**
     * Must be set through setPresenter before onStart and before the switch is first toggled,
     * since both use it without a null check.
     */
    private SubscriptionType presenter;
    private CompoundButton.OnCheckedChangeListener switchListener;

    public void onBackPressed(View view) {
        onBackPressed();
    }

    public void setPresenter(@NonNull SubscriptionType presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        presetList = findViewById(R.id.list_of_presets);
        layoutManager = new LinearLayoutManager(this);
        presetList.setLayoutManager(layoutManager);
        // The adapter is given this activity, which it can call back on through the EventLogger
        // interface.
        adapter = new PresetAdapter(this);
        presetList.setAdapter(adapter);
        equalizerSwitch = findViewById(R.id.switch_equalizer_status);
        // Every check change, on or off, is forwarded as a plain toggle, so the presenter decides
        // the resulting state rather than the switch.
        switchListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                presenter.toggleEqualizer();
            }
        };
        equalizerSwitch.setOnCheckedChangeListener(switchListener);
        // Builds the dependency component with this activity as both the Android context and the
        // equalizer module argument, then injects into it; the presenter field has to be filled
        // before onStart uses it.
        EqualizerComponent
                .builder()
                .androidContextModule(new AndroidContextModule(this))
                .equalizerModule(new EqualizerModule(this))
                .build()
                .inject(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled earlier in onCreate, behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Pairs with detach in onStop, so the presenter holds this view only between start and
        // stop.
        presenter.attach(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        presenter.detach();
    }

    @Override
    public void onPresetsLoaded(@NonNull List<Preset> presets) {
        adapter.setPresets(presets);
    }

    @Override
    public void onPresetSelected(@NonNull Preset preset) {
        presenter.selectPreset(preset);
    }

    @Override
    public void onEqualizerStateChanged(boolean equalizerEnabled) {
        setSwitchChecked(equalizerEnabled);
        // When disabled, the list stays on screen but is dimmed to 30% opacity; changing alpha
        // alone does not block taps on presets.
        if (equalizerEnabled) {
            presetList.setAlpha(1f);
        } else {
            presetList.setAlpha(0.3f);
        }
    }

    // Changes the switch without notifying the listener.
    private void setSwitchChecked(boolean checked) {
        // Without removing the listener first, setChecked would fire onCheckedChanged and call
        // toggleEqualizer, sending the presenter's own state back to it as a new toggle.
        equalizerSwitch.setOnCheckedChangeListener(null);
        equalizerSwitch.setChecked(checked);
        equalizerSwitch.setOnCheckedChangeListener(switchListener);
    }

    @Override
    public void onPresetRemoved(@NonNull Preset preset) {
        int presetItemPosition = adapter.indexOf(preset);
        // indexOf gives -1 for a preset not held by the adapter, for example one already removed,
        // and then nothing is removed.
        if (presetItemPosition != -1) {
            adapter.removeAt(presetItemPosition);
        }
    }

    @Override
    public void showWarning(@NonNull final SubscriptionType.Callback callback) {
        // The switch is forced off while the warning is up; only the confirm button is wired here
        // to reach the callback.
        setSwitchChecked(false);
        final EqualizerWarningDialog warningDialog = new EqualizerWarningDialog(this);
        warningDialog.setConfirmClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm runs before dismiss, so the presenter is told before the dialog closes.
                callback.confirm();
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }
}
