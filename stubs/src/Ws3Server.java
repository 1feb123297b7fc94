import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the operator's config and service server (ws3), on 127.0.0.1.
 * POST /ws3/resetreq answers the subscriber's msisdn and product type followed by the menu held in
 * the app's resetResp.xml; POST /ws3/sreq answers a wsResponse computed from the wsReq it reads.
 * Usage: java Ws3Server [port] [msisdn] [productType]
 */
public class Ws3Server {

    public static HttpServer start(int port, String msisdn, String productType) throws Exception {
        Document menu = parse(Ws3Server.class.getResourceAsStream("/resetResp.xml"));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/ws3/resetreq", exchange -> {
            Document answer = (Document) menu.cloneNode(true);
            Element root = answer.getDocumentElement();
            root.insertBefore(element(answer, "productType", productType), root.getFirstChild());
            root.insertBefore(element(answer, "msisdn", msisdn), root.getFirstChild());
            send(exchange, answer);
        });
        server.createContext("/ws3/sreq", exchange -> {
            Document request = parse(exchange.getRequestBody());
            String name = text(request, "messageName");
            String itemId = text(request, "itemId");
            List<String> inputs = new ArrayList<>();
            NodeList list = request.getElementsByTagName("inputs").item(0).getChildNodes();
            for (int i = 0; i < list.getLength(); i++) {
                if (list.item(i).getNodeType() == Node.ELEMENT_NODE) {
                    inputs.add(list.item(i).getTextContent());
                }
            }
            boolean known = false;
            NodeList ids = menu.getElementsByTagName("itemId");
            for (int i = 0; i < ids.getLength(); i++) {
                known |= ids.item(i).getTextContent().equals(itemId);
            }
            Document answer = parse(null);
            Element root = (Element) answer.appendChild(answer.createElement("wsResponse"));
            root.appendChild(element(answer, "responseStatus", known ? "success" : "error"));
            root.appendChild(element(answer, "responseDetails", known
                    ? name + ": received " + (inputs.isEmpty() ? "no inputs" : String.join(", ", inputs))
                    : "No item " + itemId));
            send(exchange, answer);
        });
        server.start();
        return server;
    }

    /** The document in, or a new empty one for null. */
    static Document parse(InputStream in) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            return in == null ? factory.newDocumentBuilder().newDocument() : factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IllegalArgumentException(e);
        }
    }

    static String text(Document doc, String tag) {
        return doc.getElementsByTagName(tag).item(0).getTextContent();
    }

    static Element element(Document doc, String tag, String text) {
        Element e = doc.createElement(tag);
        e.setTextContent(text);
        return e;
    }

    /** Sends the document, XML declaration first, with its Content-Length. */
    static void send(HttpExchange exchange, Document doc) {
        try (OutputStream out = exchange.getResponseBody()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(body));
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.sendResponseHeaders(200, body.size());
            body.writeTo(out);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        start(port, args.length > 1 ? args[1] : "8801711000000", args.length > 2 ? args[2] : "1");
        System.out.println("ws3 stand-in on http://127.0.0.1:" + port + "/ws3/");
    }
}
