package com.fenrenix.push.entity;

import java.net.URI;

/** The push gateway the MPUSH_GATEWAY meta-data names (its URL from PushUtils.getGateway). */
public class Environment {
    public final String gateway;

    private Environment(String gateway) {
        this.gateway = gateway;
    }

    /** null when the URL is not http or https with a host. */
    public static Environment fromGateway(String url) {
        try {
            URI uri = new URI(url);
            boolean web = "http".equals(uri.getScheme()) || "https".equals(uri.getScheme());
            return web && uri.getHost() != null ? new Environment(url) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
