/*
 * Config implementation holding one int value set at construction.
 */
package config;

public class IntConfig implements Config {

    private int value;

    public IntConfig(int value) {
        this.value = value;
    }
}
