package com.pingan.iobs.http;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The hosts of a storage region, in order of preference (a host may carry a port). A host that
 * failed is set aside for DomainCache's ten minutes while another one is tried.
 */
public final class Zone {
   public final DomainCache domains;

   public Zone(String host, String backupHost, String host3, String host4) {
      List<String> list = new ArrayList<String>();
      for(String name : new String[]{host, backupHost, host3, host4}) {
         if(name != null && !list.contains(name)) {
            list.add(name);
         }
      }
      this.domains = new DomainCache(list, new HashMap<String, Long>());
   }

   /**
    * Returns scheme://host for the next request. failedUrl, the host URL the last try went to (null
    * on the first try), is marked bad first; the first host not marked is taken, and when all are
    * marked, the one after failedUrl's host.
    */
   public String selectHost(DomainCache domains, String scheme, String failedUrl) {
      List<String> list = domains.upDomainList;
      int next = 0;
      synchronized(domains) {
         if(failedUrl != null) {
            String failed = failedUrl.substring(failedUrl.indexOf("://") + 3);
            domains.markDomain(failed);
            next = (list.indexOf(failed) + 1) % list.size();
         }
         long now = System.currentTimeMillis() / 1000L;
         for(int i = 0; i < list.size(); i++) {
            Long until = domains.upDomainMap.get(list.get(i));
            if(until == null || until <= now) {
               next = i;
               break;
            }
         }
      }
      return scheme + "://" + list.get(next);
   }
}
