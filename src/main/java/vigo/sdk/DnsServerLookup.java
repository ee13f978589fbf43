package vigo.sdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;

import java.net.InetAddress;
import java.util.List;

/**
 * The DNS servers of the device's active network, as the transport test pings them.
 */
public class DnsServerLookup {

    private final Context context;

    public DnsServerLookup(Context context) {
        this.context = context;
    }

    /** The servers' addresses; empty when there is no active network or it reports none. */
    public String[] getServers() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return new String[0];
        }
        Network network = manager.getActiveNetwork();
        LinkProperties properties = network == null ? null : manager.getLinkProperties(network);
        if (properties == null) {
            return new String[0];
        }
        List<InetAddress> servers = properties.getDnsServers();
        String[] addresses = new String[servers.size()];
        for (int i = 0; i < addresses.length; i++) {
            addresses[i] = servers.get(i).getHostAddress();
        }
        return addresses;
    }
}
