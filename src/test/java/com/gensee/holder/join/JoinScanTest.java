/*
 * Checks that Join turns a scanned room link into its service type, site domain and room number,
 * and hands them to the registered scan-parse listener. The listener collects each result in call
 * order, so the assertions read the two parses at 0 and 1.
 */
package com.gensee.holder.join;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * A scanned room link gives the service type, the site domain (port dropped) and the room number
 * that the join screens fill in.
 */
@RunWith(RobolectricTestRunner.class)
public class JoinScanTest {

    @Test
    public void scannedLinksGiveTypeDomainAndNumber() {
        final List<List<String>> parsed = new ArrayList<List<String>>();
        Join join = new Join();
        join.setOnScanParseListener(new Join.OnScanParseListener() {
            @Override
            public void scanParse(String type, String domain, String number) {
                parsed.add(Arrays.asList(type, domain, number));
            }
        });

        // Both links pass false; this first one carries port 8443, which the assertion expects to
        // be gone from the domain.
        join.parseScanMessage("https://demo.example:8443/webcast/site/entry/join-36918263", false);
        join.parseScanMessage("http://train.example/training/site/r/12345678", false);

        assertEquals(Arrays.asList("webcast", "demo.example", "36918263"), parsed.get(0));
        assertEquals(Arrays.asList("training", "train.example", "12345678"), parsed.get(1));
    }
}
