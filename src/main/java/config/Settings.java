package config;

/**
 * The settings that a ConfigEntry pairs with its config.
 */
public interface Settings {
}
