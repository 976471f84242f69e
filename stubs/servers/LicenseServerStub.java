// Stand-in for the licence server that com.evravo.LicenseHelper talks to (HTTP + JSON, the address in
// the "license_server" key of the app's "evravo" prefs). It refuses everything: every request, whatever
// its path (/checkin, /trial, /license/status, /license/device, /license/email, /license/key,
// /license/play), gets {"licensed":false,...}, which grants no licence and no trial days. JDK only.
// Run: java stubs/servers/LicenseServerStub.java [port]   (default 8090)
package stubs;

import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServerStub {
    public static final String REFUSAL = "{\"licensed\":false,\"valid\":false,\"message\":\"License refused.\"}";

    /** Starts the stand-in on 127.0.0.1:port (0 = a free port). */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            byte[] out = REFUSAL.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(200, out.length);
            try (OutputStream os = ex.getResponseBody()) { os.write(out); }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("http://127.0.0.1:" + server.getAddress().getPort());
    }
}
