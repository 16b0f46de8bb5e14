/*
 * Stand-in for the maker's promotion server (POST /cp20/xs.android.php), which cannot be had.
 * Answers CommManager's form-encoded requests from stubs/promo-data.xml (read relative to the
 * working directory, the project folder) and serves a plain PNG for the icons (GET /cp20/img/...,
 * /cp20/viewImage.php?...). The news action lists every news item of the data, in its order; the
 * last date drives news_count only.
 * Start, from the project folder after mvn compile: java -cp target/classes com.melberen.promoserver.PromoServer [port]
 */
package com.melberen.promoserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class PromoServer {

    private final HttpServer server;
    private final DocumentBuilder builder;
    private final Element data;

    private PromoServer(int port) throws Exception {
        builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        data = builder.parse(new File("stubs/promo-data.xml")).getDocumentElement();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/cp20/xs.android.php", ex -> {
            try {
                send(ex, "text/xml; charset=utf-8", reply(params(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))));
            } catch (Exception e) {
                e.printStackTrace();
                ex.sendResponseHeaders(500, -1);
                ex.close();
            }
        });
        HttpHandler image = ex -> {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x3399ff);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            send(ex, "image/png", png.toByteArray());
        };
        server.createContext("/cp20/img/", image);
        server.createContext("/cp20/viewImage.php", image);
        server.start();
    }

    public static PromoServer start(int port) throws Exception {
        return new PromoServer(port);
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 18080;
        start(port);
        System.out.println("PromoServer on http://127.0.0.1:" + port + "/cp20/xs.android.php");
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static Map<String, String> params(String body) {
        Map<String, String> p = new HashMap<>();
        for (String pair : body.split("&")) {
            String[] kv = pair.split("=", 2);
            p.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return p;
    }

    private static String text(Element e, String tag) {
        return e.getElementsByTagName(tag).item(0).getTextContent();
    }

    /**
     * Builds &lt;promo version="..."&gt; with the elements the request's action asks for.
     */
    private byte[] reply(Map<String, String> p) throws Exception {
        Document doc = builder.newDocument();
        Element root = doc.createElement("promo");
        root.setAttribute("version", data.getAttribute("version"));
        doc.appendChild(root);
        String action = p.getOrDefault("action", "");
        String lastDate = p.getOrDefault("last_date", "");
        NodeList list = data.getElementsByTagName(action.startsWith("moregames") ? "moregame" : action.equals("news_count") ? "news" : action);
        if (action.equals("news_count")) {
            boolean news = false;
            for (int i = 0; i < list.getLength(); i++) {
                news |= text((Element) list.item(i), "data").compareTo(lastDate) > 0;
            }
            boolean update = Integer.parseInt(data.getAttribute("version")) > Integer.parseInt(p.getOrDefault("version", "0"));
            Element count = doc.createElement("news_count");
            count.setAttribute("code", String.valueOf(update ? (news ? 3 : 2) : (news ? 1 : 0)));
            count.setAttribute("link", data.getAttribute("update_link"));
            root.appendChild(count);
        } else if (action.equals("ring") && list.getLength() > 0) {
            // the ring after the last one shown (lastVisit = its pckg_name), from the first again
            int next = 0;
            for (int i = 0; i < list.getLength(); i++) {
                if (text((Element) list.item(i), "pckg_name").equals(p.get("last_visit"))) next = (i + 1) % list.getLength();
            }
            root.appendChild(doc.importNode(list.item(next), true));
        } else {
            List<String> seen = Arrays.asList(p.getOrDefault("cp_codes", "").split(","));
            for (int i = 0; i < list.getLength(); i++) {
                Element e = (Element) list.item(i);
                if (action.equals("moregames_hp") && !e.getAttribute("hp").equals("1")) continue;
                if (action.equals("cp") && (seen.contains(e.getAttribute("code")) || root.hasChildNodes())) continue;
                root.appendChild(doc.importNode(e, true));
            }
        }
        StringWriter out = new StringWriter();
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.transform(new DOMSource(doc), new StreamResult(out));
        return out.toString().getBytes(StandardCharsets.UTF_8);
    }
}
