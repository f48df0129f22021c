// Stands in for the object storage (IOBS) the app uploads photos and audio to and downloads them from (com.pingan.iobs block upload: mkblk, bput, mkfile), with its upload tokens and image thumbnails.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.imageio.ImageIO;

/**
 * The storage hosts (PaFileIobsHolder's and PaFileHolder's zones) reach the backend through the
 * JVM proxy like every other host. An upload token ("iobs:sign:policy", policy the url-safe base64
 * of {"scope":"[bucket:]key","deadline":s}) comes from the knowledge gateway's attachment-service
 * /file/getIobsToken or the app API's getIobsToken; uploads carry it as ?token=. A file comes as
 * 4 MiB blocks: POST /mkblk/bucket/key/index opens block index with the first slice, POST
 * /bput/bucket/key/ctx/offset adds the slice at offset (ctx the url-safe base64 of the block's
 * {"index",..}), POST /mkfile/bucket/key?fileSize&md5 joins the blocks and answers {"key"}.
 * Stored objects are served at /bucket/key (PaFileHolder.downloadFile) and /key
 * (ReqMultiple.getPaHost() + key); /file/imgThumbnail gives an image's original and thumbnail urls.
 */
public class ObjectStorage implements Backend.Area {
    /** ReqMultiple.getPaHost(): the download host the app is given urls on. */
    static final String DOWNLOAD_HOST = "http://files02.example/";
    static final int TOKEN_SECONDS = 3600;
    static final int THUMBNAIL_WIDTH = 200;

    private final Store store;
    private final byte[] secret = new byte[20];
    private final Map<String, byte[]> objects = new HashMap<>();
    /** Uploads under way: bucket/key to its blocks by index. */
    private final Map<String, Map<Integer, ByteArrayOutputStream>> uploads = new HashMap<>();
    private Backend backend;

    ObjectStorage(Store store) {
        this.store = store;
        new java.security.SecureRandom().nextBytes(secret);
    }

