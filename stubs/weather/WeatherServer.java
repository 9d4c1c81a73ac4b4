/*
 * A stand-in for the weather service (api.openweathermap.org), which these machines cannot reach: a small
 * HTTP server on this machine that answers the two calls the app makes, /data/2.5/weather and
 * /data/2.5/forecast, for the lat and lon asked, from its own readings in readings.csv (the nearest place
 * wins), and /img/wn/<icon>.png with a small PNG. The app talks to it when the system property weather.base
 * is set to its address.
 *
 * Start: java stubs/weather/WeatherServer.java [port, default 8089] [readings, default stubs/weather/readings.csv]
 */
package weather;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import javax.imageio.ImageIO;

public final class WeatherServer {

  /** One reading of readings.csv: a place's weather a number of hours ahead (0 is now). */
  record Reading(String place, double lat, double lon, int hours, double temp, double tempMin,
      double tempMax, int weatherId, String weather, String icon) {}

  private WeatherServer() {}

  public static HttpServer start(int port, Path readingsFile) throws IOException {
    List<Reading> readings = new ArrayList<>();
    for (String line : Files.readAllLines(readingsFile)) {
      String[] f = line.split(",");
      if (line.isBlank() || line.startsWith("place,")) {
        continue;
      }
      readings.add(new Reading(f[0], Double.parseDouble(f[1]), Double.parseDouble(f[2]),
          Integer.parseInt(f[3]), Double.parseDouble(f[4]), Double.parseDouble(f[5]),
          Double.parseDouble(f[6]), Integer.parseInt(f[7]), f[8], f[9]));
    }
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    // Answers from the nearest place whatever the distance, and ignores every query parameter but
    // lat and lon, such as appid and units, which the real service uses to check the key and
    // choose the unit.
    server.createContext("/data/2.5/weather", exchange -> {
      List<Reading> place = nearest(readings, exchange);
      Reading now = place.get(0);
      send(exchange, "application/json", String.format(Locale.ROOT,
          "{\"coord\":{\"lon\":%s,\"lat\":%s},\"weather\":[%s],\"base\":\"stations\",\"main\":%s,"
              + "\"visibility\":10000,\"wind\":{\"speed\":3.0},\"dt\":%d,\"timezone\":0,\"id\":%d,"
              + "\"name\":\"%s\",\"cod\":200}",
          now.lon(), now.lat(), weatherJson(now), mainJson(now), System.currentTimeMillis() / 1000,
          Math.abs(now.place().hashCode()), now.place()).getBytes(StandardCharsets.UTF_8));
    });
    server.createContext("/data/2.5/forecast", exchange -> {
      List<String> entries = new ArrayList<>();
      for (Reading r : nearest(readings, exchange)) {
        if (r.hours() > 0) {
          entries.add(String.format(Locale.ROOT, "{\"dt\":%d,\"main\":%s,\"weather\":[%s]}",
              System.currentTimeMillis() / 1000 + r.hours() * 3600L, mainJson(r), weatherJson(r)));
        }
      }
      send(exchange, "application/json", String.format(Locale.ROOT, "{\"cod\":\"200\",\"cnt\":%d,\"list\":[%s]}",
          entries.size(), String.join(",", entries)).getBytes(StandardCharsets.UTF_8));
    });
    // Every icon code gets the same orange disc, while the real service serves a different picture
    // per code.
    server.createContext("/img/wn/", exchange -> {
      BufferedImage icon = new BufferedImage(50, 50, BufferedImage.TYPE_INT_ARGB);
      var g = icon.createGraphics();
      g.setColor(new Color(255, 179, 0));
      g.fillOval(5, 5, 40, 40);
      g.dispose();
      ByteArrayOutputStream png = new ByteArrayOutputStream();
      ImageIO.write(icon, "png", png);
      send(exchange, "image/png", png.toByteArray());
    });
    server.start();
    return server;
  }

  /** The readings of the place nearest to the lat and lon of the query, now first. */
  private static List<Reading> nearest(List<Reading> readings, HttpExchange exchange) {
    Map<String, String> query = new HashMap<>();
    for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
      String[] kv = pair.split("=", 2);
      query.put(kv[0], kv.length > 1 ? kv[1] : "");
    }
    double lat = Double.parseDouble(query.get("lat"));
    double lon = Double.parseDouble(query.get("lon"));
    String place = readings.stream()
        .min(Comparator.comparingDouble(r -> (r.lat() - lat) * (r.lat() - lat) + (r.lon() - lon) * (r.lon() - lon)))
        .orElseThrow().place();
    return readings.stream().filter(r -> r.place().equals(place))
        .sorted(Comparator.comparingInt(Reading::hours)).toList();
  }

  private static String mainJson(Reading r) {
    // feels_like repeats temp, and pressure and humidity are fixed, while the real service reports
    // measured values.
    return String.format(Locale.ROOT, "{\"temp\":%s,\"feels_like\":%s,\"temp_min\":%s,\"temp_max\":%s,"
        + "\"pressure\":1013,\"humidity\":70}", r.temp(), r.temp(), r.tempMin(), r.tempMax());
  }

  private static String weatherJson(Reading r) {
    return String.format(Locale.ROOT, "{\"id\":%d,\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}",
        r.weatherId(), r.weather(), r.weather().toLowerCase(Locale.ROOT), r.icon());
  }

  private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
    exchange.getResponseHeaders().set("Content-Type", type);
    exchange.sendResponseHeaders(200, body.length);
    try (OutputStream out = exchange.getResponseBody()) {
      out.write(body);
    }
  }

  public static void main(String[] args) throws IOException {
    int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
    Path readings = Path.of(args.length > 1 ? args[1] : "stubs/weather/readings.csv");
    HttpServer server = start(port, readings);
    System.out.println("Weather stand-in on http://127.0.0.1:" + server.getAddress().getPort());
  }
}
