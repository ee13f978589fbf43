/*
 * Resolves a hostname through a chosen DNS server with a hand-built UDP query, then reports the
 * outcome and the round-trip delay as a measurement. resolveDnsAsync checks both names and submits
 * a task to PingTester's shared executor. The task builds the packet from DNS_HEADER, the encoded
 * name and DNS_QUERY_TAIL, stamps a random transaction id, sends it and waits for one reply. The
 * reply's transaction id and answer count pick a result code, which reportDnsResult hands to the
 * global listener with the server and hostname.
 */
package vigo.sdk;

import android.os.SystemClock;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import vigo.sdk.logging.Logger;
import vigo.sdk.ByteEncoder;
import vigo.sdk.EncodingException;

public class DnsResolver {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    /**
     * Selects which result codes resolveDnsAsync reports: HOST and REFERENCE get their own success
     * and failure codes, while DNS and REFERENCE_DNS fall to the default branch.
     */
    enum DnsQueryType {
        DNS(4), HOST(2), REFERENCE(1), REFERENCE_DNS(8);

        public final int code;

        DnsQueryType(int code) {
            this.code = code;
        }
    }

    /**
     * Does nothing when no listener is registered. The hostname travels as its UTF-8 bytes, and
     * the catch falls back to an empty parameter array.
     */
    private static void reportDnsResult(final byte errorCode, PingTester.TestType testType, int delay, final String dnsServer, final String host) {
        if (SdkGlobals.listener != null) {
            Logger.debug("VigoDnsResolver", "adding host to extensions: " + host);
            byte[] params;
            try {
                params = host.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                params = new byte[0];
            }
            SdkGlobals.listener.addMeasurement(testType, errorCode, delay, dnsServer, params);
        }
    }

    /**
     * Returns a new array holding array1 followed by array2, e.g. {1,2} and {3} give {1,2,3}. The
     * reflective allocation yields a byte[] because the component type is byte. Neither argument
     * may be null.
     */
    static byte[] concatBytes(final byte[] array1, final byte[] array2) {
        final int lenA = array1.length;
        final int lenB = array2.length;
        final byte[] result = (byte[]) Array.newInstance(array1.getClass().getComponentType(), lenA + lenB);
        System.arraycopy(array1, 0, result, 0, lenA);
        System.arraycopy(array2, 0, result, lenA, lenB);
        return result;
    }

    /**
     * Compares only the first two bytes, which in a DNS message hold the transaction id, so both
     * arrays need at least two bytes.
     */
    private static boolean sameTransactionId(final byte[] a, final byte[] b) {
        return a[0] == b[0] && a[1] == b[1];
    }

    /**
     * Overwrites bytes 0 and 1 with the first two bytes of ByteEncoder's encoding of a random
     * value from 0 to 65535, so the reply can be matched to this query.
     */
    private static void randomizeTransactionId(final byte[] data) throws EncodingException {
        System.arraycopy(ByteEncoder.encode((int) (Math.random() * 65536.0)), 0, data, 0, 2);
    }

    /**
     * Builds DNS label form, where each dot-separated part is prefixed by a one-byte length, e.g.
     * "ab.c" gives {2,'a','b',1,'c'}. The terminating zero byte is not added here; DNS_QUERY_TAIL
     * supplies it. Lengths count chars while the bytes come from the default charset, so the two
     * match for ASCII labels.
     */
    private static byte[] encodeDomainName(final String hostname) {
        final String[] parts = hostname.split("\\.");
        byte[] result = new byte[0];
        for (String s : parts) {
            byte[] part = concatBytes(new byte[]{(byte) (s.length())}, s.getBytes());
            result = concatBytes(result, part);
        }
        return result;
    }

    /**
     * Fixed 12-byte header where flags 0x0100 set recursion desired and one question follows.
     * randomizeTransactionId writes into the concatenated copy, so this shared array keeps its
     * zero id.
     */
    private static final byte[] DNS_HEADER = new byte[]{
            0x00, 0x00, // transaction id
            0x01, 0x00, // standard query
            0x00, 0x01, // questions
            0x00, 0x00, // answer RRs
            0x00, 0x00, // authority RRs
            0x00, 0x00, // additional RRs
    };
    /**
     * Ends the name with the root label (the zero byte) and asks for record type A in class IN.
     */
    private static final byte[] DNS_QUERY_TAIL = new byte[]{
            0x00,       // null
            0x00, 0x01, // type
            0x00, 0x01  // class
    };

    /**
     * Resolves with usePBExt off, so the non-extension result codes are reported.
     */
    static void resolveDns(final PingTester.TestType testType,final DnsQueryType queryType, final String host, final String dns) {
        resolveDnsAsync(testType, queryType, host, dns, false);
    }

