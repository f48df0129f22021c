package com.pingan.iobs.http;

/**
 * Settings of a transfer: the zone's hosts, the resume recorder, the read timeout (ms), the slice
 * size of block uploads, how often a failed request is sent again (each time to the next host),
 * and hostPolicy, the URL scheme ("http" or "https").
 */
public final class Configuration {
   public final Zone zone;
   public final FileRecorder recorder;
   public final int timeout;
   public final int chunkSize;
   public final int retryMax;
   public final String hostPolicy;

   private Configuration(Builder builder) {
      this.zone = builder.zone;
      this.recorder = builder.recorder;
      this.timeout = builder.timeout;
      this.chunkSize = 256 * 1024;
      this.retryMax = 3;
      this.hostPolicy = builder.useHttps ? "https" : "http";
   }

   public static class Builder {
      private Zone zone;
      private FileRecorder recorder;
      private int timeout = 60 * 1000;
      private boolean useHttps = true;

      public Builder zone(Zone zone) {
         this.zone = zone;
         return this;
      }

      public Builder recorder(FileRecorder recorder) {
         this.recorder = recorder;
         return this;
      }

      public Builder setTimeout(int timeout) {
         this.timeout = timeout;
         return this;
      }

      public Builder useHttps(boolean useHttps) {
         this.useHttps = useHttps;
         return this;
      }

      public Configuration build() {
         return new Configuration(this);
      }
   }
}
