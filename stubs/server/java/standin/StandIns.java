// Stand-in for the app's outside servers (not served by any registry): starts the ticketing API
// server, which also serves the channel host, on 127.0.0.1 (or -Dstandin.address) port 80, and the
// pay server (PayServer, HTTPS) on port 443 of the same address, over the same Store. The example hosts of the app's
// URLs reach it through -Djdk.net.hosts.file=stubs/hosts. Data: stubs/data; keys: stubs/keys.properties
// (the directory is the system property standin.dir, else stubs under the working directory).
package standin;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.security.GeneralSecurityException;

public final class StandIns {

	/** Loopback address to serve on; the hosts file (-Djdk.net.hosts.file) maps the example hosts to it. */
	public static final String HOST = System.getProperty("standin.address", "127.0.0.1");
	public static final int PORT = 80;

	private static ApiServer api;
	private static PayServer pay;

	private StandIns() {
	}

	/**
	 * Starts the API server once per JVM; later calls return at once. When the port is already held
	 * by a stand-in started through another class loader, that one serves and this returns too.
	 */
	public static synchronized void start() {
		if (api != null || runningElsewhere()) {
			return;
		}
		File dir = dir();
		try {
			ApiServer server = new ApiServer(new Store(new File(dir, "data")),
					BlockRsa.load(new File(dir, "keys.properties")));
			server.start(new InetSocketAddress(HOST, PORT));
			PayServer payServer = new PayServer(server.store);
			try {
				payServer.start(new InetSocketAddress(HOST, PayServer.PORT));
			} catch (IOException | GeneralSecurityException e) {
				server.stop();
				throw e;
			}
			api = server;
			pay = payServer;
		} catch (BindException e) {
			throw new IllegalStateException("port " + PORT + " or " + PayServer.PORT + " of " + HOST + " is taken", e);
		} catch (IOException e) {
			throw new IllegalStateException("cannot start the stand-in API server from " + dir, e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException("bad key pair in " + dir + " or pay server keystore", e);
		}
	}

	public static synchronized void stop() {
		if (api != null) {
			api.stop();
			api = null;
		}
		if (pay != null) {
			pay.stop();
			pay = null;
		}
	}

	/** The running server (its store holds the state), or null before start. */
	public static synchronized ApiServer api() {
		return api;
	}

	/** The running pay server, or null before start. */
	public static synchronized PayServer pay() {
		return pay;
	}

	public static File dir() {
		String dir = System.getProperty("standin.dir");
		return dir != null ? new File(dir) : new File(System.getProperty("user.dir"), "stubs");
	}

	private static boolean runningElsewhere() {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + PORT + ApiServer.PING_PATH)
					.openConnection();
			c.setConnectTimeout(500);
			c.setReadTimeout(2000);
			InputStream in = c.getInputStream();
			byte[] buffer = new byte[16];
			int n = in.read(buffer);
			in.close();
			return n > 0 && "standin".equals(new String(buffer, 0, n, "UTF-8"));
		} catch (IOException e) {
			return false;
		}
	}
}
