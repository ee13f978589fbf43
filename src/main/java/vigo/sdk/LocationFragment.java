/*
 * Shows the text of one location scenario for a service. create packs the scenario key, the dark
 * flag and the service id into the fragment arguments, and onCreate reads them back. onViewCreated
 * then looks up the scenario's text in the service's loaded VigoConfig and applies dark colouring
 * and an optional custom font.
 */
package vigo.sdk;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import vigo.sdk.ColorIds;
import vigo.sdk.LayoutIds;
import vigo.sdk.logging.Logger;
import vigo.sdk.ViewIds;
import vigo.sdk.settings.BaseUrlProvider;
import vigo.sdk.LocationConfig;
import vigo.sdk.LocationId;

public class LocationFragment extends VigoFragment {

    private boolean isDark;
    private LocationId scenario;
    private LocationConfig config;
    private String serviceId;

    /**
     * scenario must be non-null, because its key is read here.
     */
    public static LocationFragment create(LocationId scenario, boolean isDark, String serviceId) {
        LocationFragment f = new LocationFragment();
        Bundle args = new Bundle();
        args.putBoolean("isDark", isDark);
        args.putString("scenarioId", scenario.getKey());
        args.putString("svcid", serviceId);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            isDark = getArguments().getBoolean("isDark");
            String code = getArguments().getString("scenarioId");
            // The stored key is turned back into a LocationId; with no arguments, all fields stay
            // at their defaults.
            LocationId scenario = LocationId.fromString(code);
            this.scenario = scenario;
            this.serviceId = getArguments().getString("svcid");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.locationFragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView textBody = view.findViewById(ViewIds.locationText);

        // If no config is loaded for the service, or it has no entry for this scenario, config
        // stays null and the view keeps its layout text.
        VigoConfig cfg = VigoConfig.configs.get(this.serviceId);

        if (cfg != null){
            this.config = cfg.locationConfigs.get(this.scenario);
        }

        if (textBody != null) {
            if (isDark) {
                textBody.setTextColor(getResources().getColor(ColorIds.textDark));
            }
            if (BaseUrlProvider.useCustomFont()){
                // The font is loaded from the app assets each time the view is created.
                Typeface tf= Typeface.createFromAsset(getContext().getAssets(), "fonts/custom1.otf");
                textBody.setTypeface(tf);
            }

            Logger.log("LocationFragment", "Setup Location TextBody");

            if (this.config != null){
                textBody.setText(this.config.text);
            }
        }
    }

    @Override
    PlaybackMetadata getEventHandler() {
        // Feedback sent from this screen adds no query parameters, since an empty name appends
        // nothing to the rating URL.
        return new PlaybackMetadata() {

            @Override
            Integer getCode() {
                return null;
            }

            @Override
            String getName() {
                return "";
            }
        };
    }
}
