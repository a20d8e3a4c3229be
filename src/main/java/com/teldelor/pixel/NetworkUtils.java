/*
 * Returns the device's first non-loopback IPv4 address as a string. It returns null when there is
 * none or the interface lookup throws.
 */
package com.teldelor.pixel;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

import org.apache.http.conn.util.InetAddressUtils;

public final class NetworkUtils {
    public static String getLocalIpAddress() {
        try {
            // Interfaces and their addresses are scanned in the order the platform reports them,
            // so the first IPv4 match wins, whatever interface it is on.
            final List<NetworkInterface> interfaces = Collections.list(NetworkInterface
                    .getNetworkInterfaces());
            for (final NetworkInterface intf : interfaces) {
                final List<InetAddress> addrs = Collections.list(intf.getInetAddresses());
                for (final InetAddress addr : addrs) {
                    if (!addr.isLoopbackAddress()) {
                        final String sAddr = addr.getHostAddress().toUpperCase();
                        final boolean isIPv4 = InetAddressUtils.isIPv4Address(sAddr);
                        if (isIPv4) {
                            return sAddr;
                        }
                    }
                }
            }
        } catch (final Exception ex) {
            // Nothing
        }
        // Also reached after any exception, because the catch block swallows it.
        return null;
    }
}
