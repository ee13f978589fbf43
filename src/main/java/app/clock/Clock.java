package app.clock;

import app.api.model.DeviceVerification;

/**
 * Names this device to the server at login and sign-up (the deviceId of the request bodies), so
 * that the server can count and list the devices of an account.
 */
public interface Clock {
    DeviceVerification getDeviceId();
}
