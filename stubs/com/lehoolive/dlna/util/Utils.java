package com.lehoolive.dlna.util;

/**
 * Stand-in for the DLNA library's Utils (the library is served by no registry). A phone answers
 * its LAN address here; this stand-in keeps every byte on the machine, so it answers the loopback
 * address, the one the media server (port 9090) listens on.
 */
public class Utils {

    public static String getIPAddress(boolean useIPv4) {
        return useIPv4 ? "127.0.0.1" : "::1";
    }
}
