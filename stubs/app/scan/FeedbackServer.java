package app.scan;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the feedback host (AppConfigBean protocolUrl.feedback, AppBizHandler.requestFeedback),
 * which can't be had: a small local HTTP server on a free port that stores each feedback it receives.
 * It speaks the app's request protocol: the body is "content=" + AES text keyed from
 * hash(Sdk-deviceid header), the reply {code,msg,data} is AES text keyed from hash(Sdk-accesskey header).
 */
public class FeedbackServer {

    private final List<String> received = new CopyOnWriteArrayList<String>();
    private HttpServer server;

    /** The feedbacks received so far, each as the JSON the app sent. */
    public List<String> received() {
        return received;
    }

    /** Starts on a free localhost port and returns the feedback URL, http://localhost:PORT/feedback/report. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/feedback/report", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] out;
                int code = 200;
                try {
                    String body = read(exchange.getRequestBody());
                    String content = body.substring(body.indexOf("content=") + "content=".length());
                    String deviceId = exchange.getRequestHeaders().getFirst("Sdk-deviceid");
                    received.add(KeyUtils.decrypt(content, deviceId == null ? "" : deviceId));
                    String reply = new JSONObject().put("code", 0).put("msg", "ok").put("data", "received").toString();
                    out = KeyUtils.encrypt(reply, exchange.getRequestHeaders().getFirst("Sdk-accesskey")).getBytes("UTF-8");
                } catch (Exception e) {
                    code = 400;
                    out = String.valueOf(e).getBytes("UTF-8");
                }
                exchange.sendResponseHeaders(code, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/feedback/report";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) > 0) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toString("UTF-8");
    }
}
