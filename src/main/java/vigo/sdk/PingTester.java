/*
 * Measures latency and loss to DNS servers, a tested host and reference IPs by running the system
 * ping binary on a shared thread pool. runTests reads PlaybackConfig.current and, for each enabled
 * bit in its tests mask, queues one submitPing task per target. Each task checks the name, runs
 * runPing, parses the summary with parsePingOutput and passes two scores to SdkGlobals.listener
 * through reportResult. API_TEST runs only the DNS group, and results arrive on pool threads in no
 * fixed order.
 */
package vigo.sdk;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import vigo.sdk.DnsServerLookup;
import vigo.sdk.logging.Logger;

public class PingTester {

    /**
     * Because the LinkedBlockingQueue is unbounded, ThreadPoolExecutor never adds threads beyond
     * the 15 core ones; extra pings wait in the queue, and the 10-second keep-alive would apply
     * only to threads above the core count.
     */
    static ThreadPoolExecutor executor = new ThreadPoolExecutor(15, 20, 10, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());

    static class PingResult {

        public String host;
        public int packetLoss;
        public int avgRtt;

        PingResult(String host, int packetLoss, int avgRtt) {
            this.host = host;
            this.packetLoss = packetLoss;
            this.avgRtt = avgRtt;
        }
    }

    enum TestType {
        PLAYBACK_TEST,
        API_TEST
    }

    private static void reportResult(final TestType testType, byte type_code, int score, String destination) {
        // The listener is read once into a local, so a concurrent reset to null between the check
        // and the call cannot throw; with no listener the result is dropped.
        final TelephonyMonitor listener = SdkGlobals.listener;
        if (listener != null) {
            listener.addTransportMeasurement(testType, type_code, score, destination);
        }
    }

    static String[] getDnsServers(Context context) {
        DnsServerLookup client = new DnsServerLookup(context);
        return client.getServers();
    }

    static boolean isValidHostname(String hostname) {
        // Dotted IPv4 addresses also pass, since every octet is a valid all-digit label; IPv6 text
        // fails on its colons.
        if (hostname.length() > 255 || !hostname.contains("."))
        {
            return false;
        }
        // Each label is 1 to 63 letters or digits, with hyphens allowed only inside it, and labels
        // are joined by single dots.
        Pattern HOSTNAME_PATTERN = Pattern.compile("^([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9])(\\.([a-zA-Z0-9]|[a-zA-Z0-9][a-zA-Z0-9\\-]{0,61}[a-zA-Z0-9]))*$");
        Matcher matcher = HOSTNAME_PATTERN.matcher(hostname);
        return matcher.find();
    }

    static boolean isIpv4Address(String hostname) {
        // Each octet matches 0 to 255 without leading zeros: 2[0-4]\d covers 200 to 249 and
        // 2[0-5][0-5] adds 250 to 255.
        Pattern IPV4_REGEX = Pattern.compile("^(([1-9]?\\d|1\\d\\d|2[0-5][0-5]|2[0-4]\\d)\\.){3}([1-9]?\\d|1\\d\\d|2[0-5][0-5]|2[0-4]\\d)$");
        Matcher matcher = IPV4_REGEX.matcher(hostname);
        return matcher.find();
    }

    private static PingResult parsePingOutput(String pingOutput) {
        String ip_address = "";
        int packetLoss = 100;
        int rtt_avg = 0;

        try {
            // Group 1 is the text in the first parentheses after PING, group 2 the percentage
            // before packet loss, and group 3 the second slash-separated field after "= "; for
            // "rtt min/avg/max/mdev = 10.1/23.7/40.2/5.0 ms" group 3 is 23.7.
            Pattern pattern = Pattern.compile("^PING\\b[^(]*\\(([^)]*)\\).*?(\\d+%)\\spacket\\sloss.*?=\\s[^\\/]*\\/([^\\/]*)\\/[^\\/]*\\/", Pattern.CASE_INSENSITIVE
                    | Pattern.MULTILINE | Pattern.DOTALL);
            Matcher matcher = pattern.matcher(pingOutput);
            // If there is no match, group() throws IllegalStateException, which is caught, leaving
            // the host empty, the loss at 100 and the average at 0.
            matcher.find();

            ip_address = matcher.group(1);
            packetLoss = Integer.parseInt(matcher.group(2).replace("%", ""));
            // The cast truncates, so 23.7 becomes 23 and an average below 1 ms becomes 0, which
            // submitPing treats the same as no result.
            rtt_avg = (int) Float.parseFloat(matcher.group(3));

        } catch (IllegalStateException | NullPointerException e) {
            // output didn't match, the average rtt stays 0
        }
        Logger.info("VigoTransportTest", String.format(" ping: IP address is: %s  Packet loss is: %s  rtt avg is:  %s", ip_address, packetLoss, rtt_avg));

        return new PingResult(ip_address, packetLoss, rtt_avg);
    }


