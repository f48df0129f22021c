/*
 * Maps between the four fixed server domain strings and the Domain enum in both directions.
 * getDomain turns a host name into a constant and domainDesc turns a constant back into the same
 * string, so the two stay exact inverses for MAIN, PUBLIC, GROUP and CRM.
 */
package com.pingan.core.im.parser.convert;

import com.pingan.core.im.parser.protobuf.common.Domain;

public class DomainUtil {
    private static final String PINGAN_COM_CN = "im.example";
    private static final String PUBLICSERVICE_PINGAN_COM_CN =
            "service.im.example";
    private static final String CONFERENCE_PINGAN_COM_CN = "group.im.example";
    private static final String CRM_PINGAN_COM_CN = "customer.im.example";

    /**
     * Matching is exact and case-sensitive. Null or any other string, including a subdomain of a
     * known one, throws IllegalArgumentException instead of returning a default.
     */
    public static Domain getDomain(String domainName) {
        if (domainName == null) {
            throw new IllegalArgumentException("jid is null");
        }
        else if (PINGAN_COM_CN.equals(domainName)) {
            return Domain.MAIN;
        } else if (PUBLICSERVICE_PINGAN_COM_CN.equals(domainName)) {
            return Domain.PUBLIC;
        } else if (CONFERENCE_PINGAN_COM_CN.equals(domainName)) {
            return Domain.GROUP;
        } else if (CRM_PINGAN_COM_CN.equals(domainName)) {
            return Domain.CRM;
        } else {
            throw new IllegalArgumentException("unknown domain, " + domainName);
        }
    }

    /**
     * Any constant beyond the four mapped ones falls to default and throws, so a new Domain value
     * needs both a case here and a branch in getDomain.
     */
    public static String domainDesc(Domain domain) {
        if (domain == null) {
            throw new IllegalArgumentException("domain is null");
        }
        switch (domain) {
            case MAIN:
                return PINGAN_COM_CN;
            case PUBLIC:
                return PUBLICSERVICE_PINGAN_COM_CN;
            case GROUP:
                return CONFERENCE_PINGAN_COM_CN;
            case CRM:
                return CRM_PINGAN_COM_CN;
            default:
                throw new IllegalArgumentException("unknown domain, " + domain);
        }
    }
}
