/*
 * Builds the JSON body once and sends it unchanged to every request under the path, on a
 * loopback-only server; main takes the port, id and URL from its arguments.
 */
package policy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the game's policy server: answers GET /service/privacyPolicyInfo with the policy id
 * and policy URL it was started with, as {"id":"…","data":"…"}.
 * Start: java stubs/policy/PolicyServer.java PORT ID POLICY_URL
 */
public class PolicyServer {
    public static final String PATH = "/service/privacyPolicyInfo";

    public static HttpServer start(int port, String id, String policyUrl) throws IOException {
        final byte[] body = ("{\"id\":\"" + id + "\",\"data\":\"" + policyUrl + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(PATH, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        HttpServer server = start(Integer.parseInt(args[0]), args[1], args[2]);
        System.out.println("policy server on http://127.0.0.1:" + server.getAddress().getPort() + PATH);
    }
}
