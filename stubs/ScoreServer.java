import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the game's score server, which cannot be had here. It keeps the scores submitted
 * while it runs and lists the best of each game for the Global Scorecard. Start it with
 * `java ScoreServer PORT`; the game reaches it through the JVM setting
 * -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT, so the game's own URLs stay as they are.
 */
public final class ScoreServer {

    private static final class Entry {
        final String name;
        final int score;   /* In tenths, as the game sends it */

        Entry(String name, int score) {
            this.name = name;
            this.score = score;
        }
    }

    private final Map<String, List<Entry>> boards = new HashMap<>();   /* Each game's scores, best first */

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/backend/", new ScoreServer()::handle);
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        System.out.println("Score server on 127.0.0.1:" + start(Integer.parseInt(args[0])).getAddress().getPort());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        List<Entry> board = boards.computeIfAbsent(String.valueOf(query.get("game")), game -> new ArrayList<>());
        String path = exchange.getRequestURI().getPath();
        StringBuilder reply = new StringBuilder();
        int status = 200;
        if (path.endsWith("/globalhighscore1.asp")) {
            // Every entry ends in "~~", then "{" and one more than the entries; the canvas shows eight at most.
            int count = Math.min(8, board.size());
            for (int i = 0; i < count; i++) {
                Entry entry = board.get(i);
                reply.append(i + 1).append(". ").append(entry.name).append(' ')
                        .append(MainCanvas.formatScore(entry.score)).append("~~");
            }
            reply.append('{').append(count + 1);
        } else if (path.endsWith("/submitscore.asp")) {
            try {
                Entry entry = new Entry(String.valueOf(query.get("name")).trim(), Integer.parseInt(query.get("score")));
                int rank = 0;
                while (rank < board.size() && board.get(rank).score >= entry.score) {
                    rank++;
                }
                board.add(rank, entry);
                reply.append("Your score ").append(MainCanvas.formatScore(entry.score)).append(" is ranked ")
                        .append(rank + 1).append(" of ").append(board.size()).append(" in the world.");
            } catch (NumberFormatException e) {
                status = 400;
                reply.append("Bad score");
            }
        } else {
            status = 404;
            reply.append("Not found");
        }
        byte[] body = reply.toString().getBytes("UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
} /* ScoreServer */
