package com.fenrenix.push.entity;

import java.net.URI;

/** Where the push gateway is: the URL from PushUtils.getGateway split into host, port and TLS. */
public class Environment {
    public final String gateway;
    public final String host;
    public final int port;
    public final boolean ssl;

    private Environment(String gateway, String host, int port, boolean ssl) {
        this.gateway = gateway;
        this.host = host;
        this.port = port;
        this.ssl = ssl;
    }

    /** null when the URL is not http(s) with a host. Without a port, 443 or 80 by scheme. */
    public static Environment fromGateway(String url) {
        try {
            URI uri = new URI(url);
            boolean ssl = "https".equals(uri.getScheme());
            if (uri.getHost() == null || !(ssl || "http".equals(uri.getScheme()))) {
                return null;
            }
            int port = uri.getPort() > 0 ? uri.getPort() : (ssl ? 443 : 80);
            return new Environment(url, uri.getHost(), port, ssl);
        } catch (Exception e) {
            return null;
        }
    }
}
