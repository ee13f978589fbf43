/*
 * Shows backup devices as checkboxes and keeps the checked ones in a separate selected list.
 * selectDevice pre-checks a device and moves it to the top of the list. Tapping a checkbox adds
 * its device to the selection or removes it, then redraws every row. getSelected returns the live
 * list, so callers read the current choice.
 */
package app.backup.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import app.backup4.BackupDevice;

import java.util.ArrayList;
import java.util.List;

import solnoto.net.huawei.R;

public final class BackupDeviceAdapter extends RecyclerView.Adapter<BackupDeviceAdapter.DeviceViewHolder> {

  /**
   * Held as given and reordered in place by selectDevice, so the caller's list changes too.
   */
  private final List<BackupDevice> devices;
  private List<BackupDevice>selected = new ArrayList<>();

  public BackupDeviceAdapter(final List<BackupDevice> devices) {
    this.devices = devices;
  }

  private List<BackupDevice> getDevices() {
    return devices;
  }

  /**
   * Devices not in the list are ignored. The adapter is not notified here, so rows move on screen
   * only after a later refresh.
   */
  public void selectDevice(BackupDevice device){
    if (devices.contains(device)){
      devices.remove(device);
      devices.add(0, device);
      selected.add(device);
    }
  }

  @Override
  public int getItemCount() {
    return devices.size();
  }

  public List<BackupDevice> getSelected() {
    return selected;
  }

  @Override
  public void onBindViewHolder(final DeviceViewHolder holder, final int position) {
    holder.bind(devices.get(position));
  }

  @Override
  public DeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater
        .from(parent.getContext())
        .inflate(R.layout.backup_device_item, parent, false);
    return new DeviceViewHolder(view, this);
  }

  static final class DeviceViewHolder extends RecyclerView.ViewHolder {

    private CheckBox checkBox;
    private BackupDeviceAdapter adapter;

    private DeviceViewHolder(final View view, final BackupDeviceAdapter adapter) {
      super(view);
      this.checkBox = view.findViewById(R.id.backup_device_check_box);
      this.adapter = adapter;
    }

    private void bind(final BackupDevice device) {
      // Underscores become spaces, so "Living_Room_TV" shows as "Living Room TV".
      checkBox.setText(device.getName().replaceAll("[_]", " "));

      // Set on every bind, because a recycled holder would otherwise keep the previous row's
      // checked state.
      if (adapter.selected.contains(device)) {
        this.checkBox.setChecked(true);
      } else {
        this.checkBox.setChecked(false);
      }

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The checkbox has already toggled by the time onClick runs, so isChecked() gives
                // the new state. The position is read at click time, so it matches the row being
                // shown.
                BackupDevice clicked = adapter.getDevices().get(getAdapterPosition());
                if (!checkBox.isChecked()) {
                    checkBox.setChecked(false);
                    adapter.getSelected().remove(clicked);
                } else {
                    checkBox.setChecked(true);
                    adapter.getSelected().add(clicked);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }
  }
}
