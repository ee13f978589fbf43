/*
 * Holds its own copy of the presets and the index of the checked row, and redraws only rows whose
 * check changes. setPresets clears the check, removeAt shifts it to follow its preset, and a tap
 * moves it to the tapped row before the listener is told.
 */
package presetlist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import presets.Preset;

/**
 * Lists the equalizer presets as single-choice rows; a tap checks the row and hands its preset to
 * the listener.
 */
public class PresetAdapter extends RecyclerView.Adapter<PresetAdapter.PresetHolder> {
    private final EventLogger listener;
    /**
     * A private copy, so later changes to the list given to setPresets do not reach the adapter.
     */
    private final List<Preset> presets = new ArrayList<>();
    private int checkedPosition = RecyclerView.NO_POSITION;

    public PresetAdapter(EventLogger listener) {
        this.listener = listener;
    }

    public void setPresets(List<Preset> newPresets) {
        presets.clear();
        presets.addAll(newPresets);
        checkedPosition = RecyclerView.NO_POSITION;
        notifyDataSetChanged();
    }

    public int indexOf(Preset preset) {
        // Matches by Preset.equals and gives -1 when the preset is not listed.
        return presets.indexOf(preset);
    }

    public void removeAt(int position) {
        presets.remove(position);
        // Removing the checked row leaves none checked; removing a row above it moves the index up
        // by one, for example checked 3, remove 1, checked becomes 2.
        if (checkedPosition == position) {
            checkedPosition = RecyclerView.NO_POSITION;
        } else if (checkedPosition > position) {
            checkedPosition--;
        }
        notifyItemRemoved(position);
    }

    @NonNull
    @Override
    public PresetHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_single_choice, parent, false);
        return new PresetHolder((CheckedTextView) view);
    }

    @Override
    public void onBindViewHolder(@NonNull PresetHolder holder, int position) {
        holder.bind(presets.get(position), position == checkedPosition);
    }

    @Override
    public int getItemCount() {
        return presets.size();
    }

    class PresetHolder extends RecyclerView.ViewHolder {
        private final CheckedTextView textView;

        PresetHolder(CheckedTextView textView) {
            super(textView);
            this.textView = textView;
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position at tap time, which is NO_POSITION while the row is being
                    // removed or not yet bound.
                    onRowClick(getBindingAdapterPosition());
                }
            });
        }

        void bind(Preset preset, boolean checked) {
            textView.setText(preset.getName());
            textView.setChecked(checked);
        }
    }

    private void onRowClick(int position) {
        // Ignores taps on a row that has no adapter position.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        int previous = checkedPosition;
        checkedPosition = position;
        // Rebinds the old row to clear its check, then the new one; tapping the checked row again
        // rebinds it and still reports the preset.
        if (previous != RecyclerView.NO_POSITION) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        listener.onPresetSelected(presets.get(position));
    }
}
