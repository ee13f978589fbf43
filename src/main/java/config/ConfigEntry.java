/*
 * Pairs a Config with its Settings and a label; only the label is exposed, through the Labeled
 * interface.
 */
package config;

public class ConfigEntry implements Labeled {

    private Config owner;
    private Settings meta;
    private String label;

    public ConfigEntry(Config config, Settings settings, String label) {
        owner = config;
        meta = settings;
        this.label = label;
    }

    @Override
    public String getLabel() {
        return label;
    }
}
