/*
 * Stand-in for the game's score server, which can't be had here. It serves the two pages the
 * views call on port 80 of 127.0.0.1 (stubs/hosts maps the server names there): a submission
 * stores game, name, email and score; the scorecard lists the best stored scores of that game,
 * best first, at most ten, each line ended by "~~". As a JUnit RunListener it runs for as long
 * as the test JVM runs the game.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class ScoreServer extends RunListener {

	record Score(String game, String name, String email, int score) {}

	static final List<Score> scores = new ArrayList<>();
	static HttpServer server;

	public static synchronized void start() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/backend/scoresubmission.asp", exchange -> {
			Map<String, String> q = query(exchange);
			synchronized (scores) {
				scores.add(new Score(q.get("game"), q.get("name"), q.get("email"), Integer.parseInt(q.get("score"))));
			}
			reply(exchange, "ok");
		});
		server.createContext("/backend/globalhighscore1.asp", exchange -> {
			String game = query(exchange).get("game");
			StringBuilder body = new StringBuilder();
			synchronized (scores) {
				List<Score> best = scores.stream().filter(s -> s.game().equals(game))
						.sorted(Comparator.comparingInt(Score::score).reversed()).limit(10).toList();
				for (int i = 0; i < best.size(); i++)
					body.append(i + 1).append(". ").append(best.get(i).name()).append(' ').append(best.get(i).score()).append("~~");
			}
			reply(exchange, body.toString());
		});
		server.start();
	}

	public static synchronized void stop() {
		server.stop(0);
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> q = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			String[] kv = pair.split("=", 2);
			q.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return q;
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	@Override
	public void testRunStarted(Description description) throws IOException {
		start();
	}

	@Override
	public void testRunFinished(Result result) {
		stop();
	}
}
