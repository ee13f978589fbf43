package vigo.sdk;

import java.util.List;

/**
 * The transport test settings the server sends: which tests run (bits of the DNS query type codes),
 * the timeout, how many pings each target gets and the reference targets. A new config replaces
 * the current one as it is built.
 */
class PlaybackConfig {

    static volatile PlaybackConfig current;

    final byte tests;
    final long timeout;
    final int pingCount;
    final List<String> referenceIps;
    final List<String> referenceHosts;
    final List<String> referenceDnsIps;

    PlaybackConfig(byte tests, long timeout, int pingCount, List<String> referenceIps,
                   List<String> referenceHosts, List<String> referenceDnsIps) {
        this.tests = tests;
        this.timeout = timeout;
        this.pingCount = pingCount;
        this.referenceIps = referenceIps;
        this.referenceHosts = referenceHosts;
        this.referenceDnsIps = referenceDnsIps;
        current = this;
    }
}
