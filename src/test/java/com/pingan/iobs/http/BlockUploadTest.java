/*
 * Tests of the block upload client against a local HttpServer. The server records every request
 * URI and appends every request body to one shared buffer. It answers paths under /mkfile/ with a
 * key JSON and all other paths with an empty JSON object. upload() builds a Configuration whose
 * zone hosts all point at that server, starts RequestManager.uploadFile and blocks on a latch
 * until one callback fills the result pair. The tests then check the request sequence, that the
 * concatenated bodies reproduce the file, that the local copy and record are removed, and how the
 * file name is encoded.
 */
package com.pingan.iobs.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.pingan.iobs.NetworkResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlockUploadTest {
   private HttpServer server;
   private final List<String> uris = Collections.synchronizedList(new ArrayList<String>());
   private final ByteArrayOutputStream received = new ByteArrayOutputStream();

   @Before
   public void startServer() throws Exception {
      // Port 0 lets the system pick a free port, which upload() later reads back from
      // getAddress().
      server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
      server.createContext("/", exchange -> {
         uris.add(exchange.getRequestURI().toString());
         InputStream in = exchange.getRequestBody();
         byte[] body = new byte[8192];
         int n;
         // Holding the lock keeps one request's body contiguous in the buffer, even if requests
         // are handled at the same time.
         synchronized (received) {
            while ((n = in.read(body)) != -1) {
               received.write(body, 0, n);
            }
         }
         // Only mkfile gets a reply with a key, so the success body shows that the final step was
         // reached.
         byte[] reply = exchange.getRequestURI().getPath().startsWith("/mkfile/")
               ? "{\"key\":\"obj-1\"}".getBytes("UTF-8") : "{}".getBytes("UTF-8");
         // The exact length is sent in the headers before the body is written.
         exchange.sendResponseHeaders(200, reply.length);
         exchange.getResponseBody().write(reply);
         exchange.close();
      });
      server.start();
   }

   @After
   public void stopServer() {
      server.stop(0);
   }

   /** A file of that name and content in a fresh folder. */
   private static File file(String name, byte[] content) throws Exception {
      // Each file gets a fresh temporary folder, so the record folder created beside it starts
      // empty.
      File file = new File(Files.createTempDirectory("iobs").toFile(), name);
      try (FileOutputStream out = new FileOutputStream(file)) {
         out.write(content);
      }
      return file;
   }

   /** An upload token for bucket-a/obj-1. */
   private static String token() throws Exception {
      // The policy JSON is Base64-encoded URL-safe and without line breaks, and the token joins
      // three colon-separated parts.
      String policy = Base64.encodeToString("{\"scope\":\"bucket-a:obj-1\",\"deadline\":1900000000}".getBytes("UTF-8"), Base64.URL_SAFE | Base64.NO_WRAP);
      return "ak:sign:" + policy;
   }

   /** Uploads file as bucket-a/obj-1 to the server with that recorder; the reply ("code body") and the error. */
   private String[] upload(File file, FileRecorder recorder) throws Exception {
      // All four zone entries use the same host, so every request reaches this server whichever
      // entry the client picks.
      String host = "127.0.0.1:" + server.getAddress().getPort();
      Configuration config = new Configuration.Builder()
            .zone(new Zone(host, host, host, host))
            .recorder(recorder)
            .setTimeout(10000)
            .useHttps(false)
            .build();

      // The latch has a count of 1, so the first callback releases it. result[0] gets "code body"
      // on success, and result[1] gets the message on error.
      final CountDownLatch done = new CountDownLatch(1);
      final String[] result = new String[2];
      RequestManager.getInstance().uploadFile("bucket-a", "obj-1", file.getPath(), token(), null, config, new RequestListener() {
         @Override
         public void onSuccess(int code, String body) {
            result[0] = code + " " + body;
            done.countDown();
         }

         @Override
         public void onError(String message, NetworkResponse response) {
            result[1] = message;
            done.countDown();
         }

         @Override
         public void onProgress(double total, double current) {
         }
      });

      // The 20-second bound makes a stalled upload fail the test instead of hanging it.
      assertTrue(done.await(20, TimeUnit.SECONDS));
      return result;
   }

   // A 300 KiB file is one 4 MiB block sent as two 256 KiB-sized slices (mkblk, then bput from
   // offset 262144), then mkfile assembles it; the slices' bodies are the file's bytes in order.
   @Test
   public void uploadsFileAsSlicesThenMkfile() throws Exception {
      // 300 * 1024 = 307200 bytes, the fileSize expected at mkfile. Seed 7 makes the content the
      // same on every run.
      byte[] content = new byte[300 * 1024];
      new Random(7).nextBytes(content);
      File file = file("voice.aac", content);
      File record = new File(file.getParentFile(), "record");
      String token = token();

      String[] result = upload(file, new FileRecorder(record.getPath()));
      assertEquals(null, result[1]);
      assertEquals("200 {\"key\":\"obj-1\"}", result[0]);
      assertEquals(3, uris.size());
      // The token is appended to the query as is.
      assertEquals("/mkblk/bucket-a/obj-1/1?token=" + token, uris.get(0));
      assertTrue(uris.get(1), uris.get(1).startsWith("/bput/bucket-a/obj-1/"));
      // 262144 is 256 * 1024, the first slice. The second request continues at that offset with
      // the remaining 307200 - 262144 = 45056 bytes.
      assertTrue(uris.get(1), uris.get(1).endsWith("/262144?token=" + token));
      assertTrue(uris.get(2), uris.get(2).startsWith("/mkfile/bucket-a/obj-1?"));
      assertTrue(uris.get(2), uris.get(2).contains("fileSize=307200"));
      // This holds only if the buffer received the slice bodies in order and nothing else.
      assertArrayEquals(content, received.toByteArray());
      // Once the server has assembled the file, the local copy and the resume record are gone.
      assertFalse(file.exists());
      assertEquals(0, record.list().length);
   }

   // Without a resume recorder the file is uploaded all the same.
   @Test
   public void uploadsWithoutRecorder() throws Exception {
      // A null recorder is passed straight into the Configuration builder.
      String[] result = upload(file("voice.aac", new byte[1024]), null);
      assertEquals(null, result[1]);
      assertEquals("200 {\"key\":\"obj-1\"}", result[0]);
   }

   // The local file name reaches mkfile as one query value, spaces and '&' included.
   @Test
   public void mkfileCarriesFileNameAsOneValue() throws Exception {
      // Left unencoded, the '&' would split the value into two query pairs, and the space is not
      // valid in a raw query.
      File file = file("my voice&1.aac", new byte[1024]);
      String[] result = upload(file, new FileRecorder(new File(file.getParentFile(), "record").getPath()));
      assertEquals(null, result[1]);
      Map<String, String> query = new HashMap<>();
      // The raw query is split on '&' before each value is decoded. The limit of 2 keeps any '='
      // inside a value.
      for (String pair : URI.create(uris.get(uris.size() - 1)).getRawQuery().split("&")) {
         String[] nameValue = pair.split("=", 2);
         query.put(nameValue[0], URLDecoder.decode(nameValue[1], "UTF-8"));
      }
      assertEquals("my voice&1.aac", query.get("fileName"));
      assertEquals("1024", query.get("fileSize"));
   }
}
