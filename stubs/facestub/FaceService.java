// Stand-in for the online face service (facedbj.php) that FaceApi calls, which can't be reached here.
// The face model is not rebuilt: a photo's "age" is plainly its mean brightness scaled to 0..80.
package facestub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * Serves a loopback HTTP endpoint on a free port: a findface request with a decodable photo part
 * stores an age under the next sequential id, and other requests look up the age by imageid, all
 * answered with status 200.
 */
public final class FaceService {
	private final Map<String, Float> ages = new HashMap<>();
	private final HttpServer server;

	public FaceService() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/facedbj.php", this::handle);
		server.start();
	}

	public String host() {
		return "127.0.0.1:" + server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		String query = exchange.getRequestURI().getQuery();
		String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		String answer = "{\"error\":\"no such id\"}";
		if (query.startsWith("findface")) {
			answer = "{\"error\":\"no face\"}";
			int part = body.indexOf("name=\"photo\"");
			if (part >= 0) {
				String boundary = exchange.getRequestHeaders().getFirst("Content-Type").replaceAll(".*boundary=", "");
				int start = body.indexOf("\r\n\r\n", part) + 4;
				byte[] data = body.substring(start, body.indexOf("\r\n--" + boundary, start)).getBytes(StandardCharsets.ISO_8859_1);
				BufferedImage photo = ImageIO.read(new ByteArrayInputStream(data));
				if (photo != null) {
					String id = String.valueOf(ages.size());
					ages.put(id, age(photo));
					answer = "{\"imageid\":\"" + id + "\"}";
				}
			}
		} else {
			String id = query.replaceAll(".*imageid=([^&]*).*", "$1");
			Float age = ages.get(id);
			if (age != null) {
				answer = "{\"imageid\":\"" + id + "\",\"age\":" + age + ",\"faceid\":0}";
			}
		}
		byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	private static float age(BufferedImage photo) {
		long sum = 0;
		for (int y = 0; y < photo.getHeight(); y++) {
			for (int x = 0; x < photo.getWidth(); x++) {
				int rgb = photo.getRGB(x, y);
				sum += ((rgb >> 16 & 255) + (rgb >> 8 & 255) + (rgb & 255)) / 3;
			}
		}
		return sum * 80f / 255 / (photo.getWidth() * photo.getHeight());
	}
}
