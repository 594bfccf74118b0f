/*
 * Stand-in for the Artery monitor collection service, which can't be had here.
 * It answers the three requests that the monitor client makes, and keeps what it receives in files:
 *   POST /monitor/writeData   appends the body (monitor records, JSON) to <dir>/writeData.log
 *   POST /monitor/discardData appends the body (discard statistics, JSON) to <dir>/discardData.log
 *   GET  /monitor/getSocket   answers the port of a TCP listener that appends each text line it receives to <dir>/socket.log
 * Run: java stubs/MonitorServer.java <port> <dir>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;

public class MonitorServer {

    public static void main(String[] args) throws IOException {
        InetAddress loopback = InetAddress.getLoopbackAddress();
        Path dir = Files.createDirectories(Paths.get(args[1]));
        ServerSocket listener = new ServerSocket(0, 50, loopback);
        new Thread(() -> accept(listener, dir.resolve("socket.log"))).start();

        HttpServer server = HttpServer.create(new InetSocketAddress(loopback, Integer.parseInt(args[0])), 0);
        for (String name : new String[] { "writeData", "discardData" }) {
            server.createContext("/monitor/" + name, exchange -> {
                append(dir.resolve(name + ".log"), new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                answer(exchange, "ok");
            });
        }
        server.createContext("/monitor/getSocket", exchange -> answer(exchange, String.valueOf(listener.getLocalPort())));
        server.start();
        System.out.println("monitor server on port " + args[0] + ", socket port " + listener.getLocalPort() + ", files in " + dir.toAbsolutePath());
    }

    private static void accept(ServerSocket listener, Path file) {
        while (true) {
            try {
                Socket socket = listener.accept();
                new Thread(() -> {
                    try (BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8))) {
                        for (String line = in.readLine(); line != null; line = in.readLine()) {
                            append(file, line);
                        }
                    } catch (IOException e) {
                        System.err.println("socket: " + e);
                    }
                }).start();
            } catch (IOException e) {
                System.err.println("accept: " + e);
            }
        }
    }

    private static synchronized void append(Path file, String text) throws IOException {
        Files.write(file, (text + "\n").getBytes(StandardCharsets.UTF_8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
