package config;

/**
 * A config value (IntConfig holds an int).
 */
public interface Config {
}
