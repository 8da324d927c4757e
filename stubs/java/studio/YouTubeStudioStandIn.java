// Stand-in for YouTube Studio (https://studio.youtube.com, a web service with sign-in): an HTTPS server on
// 127.0.0.1:8443 with a self-signed certificate for studio.youtube.com, made with the JDK's keytool when missing.
// Its caller sets the signed-in state and the subscriber count; it answers only what it was given.
package studio;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Locale;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class YouTubeStudioStandIn implements AutoCloseable {
    private static final Path KEYSTORE = Path.of("target", "studio.p12");
    private static final String PASSWORD = "studio-stand-in";

    private final HttpsServer server;
    private final String channelPath;
    private volatile boolean signedIn;
    private volatile String subscriberText = "0";

    public YouTubeStudioStandIn(String channelId) throws Exception {
        channelPath = "/channel/" + channelId;
        if (!Files.exists(KEYSTORE)) {
            Files.createDirectories(KEYSTORE.getParent());
            // Unlike the real site, whose certificate is publicly trusted, this self-signed one is
            // accepted only by a client set up to trust this keystore.
            Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(),
                    "-genkeypair", "-alias", "studio", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                    "-dname", "CN=studio.youtube.com", "-ext", "san=dns:studio.youtube.com", "-storetype", "PKCS12",
                    "-keystore", KEYSTORE.toString(), "-storepass", PASSWORD, "-keypass", PASSWORD).inheritIO().start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool could not make " + KEYSTORE);
            }
        }
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(KEYSTORE)) {
            keyStore.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public void setSignedIn(boolean signedIn) {
        this.signedIn = signedIn;
    }

    public void setSubscriberCount(int count) {
        setSubscriberText(String.format(Locale.US, "%,d", count));
    }

    public void setSubscriberText(String text) {
        subscriberText = text;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (!signedIn) {
            // Signed out, the real Studio redirects to Google's sign-in page; here the root
            // answers 200 with a sign-in page and any other path 401.
            respond(exchange, path.equals("/") ? 200 : 401, "<h1>Sign in</h1><p>to continue to YouTube Studio</p>");
        } else if (path.equals("/")) {
            exchange.getResponseHeaders().set("Location", channelPath);
            respond(exchange, 302, "");
        } else if (path.equals(channelPath)) {
            respond(exchange, 200, "<h1>Channel dashboard</h1>");
        } else if (path.equals(channelPath + "/analytics/tab-overview/period-default")) {
            respond(exchange, 200, "<h1>Channel analytics</h1><div id='mini-card-header'><div><div id='subscribers'>"
                    + subscriberText + "</div></div></div><script>setInterval(() => fetch('" + channelPath
                    + "/subscribers').then(r => r.ok ? r.text().then(t => subscribers.textContent = t)"
                    + " : location.assign('/')), 200);</script>");
        } else if (path.equals(channelPath + "/subscribers")) {
            respond(exchange, 200, subscriberText);
        } else {
            respond(exchange, 404, "Not found");
        }
    }

    private static void respond(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        exchange.getResponseHeaders().set("Cache-Control", "no-store");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }
}
