package com.braravio.windmeter.stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Stand-in for the configuration server: serves one JSON file at /anemometer_config.json on
 * 127.0.0.1 port 80, which WFConfig's host name reaches through stubs/hosts. The caller stops it.
 */
public class ConfigServer {

    public static HttpServer start(String jsonPath) throws IOException {
        final byte[] body = Files.readAllBytes(Paths.get(jsonPath));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/anemometer_config.json", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
