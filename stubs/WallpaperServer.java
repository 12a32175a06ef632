/*
 * Stand-in for the wallpaper web API: serves a folder of images, sorted by name. /wallpapers?offset=N
 * answers the 15 from N as {"status":[{"image":"<url>"}, ...]}, or 400 past the end; /images/<name> is the file.
 * Run: java stubs/WallpaperServer.java <folder>, on port 8080
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.StringJoiner;

public class WallpaperServer {

   public static void main(String[] args) throws IOException {
      File folder = new File(args[0]);
      HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
      server.createContext("/wallpapers", exchange -> {
         File[] files = folder.listFiles(File::isFile);
         Arrays.sort(files);
         int offset = Integer.parseInt(exchange.getRequestURI().getQuery().replaceAll(".*offset=(\\d+).*", "$1"));
         StringJoiner json = new StringJoiner(",", "{\"status\":[", "]}");
         for (int i = offset; i < Math.min(offset + 15, files.length); i++) {
            json.add("{\"image\":\"http://" + exchange.getRequestHeaders().getFirst("Host") + "/images/"
                    + URLEncoder.encode(files[i].getName(), "UTF-8").replace("+", "%20") + "\"}");
         }
         send(exchange, offset > 0 && offset >= files.length ? 400 : 200, json.toString().getBytes());
      });
      server.createContext("/images/", exchange -> {
         File file = new File(folder, new File(exchange.getRequestURI().getPath()).getName());
         send(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
      });
      server.start();
   }

   private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
      exchange.sendResponseHeaders(code, body.length);
      exchange.getResponseBody().write(body);
      exchange.close();
   }
}
