package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * HTTP of the chat screens: upload/image (multipart, see Uploads; answers the stored image),
 * qr/generate (a chat box's join link as a QR PNG; a user's is made alike on first ask) and
 * search/users (by name, K-code or phone).
 * Images are served from their own small loopback server at /img/{id}, and scaled to fit
 * W x H at /resize_WxH/img/{id} (the form ImageLoaderUtils.buildResizeUrl asks for).
 */
public class ChatEndpoints {
    private static final int QR_SIZE = 400;
    /** /img/{id}, or /resize_{w}x{h}/img/{id}. */
    private static final Pattern IMAGE_PATH = Pattern.compile("(?:/resize_(\\d{1,4})x(\\d{1,4}))?/img/(\\d{1,18})");

    private final BackendServer server;
    private final Store store;
    private HttpServer imageServer;

    public ChatEndpoints(BackendServer server) {
        this.server = server;
        this.store = server.getStore();
    }

    public void register(HttpApi http) {
        http.route("upload/image", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                Uploads.Part part = Uploads.file();
                if (part == null || part.data == null || part.data.length == 0) {
                    throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "no file");
                }
                Store.Image img = storeImage(call.user.uid, part.data,
                        part.contentType.isEmpty() ? "image/jpeg" : part.contentType);
                return withImage(img);
            }
        });
        http.route("qr/generate", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                long chatboxId = call.longParam("chatboxId", 0);
                String link;
                synchronized (store) {
                    Store.Chatbox box = store.chatboxes.get(chatboxId);
                    if (box == null || !box.members.containsKey(call.user.uid)) {
                        throw new HttpApi.ApiError(ChatHandlers.CODE_NO_CHATBOX, "no such chatbox");
                    }
                    link = store.webBase + "/chatbox?cid=" + box.id + "&vcode=" + box.verifyCode;
                }
                Store.Image img = qrImage(call.user.uid, link);
                synchronized (store) {
                    store.chatboxes.get(chatboxId).qrcode = img.url;
                }
                return withImage(img);
            }
        });
        http.route("search/users", true, new HttpApi.Handler() {
            @Override
            public JsonObject handle(HttpApi.Call call) throws HttpApi.ApiError {
                String keyword = call.required("keyword").trim().toLowerCase();
                boolean containBuddy = call.longParam("contain_buddy", 1) == 1;
                int page = (int) Math.max(1, call.longParam("page", 1));
                int pageSize = 20;
                JsonArray users = new JsonArray();
                int total = 0;
                synchronized (store) {
                    for (Store.User u : store.users.values()) {
                        if (u.uid == call.user.uid || u.status == 0 || keyword.isEmpty()) {
                            continue;
                        }
                        boolean match = (u.uname != null && u.uname.toLowerCase().contains(keyword))
                                || keyword.equalsIgnoreCase(u.kcode) || keyword.equals(u.phone);
                        if (!match) {
                            continue;
                        }
                        if (!containBuddy && (store.relation(call.user.uid, u.uid) & Store.RELATION_BUDDY_ME) != 0) {
                            continue;
                        }
                        if (total >= (page - 1) * pageSize && total < page * pageSize) {
                            users.add(Json.user(store, call.user.uid, u));
                        }
                        total++;
                    }
                }
                JsonObject o = HttpApi.ok();
                o.add("users", users);
                o.addProperty("total", total);
                // The next page to ask for, as account/blockedList and buddy/invite_list answer.
                o.addProperty("page", page + 1);
                o.addProperty("is_last", page * pageSize >= total);
                return o;
            }
        });
    }

    private JsonObject withImage(Store.Image img) {
        JsonObject o = HttpApi.ok();
        JsonObject i = new JsonObject();
        i.addProperty("id", img.id);
        i.addProperty("url", img.url);
        o.add("img", i);
        return o;
    }

    private Store.Image storeImage(long owner, byte[] data, String contentType) throws HttpApi.ApiError {
        String base = imageBase();
        Store.Image img = new Store.Image();
        img.owner = owner;
        img.data = data;
        img.contentType = contentType;
        try {
            BufferedImage decoded = ImageIO.read(new ByteArrayInputStream(data));
            if (decoded != null) {
                img.width = decoded.getWidth();
                img.height = decoded.getHeight();
            }
        } catch (IOException e) {
            // Kept without its size.
        }
        synchronized (store) {
            img.id = store.newId();
            img.url = base + img.id;
            store.images.put(img.id, img);
        }
        return img;
    }

    /** The user's QR code image (of the user link), made on first ask as qr/generate makes a group's. */
    String userQrcode(Store.User u) throws HttpApi.ApiError {
        String link;
        synchronized (store) {
            if (!u.qrcode.isEmpty()) {
                return u.qrcode;
            }
            link = store.webBase + "/user?uid=" + u.uid;
        }
        Store.Image img = qrImage(u.uid, link);
        synchronized (store) {
            u.qrcode = img.url;
        }
        return img.url;
    }

    private Store.Image qrImage(long owner, String link) throws HttpApi.ApiError {
        byte[] png;
        try {
            png = qrPng(link);
        } catch (WriterException | IOException e) {
            throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "qr error: " + e.getMessage());
        }
        return storeImage(owner, png, "image/png");
    }

    static byte[] qrPng(String text) throws WriterException, IOException {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, QR_SIZE, QR_SIZE);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Starts the image server on first use; returns the URL prefix of its images. */
    private synchronized String imageBase() throws HttpApi.ApiError {
        if (imageServer == null) {
            try {
                imageServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new HttpApi.ApiError(HttpApi.CODE_BAD_PARAM, "image server: " + e.getMessage());
            }
            imageServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r, "backend-images");
                    t.setDaemon(true);
                    return t;
                }
            }));
            imageServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serveImage(exchange);
                }
            });
            imageServer.start();
        }
        return "http://" + server.getHost() + ":" + imageServer.getAddress().getPort() + "/img/";
    }

    private void serveImage(HttpExchange exchange) throws IOException {
        Store.Image img = null;
        Matcher m = IMAGE_PATH.matcher(exchange.getRequestURI().getPath());
        if (m.matches()) {
            synchronized (store) {
                img = store.images.get(Long.parseLong(m.group(3)));
            }
        }
        if (img == null) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        byte[] data = img.data;
        String contentType = img.contentType;
        if (m.group(1) != null) {
            data = fitted(img, Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)));
            contentType = "image/png";
        }
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, data.length);
        OutputStream out = exchange.getResponseBody();
        out.write(data);
        out.close();
    }

    /** The image scaled down, keeping its shape, to fit width x height, as a PNG. */
    private static byte[] fitted(Store.Image img, int width, int height) throws IOException {
        BufferedImage source = ImageIO.read(new ByteArrayInputStream(img.data));
        double scale = Math.min(1, Math.min((double) width / source.getWidth(), (double) height / source.getHeight()));
        int w = Math.max(1, (int) Math.round(source.getWidth() * scale));
        int h = Math.max(1, (int) Math.round(source.getHeight() * scale));
        BufferedImage scaled = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = scaled.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, w, h, null);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(scaled, "png", out);
        return out.toByteArray();
    }
}
