/*
 * Works as a JUnit rule that starts the Python API server as a child process before each test and
 * stops it afterwards. In before(), it first nulls the app's static singletons and resets
 * ButterKnife's click gate, so each test starts from clean process state. answerAll swaps the
 * Python server for an in-process HttpServer on the same port that returns one fixed answer, to
 * exercise error paths. The static helpers let a test call the API directly, sign a vendor in the
 * way the app stores a session, and run Robolectric's main looper until a condition holds.
 */
package com.beldevik.mitra;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.beldevik.mitra.data.DatabaseHandler;
import com.beldevik.mitra.data.SharedPref;
import com.beldevik.mitra.utils.DialogUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import butterknife.internal.DebouncingOnClickListener;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the vendor API stand-in (stubs/api/server.py) on the app's base_url port for one test, on
 * fresh data, and clears the app's process-wide singletons that a test before may have left.
 */
public class ApiStandIn extends ExternalResource {
    /**
     * Port 8089 is the one start and answerAll bind; call builds its URLs from this.
     */
    public static final String BASE_URL = "http://localhost:8089/";

    /**
     * Passed as --data on every start, so a restart reseeds from the same file.
     */
    private final String data;
    private Process server;
    private HttpServer fixed;

    public ApiStandIn() {
        this("stubs/api/data.json");
    }

    /** Seeds the server from another data file. */
    public ApiStandIn(String data) {
        this.data = data;
    }

    @Override
    protected void before() throws Throwable {
        // Robolectric gives each test a new application, so getInstance must build fresh objects
        // rather than return ones tied to an earlier test.
        clearStatic(SharedPref.class, "instance");
        clearStatic(DatabaseHandler.class, "instance");
        // Drops any loading dialog left from an earlier test's activity.
        DialogUtils.loading = null;
        // ButterKnife takes no click until the main looper has run after the last one; a test
        // that stopped in between would leave it refusing.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
        start();
    }

    /** Starts the server again after stop(). */
    public void start() throws Exception {
        // The fixed-answer server holds port 8089, so it has to stop before Python binds it.
        if (fixed != null) fixed.stop(0);
        server = new ProcessBuilder("python3", "stubs/api/server.py", "--port", "8089", "--data", data)
                .redirectErrorStream(true).start();
        // Blocks until the server prints its first line; errors are merged into the same stream,
        // so a Python failure shows in the assertion message.
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        assertTrue("API stand-in did not start: " + line, line != null && line.startsWith("vendor API stand-in"));
    }

    @Override
    protected void after() {
        stop();
    }

    /** Stops the stand-in; from now on every request gets this code and body ("" for none). */
    public void answerAll(int code, String body) throws Exception {
        // Frees the port before HttpServer binds it.
        stop();
        fixed = HttpServer.create(new InetSocketAddress("localhost", 8089), 0);
        fixed.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // A length of -1 tells HttpServer there is no body at all; writing the empty array
            // after that sends nothing.
            exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        fixed.start();
    }

    /** Stops the stand-in, and the fixed answers if answerAll started them. */
    public void stop() {
        // Requires start to have run, since server is otherwise null.
        server.destroy();
        try {
            // Waiting for the process to exit frees the port before a restart or answerAll binds
            // it.
            server.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (fixed != null) fixed.stop(0);
    }

    /** Answers one request: the HTTP code under "code", the JSON body's fields beside it. */
    public static JsonObject call(String method, String path, String token, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(BASE_URL + path).openConnection();
        connection.setRequestMethod(method);
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (form != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        int code = connection.getResponseCode();
        // Both streams are parsed as one JSON object, so an empty or non-JSON body throws. For
        // example, a 401 with {"message":"x"} becomes {"message":"x","code":401}, and a "code"
        // field in the body is replaced.
        try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            JsonObject body = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            body.addProperty("code", code);
            return body;
        }
    }

    /** Logs a vendor in through the API and stores its session as LoginActivity does. */
    public static SharedPref signIn(String email, String password) throws Exception {
        JsonObject login = call("POST", "auth/vendors/login", null,
                "email=" + email + "&password_hash=" + password + "&fcm_reg_id=test");
        SharedPref pref = SharedPref.getInstance(RuntimeEnvironment.getApplication());
        pref.setLogin(true);
        // A failed login has no result or token, so these lookups throw and the test stops here.
        pref.setId(login.getAsJsonObject("result").get("_id").getAsString());
        pref.setSkill(login.getAsJsonObject("result").get("skill").getAsString());
        pref.setToken(login.get("token").getAsString());
        pref.setRegidFirebase("test");
        return pref;
    }

    /**
     * Runs the main looper on, its clock 50 ms a step, until the condition holds, while requests
     * finish on their threads.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The 10-second limit is wall-clock time; the looper's clock is advanced separately, 50 ms
        // per pass.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // The looper runs before the first check, so even a condition that is already true
            // costs one step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // A short real sleep gives request threads time to deliver what the next looper step
            // will post.
            Thread.sleep(20);
        }
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        // Passing null as the target works only for static fields.
        field.set(null, null);
    }
}
