package equalizerengine;

import equalizerpresenter.SubscriptionType;

/**
 * The equalizer screen's presenter as the equalizer graph provides it (EqualizerServices.create);
 * the screen holds it as its SubscriptionType.
 */
public interface EqualizerService extends SubscriptionType {
}
