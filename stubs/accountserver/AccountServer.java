/*
 * Stand-in for the account and billing server (not rebuilt): an HTTP server on this machine that
 * holds one user in memory, created unpaid (expired at its creation) with no orders. It binds a
 * phone number and creates orders, which stay unpaid: its billing never takes a payment, and only
 * a test's own call to markPaid pays one.
 */
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public final class AccountServer {
    private static final long DAY_MS = 24L * 60 * 60 * 1000;
    private static HttpServer server;
    private static JSONObject user;

    private AccountServer() {
    }

    /** Starts the server on localhost at the port, with a new unpaid user. */
    public static synchronized void start(int port) throws IOException {
        user = newUser();
        if (server != null) return;
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", AccountServer::handle);
        server.start();
    }

    /** Marks an order paid and extends the membership by its days. Only tests call this. */
    public static synchronized void markPaid(String outTradeNo) throws JSONException {
        JSONArray orders = user.getJSONArray("orders");
        for (int i = 0; i < orders.length(); i++) {
            JSONObject order = orders.getJSONObject(i);
            if (!order.getString("outTradeNo").equals(outTradeNo)) continue;
            long now = System.currentTimeMillis();
            order.put("tradeStatus", "TRADE_SUCCESS").put("sendPayDate", now);
            long from = Math.max(now, user.getLong("expiredTime"));
            user.put("expiredTime", from + order.getInt("extendedDays") * DAY_MS);
        }
    }

    private static JSONObject newUser() {
        try {
            return new JSONObject().put("phone", "").put("token", "")
                    .put("expiredTime", System.currentTimeMillis()).put("orders", new JSONArray());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JSONObject answer;
        try {
            JSONObject request = new JSONObject(read(exchange.getRequestBody()));
            synchronized (AccountServer.class) {
                switch (exchange.getRequestURI().getPath()) {
                    case "/user":
                        answer = user;
                        break;
                    case "/bind":
                        String phone = request.optString("phone");
                        if (phone.isEmpty()) {
                            status = 400;
                            answer = new JSONObject().put("message", "手机号不能为空");
                        } else {
                            answer = user.put("phone", phone).put("token", UUID.randomUUID().toString());
                        }
                        break;
                    case "/order":
                        int days = request.getInt("days");
                        answer = new JSONObject()
                                .put("outTradeNo", String.valueOf(System.nanoTime()))
                                .put("tradeStatus", "WAIT_BUYER_PAY")
                                .put("extendedDays", days)
                                .put("totalAmount", String.format(Locale.US, "%.2f", days * 0.33))
                                .put("createDate", System.currentTimeMillis());
                        user.getJSONArray("orders").put(answer);
                        break;
                    default:
                        status = 404;
                        answer = new JSONObject().put("message", "没有这个接口");
                }
            }
        } catch (JSONException e) {
            status = 400;
            answer = new JSONObject();
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        return buffer.size() == 0 ? "{}" : buffer.toString("UTF-8");
    }
}
