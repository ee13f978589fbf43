package fo;

/**
 * The kind of NAT between the device and the internet, as a STUN test classifies it (RFC 3489):
 * a call session (vigo.sdk.SessionState) logs the one its peer connection went through.
 */
public enum NatType {
    UNKNOWN,
    OPEN_INTERNET,
    FULL_CONE,
    RESTRICTED_CONE,
    PORT_RESTRICTED_CONE,
    SYMMETRIC,
    SYMMETRIC_UDP_FIREWALL,
    UDP_BLOCKED
}