    /**
     * Returns at once; the lookup runs later on PingTester.executor and its result arrives only
     * through reportDnsResult. An invalid hostname or server, or a hostname that is already an
     * IPv4 literal, is logged and dropped with nothing reported.
     */
    static void resolveDnsAsync(final PingTester.TestType testType, final DnsQueryType queryType, final String hostname, final String dns, final boolean usePBExt) {
        Logger.debug("VigoDnsResolver", "ResolveDNS procedure for:" + hostname + " via " + dns);

        if (!PingTester.isValidHostname(hostname) || !PingTester.isValidHostname(dns) || PingTester.isIpv4Address(hostname)) {
            Logger.debug("VigoDnsResolver", String.format("Invalid hostname: %s or dns: %s", hostname, dns));
            return;
        }

        PingTester.executor.submit(new Runnable() {
            @Override
            public void run() {
                // The start time is taken before the query is built and the server name is looked
                // up, so delay covers those steps as well as the network round trip.
                long startTime = SystemClock.elapsedRealtime();
                byte[] request = concatBytes(DNS_HEADER, encodeDomainName(hostname));
                final byte[] query = concatBytes(request, DNS_QUERY_TAIL);

                Logger.debug("VigoDnsResolver", "DNS resolving for: " + hostname + " (DNS server: " + dns + ")");
                try {
                    randomizeTransactionId(query);
                    // 0x35 is port 53, the standard DNS port.
                    DatagramPacket dreq = new DatagramPacket(query, query.length, InetAddress.getByName(dns), 0x35);

                    // At most 1024 bytes of a reply are kept; a longer datagram is cut to this
                    // size.
                    byte[] r = new byte[1024];
                    DatagramPacket dres = new DatagramPacket(r, r.length);
                    DatagramSocket dsocket = new DatagramSocket();
                    try {
                        dsocket.send(dreq);

                        // Receive waits at most 2000 ms; a timeout throws and is reported through
                        // the catch below with delay 0.
                        dsocket.setSoTimeout(2000);
                        dsocket.receive(dres);
                    } finally {
                        // The socket is closed before the reply is examined, and also when send or
                        // receive throws.
                        dsocket.close();
                    }

                    // getData returns the whole 1024-byte buffer, so the read of index 7 below
                    // stays in range even for a short reply.
                    byte[] data = dres.getData();
                    // A reply to some other query is treated as an error and reported by the
                    // catch.
                    if (!sameTransactionId(query, data)) {
                        throw new IOException("Different transaction ids");
                    }
                    // low byte of the answer count
                    final byte answerCount = data[7];
                    final int delay = (int) (SystemClock.elapsedRealtime() - startTime);
                    final byte errorCode;
                    if (answerCount != 0) {
                        Logger.debug("VigoDnsResolver", "DNS success: " + queryType + " " + delay + " " + hostname + " " + testType + " (DNS server: " + dns + ")");
                        // Success codes are HOST 125 (121 with usePBExt) and REFERENCE 127 (123).
                        // Other types report 119, the same code the catch uses without usePBExt.
                        switch (queryType) {
                            case HOST:
                                errorCode = usePBExt ? (byte) 121 : (byte) 125;
                                break;
                            case REFERENCE:
                                errorCode = usePBExt ? (byte) 123 : (byte) 127;
                                break;
                            default:
                                errorCode = (byte) 119;
                        }
                    } else {
                        Logger.debug("VigoDnsResolver", "DNS failed: " + queryType + " " + delay + " " + hostname + " " + testType + " (DNS server: " + dns + ")");
                        // Each failure code is one below the matching success code: HOST 124 (120)
                        // and REFERENCE 126 (122). Other types again report 119.
                        switch (queryType) {
                            case HOST:
                                errorCode = usePBExt ? (byte) 120 : (byte) 124;
                                break;
                            case REFERENCE:
                                errorCode = usePBExt ? (byte) 122 : (byte) 126;
                                break;
                            default:
                                errorCode = (byte) 119;
                        }
                    }

                    reportDnsResult(errorCode, testType, delay, dns, hostname);
                } catch (Exception e) {
                    Logger.debug("VigoDnsResolver", "DNS Resolve error: " + e.getMessage());
                    // Any failure, such as an unknown server name, a send error, a timeout or an
                    // id mismatch, reports delay 0 with code 119, or 118 with usePBExt.
                    reportDnsResult(usePBExt ? (byte) 118 : (byte) 119, testType, 0, dns, hostname);
                }
            }
        });
    }

}
