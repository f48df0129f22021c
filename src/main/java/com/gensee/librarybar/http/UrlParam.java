/*
 * Holds the service id, path and method that getFullUrl writes into the query string.
 */
package com.gensee.librarybar.http;

public class UrlParam {
    public String serviceId;
    public String servicePath;
    public String method = "POST";

    public String access_token;
    public String request_id;
}
