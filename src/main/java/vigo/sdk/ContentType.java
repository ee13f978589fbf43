package vigo.sdk;

/**
 * The kind of content a session measures; it picks the rating type sent with feedback ("api",
 * "pb" for video and audio, "call", "game").
 */
public enum ContentType {
    API,
    AUDIO,
    VIDEO,
    VOIP,
    GAMING
}
