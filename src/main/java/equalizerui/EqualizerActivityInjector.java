package equalizerui;

import com.app.ui.equalizer.EqualizerActivity;

import equalizerengine.EqualizerService;

/**
 * Member injection of EqualizerActivity: hands it its presenter.
 */
public final class EqualizerActivityInjector {

    private EqualizerActivityInjector() {
    }

    public static void injectService(EqualizerActivity instance, EqualizerService service) {
        instance.setPresenter(service);
    }
}
