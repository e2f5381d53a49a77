/*
 * 许可证服务器的替身（stand-in），不是真正的许可证服务。
 * 对 GET /license/validate?moduleCode=... 一律答复 {"valid": false}，即始终拒绝。
 * 启动：java stubs/LicenseServer.java [端口，默认 9300]，只监听本机 127.0.0.1。
 */
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class LicenseServer
{
    public static void main(String[] args) throws Exception
    {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9300;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/license/validate", exchange -> {
            byte[] body = "{\"valid\": false}".getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody())
            {
                out.write(body);
            }
        });
        server.start();
        System.out.println("License server stand-in on 127.0.0.1:" + port + " (always refuses)");
    }
}
