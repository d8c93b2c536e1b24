package weather;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the weather server that the home page asks (the real service can't be had here),
 * on this machine. From cities.tsv (name, latitude, longitude, weather, temperature):
 * GET /city?lat=..&lon=.. answers the nearest city; GET /weather?city=.. that city's weather with
 * today's week label, or 404 for an unknown city.
 */
public class WeatherServer {

    private final List<String[]> cities = new ArrayList<>();
    private final HttpServer server;

    public WeatherServer(int port) throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/weather/cities.tsv"))) {
            if (!line.startsWith("#")) {
                cities.add(line.split("\t"));
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/city", exchange -> {
            Map<String, String> query = query(exchange);
            double lat = Double.parseDouble(query.get("lat"));
            double lon = Double.parseDouble(query.get("lon"));
            String[] nearest = cities.get(0);
            for (String[] city : cities) {
                if (distance(city, lat, lon) < distance(nearest, lat, lon)) {
                    nearest = city;
                }
            }
            send(exchange, 200, Map.of("city", nearest[0]));
        });
        server.createContext("/weather", exchange -> {
            String name = query(exchange).get("city");
            for (String[] city : cities) {
                if (city[0].equals(name)) {
                    String week = "星期" + "日一二三四五六".charAt(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1);
                    send(exchange, 200, Map.of("city", city[0], "weather", city[3], "temperature", city[4], "week", week));
                    return;
                }
            }
            send(exchange, 404, Map.of("error", "unknown city"));
        });
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private static double distance(String[] city, double lat, double lon) {
        return Math.hypot(Double.parseDouble(city[1]) - lat, Double.parseDouble(city[2]) - lon);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, Map<String, String> body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
