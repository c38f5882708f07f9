// Stand-in for the app's backend, which can't be had here: a small HTTP server on 127.0.0.1:80 that
// answers every /datasever2/ call of the app from tables it keeps in memory, seeded at its start from
// the files in stubs/server/tables, and serves the app list's logos from stubs/server/logo. The
// backend's host names reach it through stubs/server/hosts (jdk.net.hosts.file).
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BackendServer {
	static final String DIR = "stubs/server/";
	static final String USERS = "userdatastatusapp_english";
	static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	/** The access log: every request's URL, as a web server logs it. */
	public static final List<String> requests = new ArrayList<>();
	private static HttpServer server;

	/** Starts the server, with its tables as the seed files give them the first time. */
	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		if (tables.isEmpty())
			seed();
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		} catch (BindException e) {
			return; // already up in this JVM, started by another class loader
		}
		server.createContext("/datasever2/", BackendServer::handle);
		server.start();
	}

	/** Stops the server, so that the app's calls find nothing there. */
	public static synchronized void stop() {
		if (server != null)
			server.stop(0);
		server = null;
	}

	/** Sets every table back to its seed file, and empties the access log; tables with no file start empty. */
	public static synchronized void seed() throws IOException {
		tables.clear();
		requests.clear();
		for (File file : new File(DIR + "tables").listFiles()) {
			List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
			String[] columns = lines.get(0).split("\t");
			List<Map<String, String>> rows = table(file.getName().replace(".tsv", ""));
			for (String line : lines.subList(1, lines.size())) {
				String[] values = line.split("\t", -1);
				Map<String, String> row = new LinkedHashMap<>();
				for (int i = 0; i < columns.length; i++)
					row.put(columns[i], values[i]);
				rows.add(row);
			}
		}
	}

	public static synchronized List<Map<String, String>> table(String name) {
		return tables.computeIfAbsent(name, k -> new ArrayList<>());
	}

	static void handle(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1);
		byte[] body;
		String type = "application/json; charset=utf-8";
		if (path.contains("/logo/") && new File(DIR + "logo", name).isFile()) {
			body = Files.readAllBytes(new File(DIR + "logo", name).toPath());
			type = "image/png";
		} else {
			String json;
			// A posted form's fields join those of the query.
			Map<String, String> q = query(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			q.putAll(query(exchange.getRequestURI().getRawQuery()));
			synchronized (BackendServer.class) {
				requests.add(exchange.getRequestURI().toString());
				json = answer(name, q);
			}
			if (json == null) {
				exchange.sendResponseHeaders(404, -1);
				exchange.close();
				return;
			}
			body = json.getBytes(StandardCharsets.UTF_8);
		}
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	static String answer(String script, Map<String, String> q) {
		switch (script) {
		case "jsontable.php":
			return json(table(q.getOrDefault("table", "")));
		case "registermobile_status_photo.php":
			return completed(register(q));
		case "edit_user_mobile_status_photo_english.php":
			return completed(edit(q));
		case "add_coment_status_english.php": {
			List<Map<String, String>> comments = table(q.getOrDefault("table", ""));
			Map<String, String> row = row("id", "" + (comments.size() + 1), "username", q.get("username"),
					"idstt", q.get("idstt"), "coment", q.get("coment"), "date", q.get("date"), "other", q.get("other"));
			comments.add(row);
			return json(commentsOf(comments, q.get("idstt")));
		}
		case "json_coment_idstt.php": {
			String commentTable = q.getOrDefault("table", "");
			Map<String, String> status = status(commentTable.replace("tbcoment_", "tbstatus"), q.get("idstt"));
			String likes = status == null ? "0" : status.get("thich");
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> comment : commentsOf(table(commentTable), q.get("idstt"))) {
				Map<String, String> copy = new LinkedHashMap<>(comment);
				copy.put("other", likes);
				rows.add(copy);
			}
			if (rows.isEmpty())
				rows.add(row("id", "-1", "username", "", "idstt", q.get("idstt"), "coment", "", "date", "", "other", likes));
			return json(rows);
		}
		case "user_like_status.php": {
			Map<String, String> status = status(q.getOrDefault("table", ""), q.get("id"));
			if (status == null)
				return "[]";
			int likes = Integer.parseInt(status.get("thich")) + ("1".equals(q.get("thich")) ? 1 : -1);
			status.put("thich", "" + likes);
			return json(List.of(row("notif", "" + likes)));
		}
		default:
			return null;
		}
	}

	static int register(Map<String, String> q) {
		if (missing(q, "username", "email", "password"))
			return 0;
		for (Map<String, String> user : table(USERS)) {
			if (user.get("username").equalsIgnoreCase(q.get("username")))
				return -1;
			if (user.get("email").equalsIgnoreCase(q.get("email")))
				return -2;
		}
		table(USERS).add(row("id", "" + (table(USERS).size() + 1), "username", q.get("username"), "email", q.get("email"),
				"password", q.get("password"), "gt", q.get("gt"), "avatar", q.get("avatar")));
		return 1;
	}

	static int edit(Map<String, String> q) {
		if (missing(q, "username", "email", "password"))
			return 0;
		Map<String, String> found = null;
		for (Map<String, String> user : table(USERS)) {
			if (user.get("username").equalsIgnoreCase(q.get("username")))
				found = user;
			else if (user.get("email").equalsIgnoreCase(q.get("email")))
				return -2;
		}
		if (found == null)
			return -1;
		for (String key : new String[] { "password", "email", "gt", "avatar" })
			found.put(key, q.getOrDefault(key, ""));
		return 1;
	}

	static boolean missing(Map<String, String> q, String... keys) {
		for (String key : keys)
			if (q.getOrDefault(key, "").isEmpty())
				return true;
		return false;
	}

	static Map<String, String> status(String table, String id) {
		for (Map<String, String> row : table(table))
			if (row.get("id").equals(id))
				return row;
		return null;
	}

	static List<Map<String, String>> commentsOf(List<Map<String, String>> comments, String idstt) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> comment : comments)
			if (comment.get("idstt").equals(idstt))
				rows.add(comment);
		return rows;
	}

	static String completed(int answer) {
		return json(List.of(row("completed", "" + answer)));
	}

	static Map<String, String> row(String... keysAndValues) {
		Map<String, String> row = new LinkedHashMap<>();
		for (int i = 0; i < keysAndValues.length; i += 2)
			row.put(keysAndValues[i], keysAndValues[i + 1] == null ? "" : keysAndValues[i + 1]);
		return row;
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<>();
		if (raw != null)
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0)
					q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		return q;
	}

	static String json(List<Map<String, String>> rows) {
		StringBuilder out = new StringBuilder("[");
		for (Map<String, String> row : rows) {
			out.append(out.length() > 1 ? ",{" : "{");
			String sep = "";
			for (Map.Entry<String, String> e : row.entrySet()) {
				out.append(sep).append(quote(e.getKey())).append(':').append(quote(e.getValue()));
				sep = ",";
			}
			out.append('}');
		}
		return out.append(']').toString();
	}

	static String quote(String s) {
		StringBuilder out = new StringBuilder("\"");
		for (char c : s.toCharArray()) {
			if (c == '"' || c == '\\')
				out.append('\\').append(c);
			else if (c < 0x20)
				out.append(String.format("\\u%04x", (int) c));
			else
				out.append(c);
		}
		return out.append('"').toString();
	}
}
