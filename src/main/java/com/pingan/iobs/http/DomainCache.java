/*
 * Holds upload domains and a map from domain to an expiry time in epoch seconds. markDomain stamps
 * a domain with the current time plus TTL_SECONDS. toString writes both collections as one JSON
 * object.
 */
package com.pingan.iobs.http;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class DomainCache {
   public final List<String> upDomainList;
   public final Map<String, Long> upDomainMap;
   /**
    * Static and not final, so one value is shared by every instance.
    */
   private static int TTL_SECONDS = 600;

   public DomainCache(List<String> upDomainList, Map<String, Long> upDomainMap) {
      this.upDomainList = upDomainList;
      this.upDomainMap = upDomainMap;
   }

   public final void markDomain(String domain) {
      // Epoch seconds; for example, now = 1,000 stores 1,600 for the domain, replacing any earlier
      // entry.
      long now = System.currentTimeMillis() / 1000L;
      this.upDomainMap.put(domain, now + TTL_SECONDS);
   }

   @Override
   public final String toString() {
      HashMap map = new HashMap();
      map.put("upDomainList", this.upDomainList);
      map.put("upDomainMap", this.upDomainMap);
      return new JSONObject(map).toString();
   }
}