    @Override
    public void register(Backend b) {
        backend = b;
        b.route("/mkblk/", this::mkblk);
        b.route("/bput/", this::bput);
        b.route("/mkfile/", this::mkfile);
        b.knowledge("attachment-service", "/file/getIobsToken", req -> KnowledgeGateway.Result.ok(token(null, json(req).get("key").getAsString())));
        b.knowledge("attachment-service", "/file/imgThumbnail", this::imgThumbnail);
        b.api(AppApi.S + "/getIobsToken", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("uptoken", token(req.param("bucket"), req.param("fileKey")));
            return AppApi.Answer.ok(data);
        });
    }

    /** Stores an object an area seeds (an album's audio), served as an uploaded one is. */
    void put(String bucket, String key, byte[] bytes) {
        synchronized (this) {
            objects.put(key, bytes);
        }
        serve("/" + bucket + "/" + key, key);
        serve("/" + key, key);
    }

    /** The stored bytes under key, or null. */
    public synchronized byte[] object(String key) {
        return objects.get(key);
    }

    static JsonObject json(Req req) {
        return new JsonParser().parse(req.body).getAsJsonObject();
    }

    String token(String bucket, String key) {
        Map<String, Object> policy = new LinkedHashMap<>();
        policy.put("scope", bucket == null || bucket.isEmpty() ? key : bucket + ":" + key);
        policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
        String encoded = Base64.getUrlEncoder().withoutPadding().encodeToString(Gateway.GSON.toJson(policy).getBytes(StandardCharsets.UTF_8));
        return "iobs:" + sign(encoded) + ":" + encoded;
    }

    private String sign(String policy) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret, "HmacSHA1"));
            return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(policy.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** True when the token is ours, unexpired, and its scope is this object. */
    private boolean allowed(String token, String bucket, String key) {
        String[] parts = token.split(":");
        if (parts.length != 3 || !parts[1].equals(sign(parts[2]))) {
            return false;
        }
        JsonObject policy = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(parts[2]), StandardCharsets.UTF_8)).getAsJsonObject();
        String scope = policy.get("scope").getAsString();
        return policy.get("deadline").getAsLong() >= System.currentTimeMillis() / 1000
                && (scope.equals(key) || scope.equals(bucket + ":" + key));
    }

    /** path parts after the route: bucket, key, ... ; null (answered 401) when the token does not allow it. */
    private String[] parts(Req req, String route) throws IOException {
        String[] p = req.path.substring(route.length()).split("/");
        if (p.length < 2 || !allowed(req.param("token"), p[0], p[1])) {
            Req.send(req.exchange, 401, "application/json", "{\"error\":\"invalid token\"}");
            return null;
        }
        return p;
    }

    private void mkblk(Req req) throws IOException {
        String[] p = parts(req, "/mkblk/");
        if (p == null) {
            return;
        }
        ByteArrayOutputStream block = new ByteArrayOutputStream();
        block.write(req.raw);
        synchronized (this) {
            uploads.computeIfAbsent(p[0] + "/" + p[1], k -> new HashMap<>()).put(Integer.parseInt(p[2]), block);
        }
        req.json("{\"offset\":" + block.size() + "}");
    }

    private void bput(Req req) throws IOException {
        String[] p = parts(req, "/bput/");
        if (p == null) {
            return;
        }
        int index = new JsonParser().parse(new String(Base64.getUrlDecoder().decode(p[2]), StandardCharsets.UTF_8)).getAsJsonObject().get("index").getAsInt();
        int offset = Integer.parseInt(p[3]);
        synchronized (this) {
            Map<Integer, ByteArrayOutputStream> blocks = uploads.get(p[0] + "/" + p[1]);
            ByteArrayOutputStream block = blocks == null ? null : blocks.get(index);
            if (block == null || block.size() != offset) {
                Req.send(req.exchange, 400, "application/json", "{\"error\":\"unexpected slice\"}");
                return;
            }
            block.write(req.raw);
            req.json("{\"offset\":" + block.size() + "}");
        }
    }

    private void mkfile(Req req) throws IOException {
        String[] p = parts(req, "/mkfile/");
        if (p == null) {
            return;
        }
        byte[] file;
        String etag;
        synchronized (this) {
            Map<Integer, ByteArrayOutputStream> blocks = uploads.get(p[0] + "/" + p[1]);
            ByteArrayOutputStream all = new ByteArrayOutputStream();
            StringBuilder hashes = new StringBuilder();
            for (int i = 1; blocks != null && blocks.containsKey(i); i++) {
                byte[] block = blocks.get(i).toByteArray();
                all.write(block);
                hashes.append(md5(block));
            }
            file = all.toByteArray();
            etag = md5(hashes.toString().getBytes(StandardCharsets.UTF_8));
            if (blocks == null || file.length != req.intParam("fileSize", -1) || !etag.equals(req.param("md5"))) {
                Req.send(req.exchange, 400, "application/json", "{\"error\":\"file incomplete\"}");
                return;
            }
            uploads.remove(p[0] + "/" + p[1]);
            objects.put(p[1], file);
        }
        serve("/" + p[0] + "/" + p[1], p[1]);
        serve("/" + p[1], p[1]);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("key", p[1]);
        reply.put("hash", etag);
        reply.put("fileSize", file.length);
        req.json(Gateway.GSON.toJson(reply));
    }

    private void serve(String path, final String key) {
        backend.site(path, req -> Req.send(req.exchange, 200, "application/octet-stream", object(key)));
    }

    /** FileDetailBO: the original's url and a thumbnail (THUMBNAIL_WIDTH wide) stored beside it. */
    private KnowledgeGateway.Result imgThumbnail(Req req) throws IOException {
        String key = json(req).get("key").getAsString();
        byte[] original = object(key);
        if (original == null) {
            return KnowledgeGateway.Result.fail("404", "文件不存在");
        }
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(original));
        if (image == null) {
            return KnowledgeGateway.Result.fail("500", "不是图片");
        }
        int width = Math.min(THUMBNAIL_WIDTH, image.getWidth());
        int height = Math.max(1, image.getHeight() * width / image.getWidth());
        BufferedImage small = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        small.getGraphics().drawImage(image.getScaledInstance(width, height, Image.SCALE_FAST), 0, 0, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(small, "jpg", out);
        String thumbKey = key + "_thumb";
        synchronized (this) {
            objects.put(thumbKey, out.toByteArray());
        }
        serve("/" + thumbKey, thumbKey);
        Map<String, Object> detail = new LinkedHashMap<>();
        detail.put("originalUrl", DOWNLOAD_HOST + key);
        detail.put("thumbnailUrl", DOWNLOAD_HOST + thumbKey);
        return KnowledgeGateway.Result.ok(detail);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