    private static String runPing (String hostname, int pingCount)
    {
        String pingOutput = null;
        int numRead;
        Process process = null;
        try {
            // -W 1 limits each reply wait to one second and -c sets the packet count. exec splits
            // the command on spaces, so the hostname must contain none, which the isValidHostname
            // check in submitPing ensures.
            process = Runtime.getRuntime().exec("/system/bin/ping -W 1 -c " + pingCount + " " + hostname);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));

            char[] buffer = new char[4096];
            StringBuffer output = new StringBuffer();
            // read returns -1 only when ping closes its output, so this blocks the pool thread
            // until the process finishes.
            while ((numRead = reader.read(buffer)) > 0) {
                output.append(buffer, 0, numRead);
            }
            reader.close();
            pingOutput = output.toString();
        }
        catch (IOException e) {
            Logger.error("VigoTransportTest", "Ping Exception: ", e);
            return null;
        }
        finally {
            if (process != null) {
                // Also closes the process's stdin, stdout and stderr pipes.
                process.destroy();
            }
        }

        return pingOutput;
    }

    private static void submitPing(final TestType testType, final DnsResolver.DnsQueryType qtype, final String hostname, final int pingCount) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!isValidHostname(hostname)) {
                        Logger.info("VigoTransportTest", "Invalid hostname: " + hostname);
                        return;
                    }
                    String pingOutput = null;
                    Logger.info("VigoTransportTest", "pingTask hostname: " + hostname);
                    pingOutput = runPing(hostname, pingCount);
                    if (pingOutput == null)
                        return;
                    PingResult result = parsePingOutput(pingOutput);
                    // An average of 0, whether from a failed parse or a sub-millisecond reply,
                    // selects the error variant of the latency code.
                    boolean error = result.avgRtt == 0;
                    byte noValue = 0, timeout;
                    // Each query type has its own latency code, chosen by error, and a fixed loss
                    // code; for HOST with avgRtt 23 and loss 0 the task reports (114, 23) and then
                    // (110, 0).
                    switch (qtype) {
                        case DNS:   // device DNS servers
                            timeout = error ? (byte) 109 : (byte) 117;
                            noValue = 112;
                            break;
                        case REFERENCE_DNS:   // reference DNS servers
                            timeout = error ? (byte) 108 : (byte) 116;
                            noValue = 113;
                            break;
                        case HOST: // tested host
                            timeout = error ? (byte) 106 : (byte) 114;
                            noValue = 110;
                            break;
                        case REFERENCE: // reference IPs
                            timeout = error ? (byte) 107 : (byte) 115;
                            noValue = 111;
                            break;
                        default: return;
                    }

                    reportResult(testType, timeout, result.avgRtt, hostname);
                    reportResult(testType, noValue, result.packetLoss, hostname);

                } catch (Exception ex) {
                    // Logged here because an exception thrown inside a task given to submit is
                    // otherwise held only in the returned Future, which is not read.
                    Logger.error("VigoTransportTest", "Ping exception: ", ex);
                }
            }
        });
    }

    static void runTests(String host, Context ctx, TestType mode) {
        PlaybackConfig config = PlaybackConfig.current;
        if (config == null)
            return;

        if ((config.tests & DnsResolver.DnsQueryType.DNS.code) != 0) {
            Logger.info("VigoTransportTest", "PING DNS TEST");
            for (String dns : getDnsServers(ctx)) {
                // Entries containing a colon are IPv6 servers and are skipped.
                if (dns.contains(":")) {
                    continue;
                }
                submitPing(mode, DnsResolver.DnsQueryType.DNS, dns, config.pingCount);
            }
            for (String dns : config.referenceDnsIps) {
                submitPing(mode, DnsResolver.DnsQueryType.REFERENCE_DNS, dns, config.pingCount);
            }
        }
        if ((config.tests & DnsResolver.DnsQueryType.HOST.code) != 0 && host != null && mode != TestType.API_TEST) {
            Logger.info("VigoTransportTest", "PING HOST TEST: " + host);
            try {
                if (isValidHostname(host)) {
                    // getAllByName does a blocking lookup on the calling thread; an unknown host
                    // throws and is logged by the catch below.
                    for (InetAddress inetAddress : InetAddress.getAllByName(host)) {
                        if (inetAddress instanceof Inet4Address) {
                            submitPing(mode, DnsResolver.DnsQueryType.HOST, inetAddress.getHostAddress(), config.pingCount);
                            break; // only the first IPv4 address is pinged
                        }
                    }
                }
            } catch (Exception e) {
                Logger.warn("VigoTransportTest", "Host ping exception:", e);
            }
        }
        if ((config.tests & DnsResolver.DnsQueryType.REFERENCE.code) != 0 && mode != TestType.API_TEST) {
            Logger.info("VigoTransportTest", "PING REFERENCE_IP TEST");
            for (String ip : config.referenceIps) {
                submitPing(mode, DnsResolver.DnsQueryType.REFERENCE, ip, config.pingCount);
            }
        }
    }
}
