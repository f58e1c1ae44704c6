/* Stand-in config server: on loopback at CONFIG_URL's port, it answers with a JSON file's text. */
package com.smart.adlibrary.server;

import com.smart.adlibrary.AdConstants;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;

public class ConfigServer {

    public static HttpServer start(File json) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", new URL(AdConstants.CONFIG_URL).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = Files.readAllBytes(json.toPath());
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }
}
