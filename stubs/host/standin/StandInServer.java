// Stand-in for the servers the app talks to (ad management, ad API, IAP info, promo), which can't be
// had here. One MockWebServer on 127.0.0.1:80 and one with TLS on :443; stubs/hosts points the
// code's fixed host names at them (-Djdk.net.hosts.file). It answers each path from the data that
// the run or the test gives it, serves images, an APK and landing pages, and records every request.
package standin;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import okhttp3.Protocol;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;
import okio.Buffer;

/**
 * Data keys: adControl (ResponseAdControl), adIds (ADUnitIdsBean), apiAd (one ad entry, or an
 * array: the whole batch), download (the answer to a download ad's landing_url), promo ({image,
 * url}), iapInfo (the IAP XML as a string). A missing apiAd answers "no ad"; any other missing
 * key answers 404.
 */
public final class StandInServer {
    private static final ObjectMapper MAPPER = new ObjectMapper();
    private static StandInServer sInstance;

    private final List<String> mHits = new ArrayList<>();
    private volatile JsonNode mData = MAPPER.createObjectNode();

    /**
     * Starts the server once per JVM, before the app makes its first request.
     */
    public static synchronized StandInServer start() throws Exception {
        if (sInstance == null) {
            sInstance = new StandInServer();
            sInstance.listen();
        }
        return sInstance;
    }

    public void setData(JsonNode data) {
        mData = data;
    }

    public JsonNode readData(File file) throws Exception {
        return MAPPER.readTree(file);
    }

    public ObjectNode data() {
        return (ObjectNode) mData;
    }

    /**
     * Every request seen since the last call, as "METHOD host/path?query".
     */
    public synchronized List<String> takeHits() {
        List<String> hits = new ArrayList<>(mHits);
        mHits.clear();
        return hits;
    }

    private void listen() throws Exception {
        HeldCertificate cert = new HeldCertificate.Builder()
                .addSubjectAlternativeName("mgapi.example")
                .addSubjectAlternativeName("api.example")
                .addSubjectAlternativeName("iap.fenvabex.cn")
                .build();
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        trust.setCertificateEntry("standin", cert.certificate());
        File trustFile = File.createTempFile("standin-trust", ".p12");
        trustFile.deleteOnExit();
        try (OutputStream out = new FileOutputStream(trustFile)) {
            trust.store(out, "changeit".toCharArray());
        }
        System.setProperty("javax.net.ssl.trustStore", trustFile.getPath());
        System.setProperty("javax.net.ssl.trustStorePassword", "changeit");
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");

        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        };
        MockWebServer tls = new MockWebServer();
        tls.useHttps(new HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false);
        tls.setProtocols(Collections.singletonList(Protocol.HTTP_1_1));
        tls.setDispatcher(dispatcher);
        tls.start(InetAddress.getByName("127.0.0.1"), 443);
        MockWebServer plain = new MockWebServer();
        plain.setDispatcher(dispatcher);
        plain.start(InetAddress.getByName("127.0.0.1"), 80);
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl().encodedPath();
        synchronized (this) {
            String query = request.getRequestUrl().encodedQuery();
            mHits.add(request.getMethod() + " " + request.getHeader("Host") + path + (query == null ? "" : "?" + query));
        }
        JsonNode data = mData;
        try {
            switch (path) {
                case "/ad_management/app/ad_manage_info":
                    return json(data.get("adControl"));
                case "/ad_management/app/sdk/ad_ids":
                    return json(data.get("adIds"));
                case "/ad_management/app/api/ad_request":
                    return apiAd(data.get("apiAd"));
                case "/ad_management/app/promo/inter":
                    return json(data.get("promo"));
                case "/huawei":
                    return data.has("iapInfo") ? new MockResponse().setBody(data.get("iapInfo").asText()) : notFound();
                case "/download_url":
                    return json(data.get("download"));
                default:
                    break;
            }
            if (path.startsWith("/img/")) {
                return new MockResponse().setHeader("Content-Type", "image/png").setBody(image(path));
            }
            if (path.startsWith("/apk/")) {
                return new MockResponse().setHeader("Content-Type", "application/vnd.android.package-archive").setBody(apk());
            }
            if (path.startsWith("/track/")) {
                return new MockResponse().setBody("ok");
            }
            if (path.startsWith("/landing")) {
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                        .setBody("<html><body><h1>Landing page</h1></body></html>");
            }
        } catch (Exception e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
        return notFound();
    }

    private static MockResponse apiAd(JsonNode ad) throws Exception {
        if (ad == null) {
            return json(MAPPER.createObjectNode().put("code", 1).put("msg", "no ad"));
        }
        ObjectNode adData = MAPPER.createObjectNode().put("rc", 0).put("batch_cnt", ad.isArray() ? ad.size() : 1);
        adData.set("batch_ma", ad.isArray() ? ad : MAPPER.createArrayNode().add(ad));
        return json(MAPPER.createObjectNode().put("code", 0).put("msg", "ok").set("ad", adData));
    }

    private static MockResponse json(JsonNode node) throws Exception {
        if (node == null) {
            return notFound();
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(MAPPER.writeValueAsString(node));
    }

    private static MockResponse notFound() {
        return new MockResponse().setResponseCode(404).setBody("not found");
    }

    /**
     * A solid image whose colour follows its name.
     */
    private static Buffer image(String path) throws Exception {
        BufferedImage image = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        Color color = Color.getHSBColor((path.hashCode() & 0xff) / 255f, 0.6f, 0.8f);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return new Buffer().write(out.toByteArray());
    }

    /**
     * The package is a zip holding only an AndroidManifest.xml entry of plain text, unlike a real
     * APK, whose manifest is binary XML stored beside code and a signature, so it downloads as an
     * APK but cannot be parsed or installed.
     */
    private static Buffer apk() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("AndroidManifest.xml"));
            zip.write("stand-in apk".getBytes("UTF-8"));
            zip.closeEntry();
        }
        return new Buffer().write(out.toByteArray());
    }
}
