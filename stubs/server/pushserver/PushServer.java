// Stand-in for the push server, which can't be had here: an in-memory HTTP server on 127.0.0.1 that
// answers the library's requests, keeping each device's token, tags, last purchase, user and place.
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;

public class PushServer {
	private final HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
	private final Map<String, JSONObject> devices = new HashMap<>();

	public PushServer() throws IOException {
		server.createContext("/", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	public synchronized JSONObject device(String hwid) {
		return devices.get(hwid);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		Map<String, Object> answer = new HashMap<>();
		try {
			JSONObject request = new JSONObject(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
			answer.put("response", answer(exchange.getRequestURI().getPath().substring(1), request.getJSONObject("request")));
			answer.put("status_code", 200);
			answer.put("status_message", "OK");
		} catch (Exception e) {
			answer.put("status_code", 210);
			answer.put("status_message", e.getMessage());
		}
		exchange.sendResponseHeaders(200, 0);
		exchange.getResponseBody().write(new JSONObject(answer).toString().getBytes("UTF-8"));
		exchange.close();
	}

	private JSONObject answer(String method, JSONObject request) throws JSONException {
		if (request.optString("application").isEmpty()) {
			throw new IllegalArgumentException("application is required");
		}
		String hwid = request.getString("hwid");
		if (method.equals("unregisterDevice")) {
			if (devices.remove(hwid) == null) {
				throw new IllegalArgumentException("unknown device");
			}
			return new JSONObject();
		}
		if (!devices.containsKey(hwid)) {
			devices.put(hwid, new JSONObject().put("tags", new JSONObject()));
		}
		JSONObject device = devices.get(hwid);
		JSONObject tags = device.getJSONObject("tags");
		switch (method) {
			case "registerDevice":
				device.put("push_token", request.getString("push_token"));
				break;
			case "setTags":
				JSONObject update = request.getJSONObject("tags");
				for (Iterator<String> names = update.keys(); names.hasNext(); ) {
					String name = names.next();
					JSONObject value = update.optJSONObject(name);
					boolean increment = value != null && "increment".equals(value.optString("operation"));
					tags.put(name, increment ? tags.optLong(name, 0) + value.getLong("value") : update.get(name));
				}
				break;
			case "getTags":
				return new JSONObject().put("result", tags);
			case "setPurchase":
				device.put("purchase", request);
				break;
			case "registerUser":
				device.put("userId", request.getString("userId"));
				break;
			case "mergeUser":
				String oldUserId = request.getString("oldUserId");
				boolean found = false;
				for (JSONObject other : devices.values()) {
					if (oldUserId.equals(other.optString("userId"))) {
						other.put("userId", request.getString("newUserId"));
						found = true;
					}
				}
				if (!found) {
					throw new IllegalArgumentException("no device has user " + oldUserId);
				}
				break;
			case "getNearestZone":
				device.put("place", new JSONObject().put("lat", request.getDouble("lat")).put("lng", request.getDouble("lng")));
				break;
		}
		return new JSONObject();
	}
}
