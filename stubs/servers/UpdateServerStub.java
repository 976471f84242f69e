// Stand-in for the app's update server https://app-updates.example (BrowserActivity's update check):
//  - /version_android.json -> {"version": "<version given at start>"}
//  - /apk                  -> a small zip ("PK" magic) standing in for the APK
// HTTPS on 127.0.0.1; its certificate (SAN dns:app-updates.example) is made at start by the JDK's keytool
// into a PKCS12 file (password "changeit") when that file is missing. Clients use the same file as their
// trust store (-Djavax.net.ssl.trustStore=FILE -Djavax.net.ssl.trustStorePassword=changeit) and map the
// name to this machine with -Djdk.net.hosts.file=stubs/hosts. JDK only.
// Run: java stubs/servers/UpdateServerStub.java [port=443] [keystore=target/stub-tls.p12] [version=1.6]
package stubs;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServerStub {
    public static final String HOST = "app-updates.example";
    public static final String PASSWORD = "changeit";

    public static HttpServer start(int port, File keystore, String version) throws Exception {
        if (!keystore.exists()) createKeystore(keystore);
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore)) { ks.load(in, PASSWORD.toCharArray()); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "update-server-stub"); t.setDaemon(true); return t; }));
        byte[] apk = apk(version);
        server.createContext("/", ex -> {
            try (ex) {
                String path = ex.getRequestURI().getPath();
                byte[] body;
                String type;
                int code = 200;
                if (path.equals("/version_android.json")) {
                    body = ("{\"version\":\"" + version + "\"}").getBytes(StandardCharsets.UTF_8);
                    type = "application/json";
                } else if (path.equals("/apk")) {
                    body = apk;
                    type = "application/vnd.android.package-archive";
                } else {
                    body = "Not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                    code = 404;
                }
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(code, body.length);
                try (OutputStream o = ex.getResponseBody()) { o.write(body); }
            }
        });
        server.start();
        return server;
    }

    /** Runs the JDK's keytool to make a self-signed key pair for HOST in a PKCS12 file. */
    static void createKeystore(File keystore) throws Exception {
        if (keystore.getAbsoluteFile().getParentFile() != null) keystore.getAbsoluteFile().getParentFile().mkdirs();
        String keytool = new File(System.getProperty("java.home"), "bin/keytool").getPath();
        Process p = new ProcessBuilder(keytool, "-genkeypair", "-alias", HOST, "-keyalg", "RSA", "-keysize", "2048",
                "-validity", "3650", "-dname", "CN=" + HOST, "-ext", "SAN=dns:" + HOST + ",dns:localhost",
                "-storetype", "PKCS12", "-keystore", keystore.getPath(), "-storepass", PASSWORD, "-keypass", PASSWORD)
                .redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) throw new IllegalStateException("keytool failed: " + out);
    }

    /** A small zip (starts with "PK") naming the version it stands for. */
    static byte[] apk(String version) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(b)) {
            z.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            z.write(("<manifest package=\"com.evravo\" versionName=\"" + version + "\"/>\n").getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return b.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 443;
        File ks = new File(args.length > 1 ? args[1] : "target/stub-tls.p12");
        HttpServer s = start(port, ks, args.length > 2 ? args[2] : "1.6");
        System.out.println("Update server stub at https://" + HOST + ":" + s.getAddress().getPort() + " (keystore " + ks + ")");
    }
}
