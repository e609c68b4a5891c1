package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

/**
 * Stand-in for the game's web server (not rebuilt here), listening on this machine only. It reads
 * the form fields that the app posts, decrypting what AesCrypto encrypted twice, and answers in
 * JSON: action getinstantsplash gives its one splash, action setscore keeps the score for its mode
 * and board size and gives the score's rank among them; a GET under bilder/ gives the splash's
 * picture.
 */
public final class GameServer implements HttpHandler
{
	/** The key that the app's AesCrypto encrypts with */
	private static final byte[] KEY = "b3Ln-WebS3rv1ce!".getBytes();
	private static final String SPLASH_ID = "7";
	private static final File PICTURE = new File("stubs/gameserver/splash.png");

	private final HttpServer server;
	private final Map<String, List<Integer>> scores = new HashMap<String, List<Integer>>();

	public GameServer(final int port) throws IOException
	{
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this);
		server.start();
	}

	public void stop()
	{
		server.stop(0);
	}

	@Override
	public void handle(final HttpExchange exchange) throws IOException
	{
		try
		{
			if (exchange.getRequestURI().getPath().equals("/bilder/" + PICTURE.getName()))
			{
				// Not image/*: on the JVM, URL.getContent() turns that into an ImageProducer
				reply(exchange, "application/octet-stream", Files.readAllBytes(PICTURE.toPath()));
				return;
			}
			final Map<String, String> form = new HashMap<String, String>();
			for (String field : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&"))
			{
				final String[] pair = field.split("=", 2);
				if (pair.length == 2)
				{
					form.put(URLDecoder.decode(pair[0], "UTF-8"), URLDecoder.decode(pair[1], "UTF-8"));
				}
			}
			final JSONObject answer = new JSONObject();
			if ("getinstantsplash".equals(form.get("action")))
			{
				answer.put("splashid", "-1");
				if (!SPLASH_ID.equals(decrypt(form.get("splashid"))))
				{
					answer.put("splashid", SPLASH_ID).put("instantsplash", "N").put("url", PICTURE.getName())
						.put("titel", "Word games").put("text", "More word games are waiting in the #.")
						.put("zielpackage", "eu.belnelia.example").put("showall", "N").put("nextshow", "1");
				}
			}
			else if ("setscore".equals(form.get("action")))
			{
				final int score = Integer.parseInt(decrypt(form.get("punkte")));
				final String board = decrypt(form.get("modus")) + "/" + decrypt(form.get("groesse"));
				synchronized (scores)
				{
					if (!scores.containsKey(board))
					{
						scores.put(board, new ArrayList<Integer>());
					}
					scores.get(board).add(score);
					int rank = 1;
					for (int other : scores.get(board))
					{
						if (other > score)
						{
							rank++;
						}
					}
					answer.put("rang", rank).put("score", true);
				}
			}
			reply(exchange, "application/json", answer.toString().getBytes("UTF-8"));
		}
		catch (Exception e)
		{
			reply(exchange, "text/plain", e.toString().getBytes("UTF-8"));
		}
	}

	private static void reply(final HttpExchange exchange, final String type, final byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		final OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** Undoes AesCrypto.encrypt(AesCrypto.encrypt(text)) */
	private static String decrypt(final String text) throws Exception
	{
		final Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "AES"));
		final byte[] once = cipher.doFinal(Base64.getDecoder().decode(text));
		return new String(cipher.doFinal(Base64.getDecoder().decode(new String(once, "UTF-8"))), "UTF-8");
	}
}
