package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * HTTP: resource/giftlist (the store's gift catalog as HDGiftResourceListResp reads it), the
 * gifts' covers at /v1/res/gift/<id>.png and their zips at /v1/res/gift/<id>.zip, made on request from the catalog entry: a "config" as
 * GiftConfig reads it, a thumbnail and plain one-colour placeholder frames in two sizes.
 */
public class GiftEndpoints {
    public static final int FRAME_COUNT = 4;
    public static final int[] FRAME_SIZES = {60, 120};

    public static class Gift {
        public long id;
        public String name;
        public int cost;
    }

    private final Store store;
    private final BackendServer server;

    public GiftEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.getStore();
        synchronized (store) {
            if (store.gifts.isEmpty()) {
                addGift(1, "Rose", 1);
                addGift(2, "Cake", 10);
                addGift(3, "Car", 100);
            }
        }
    }

    private void addGift(long id, String name, int cost) {
        Gift g = new Gift();
        g.id = id;
        g.name = name;
        g.cost = cost;
        store.gifts.put(id, g);
    }

    public static String zipPath(long id) {
        return "/res/gift/" + id + ".zip";
    }

    /** The cover is the zip's thumbnail, served on its own (an absolute URL in the list). */
    public static String coverPath(long id) {
        return "/res/gift/" + id + ".png";
    }

    public void register(HttpApi http) {
        http.route("resource/giftlist", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) {
                JsonArray list = new JsonArray();
                synchronized (store) {
                    for (Gift g : store.gifts.values()) {
                        JsonObject o = new JsonObject();
                        o.addProperty("id", g.id);
                        o.addProperty("cost", g.cost);
                        o.addProperty("name", g.name);
                        o.addProperty("download_url", zipPath(g.id));
                        o.addProperty("cover_url", server.getBaseUrl() + coverPath(g.id));
                        list.add(o);
                    }
                }
                JsonObject o = HttpApi.ok();
                o.add("giftlist", list);
                return o;
            }
        });
        http.files("res/gift/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serveZip(exchange);
            }
        });
    }

    private void serveZip(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath();
        name = name.substring(name.lastIndexOf('/') + 1);
        Gift gift = null;
        boolean cover = name.endsWith(".png");
        if (name.endsWith(".zip") || cover) {
            try {
                long id = Long.parseLong(name.substring(0, name.length() - 4));
                synchronized (store) {
                    gift = store.gifts.get(id);
                }
            } catch (NumberFormatException ignored) {
            }
        }
        if (gift == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] zip = cover ? png(FRAME_SIZES[0], (int) gift.id, 0) : makeZip(gift.name, (int) gift.id);
        exchange.getResponseHeaders().set("Content-Type", cover ? "image/png" : "application/zip");
        exchange.sendResponseHeaders(200, zip.length);
        OutputStream out = exchange.getResponseBody();
        out.write(zip);
        out.close();
    }

    /** A resource zip in the layout GiftConfig describes; the frames' colours follow the hue. */
    public static byte[] makeZip(String name, int hue) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(buf);
        JsonObject config = new JsonObject();
        config.addProperty("name", name);
        config.addProperty("thumbnailName", "thumb");
        config.addProperty("surfixName", "png");
        config.addProperty("framePrefix", "frame_");
        config.addProperty("frameCount", FRAME_COUNT);
        config.addProperty("frameDuration", 100);
        JsonArray sizes = new JsonArray();
        for (int size : FRAME_SIZES) {
            sizes.add(size);
        }
        config.add("sizes", sizes);
        put(zip, "config", config.toString().getBytes("UTF-8"));
        put(zip, "thumb.png", png(FRAME_SIZES[0], hue, 0));
        for (int size : FRAME_SIZES) {
            for (int i = 0; i < FRAME_COUNT; i++) {
                put(zip, size + "/frame_" + i + ".png", png(size, hue, i));
            }
        }
        zip.close();
        return buf.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** A square of one colour: hue from the resource, brightness from the frame. */
    private static byte[] png(int size, int hue, int frame) throws IOException {
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        int rgb = Color.HSBtoRGB((hue * 0.17f) % 1f, 0.8f, 0.4f + 0.15f * frame);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
