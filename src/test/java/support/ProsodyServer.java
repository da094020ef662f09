package support;

import java.io.File;
import java.net.Socket;

/**
 * Starts Debian's Prosody with stubs/prosody/prosody.cfg.lua once per JVM (data under
 * target/prosody), registers the users a test needs and stops Prosody when the JVM exits.
 */
public final class ProsodyServer {
	public static final String HOST = "localhost";
	public static final String PORT = "5222";
	private static final String CONFIG = "stubs/prosody/prosody.cfg.lua";
	private static Process prosody;

	public static synchronized void register(String... users) throws Exception {
		// Prosody starts only on the first call. Later calls only register users.
		if (prosody == null) {
			new File("target/prosody").mkdirs();
			prosody = new ProcessBuilder("prosody", "--config", CONFIG, "-F").redirectErrorStream(true)
					.redirectOutput(new File("target/prosody/prosody.log")).start();
			Runtime.getRuntime().addShutdownHook(new Thread() {
				@Override
				public void run() {
					prosody.destroy();
				}
			});
			// Polls the client port every 100 ms. After 101 failed tries, about 10 s, the last
			// connection error is thrown.
			for (int i = 0; ; i++) {
				try {
					new Socket(HOST, Integer.parseInt(PORT)).close();
					break;
				} catch (Exception e) {
					if (i == 100) {
						throw e;
					}
					Thread.sleep(100);
				}
			}
		}
		for (String user : users) {
			// Each user's password is its own name. waitFor makes the account exist before the
			// test signs in.
			new ProcessBuilder("prosodyctl", "--config", CONFIG, "register", user, HOST, user).inheritIO().start().waitFor();
		}
	}
}
