package com.telmera.antirecall.utils;

import android.os.Handler;
import android.os.Looper;

import com.telmera.antirecall.R;
import com.telmera.antirecall.app.App;
import com.telmera.antirecall.user.result.Order;
import com.telmera.antirecall.user.result.User;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Date;

/**
 * Client of the account server, whose address is the string resource server_address. Requests run
 * off the main thread; callbacks run on it.
 */
public final class Server {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Server() {
    }

    public interface Callback<T> {
        void onResult(T result);
    }

    public interface ErrorCallback {
        void onError(String message);
    }

    private interface Parser<T> {
        T parse(JSONObject json) throws JSONException;
    }

    /**
     * Fetches the user and makes it App.user.
     */
    public static void synchronizeUser(Callback<User> callback) {
        request("user", new JSONObject(), Server::parseUser, asAppUser(callback), AppLog::info);
    }

    /**
     * Binds the phone number to the user and makes the answer App.user.
     */
    public static void bindPhone(String phone, Callback<User> callback, ErrorCallback onError) {
        try {
            request("bind", new JSONObject().put("phone", phone), Server::parseUser, asAppUser(callback), onError);
        } catch (JSONException e) {
            onError.onError(e.toString());
        }
    }

    /**
     * Creates an order for days of membership; it is paid only once the server says so.
     */
    public static void createOrder(int days, Callback<Order> callback, ErrorCallback onError) {
        try {
            request("order", new JSONObject().put("days", days), Server::parseOrder, callback, onError);
        } catch (JSONException e) {
            onError.onError(e.toString());
        }
    }

    /**
     * Makes the delivered user App.user before handing it to the callback.
     */
    private static Callback<User> asAppUser(Callback<User> callback) {
        return user -> {
            App.user = user;
            callback.onResult(user);
        };
    }

    private static <T> void request(String path, JSONObject body, Parser<T> parser, Callback<T> callback, ErrorCallback onError) {
        final String address = App.appContext.getString(R.string.server_address) + path;
        new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                }
                int status = connection.getResponseCode();
                InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                JSONObject answer = new JSONObject(read(in));
                if (status >= 400) {
                    String message = answer.optString("message", "请求失败: " + status);
                    mainHandler.post(() -> onError.onError(message));
                    return;
                }
                T result = parser.parse(answer);
                mainHandler.post(() -> callback.onResult(result));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> onError.onError("网络错误: " + e.getMessage()));
            }
        }).start();
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        for (int n; (n = in.read(chunk)) > 0; ) buffer.write(chunk, 0, n);
        in.close();
        return buffer.toString("UTF-8");
    }

    static User parseUser(JSONObject json) throws JSONException {
        User user = new User();
        user.phone = json.optString("phone");
        user.token = json.optString("token");
        user.expiredTime = new Date(json.getLong("expiredTime"));
        JSONArray orders = json.optJSONArray("orders");
        for (int i = 0; orders != null && i < orders.length(); i++) {
            user.orders.add(parseOrder(orders.getJSONObject(i)));
        }
        return user;
    }

    static Order parseOrder(JSONObject json) throws JSONException {
        Order order = new Order();
        order.tradeStatus = json.optString("tradeStatus", null);
        order.outTradeNo = json.getString("outTradeNo");
        order.extendedDays = json.optInt("extendedDays");
        order.totalAmount = json.optString("totalAmount", null);
        order.sendPayDate = json.has("sendPayDate") ? new Date(json.getLong("sendPayDate")) : null;
        order.createDate = json.has("createDate") ? new Date(json.getLong("createDate")) : null;
        return order;
    }
}
