/*
 * Shared helpers for the login tests: they start servers on loopback ports, run code on the Swing
 * event thread or on daemon threads, poll for windows and conditions for up to 20 s, answer
 * option-pane messages, capture log lines and build CAC key and trust stores. A modal dialog
 * blocks whoever shows it, so tests open it through async and then use waitFor or waitUntil from
 * the test thread. Exceptions inside edt and async come back wrapped in IllegalStateException.
 */
package hec.login;

import hec.security.AuthenticationType;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.prefs.Preferences;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import standin.StandInServer;

/** Starts stand-in servers and drives Swing windows for the tests. */
public final class TestSupport
{
	private TestSupport() {}

	/** A stand-in server on a free loopback port. */
	public static final class Server implements AutoCloseable
	{
		public final int port;
		final StandInServer server;

		Server(int port, StandInServer server)
		{
			this.port = port;
			this.server = server;
		}

		@Override
		public void close() throws Exception { server.stop(); }
	}

	/**
	 * Binds port 0 so the system picks a free port, releases it, then also requires port - 1 to be
	 * bindable before starting the server there. Only an IOException is retried, from either bind
	 * or the server's start; attempt counts 0 to 21 give 22 tries before the last failure is
	 * rethrown.
	 */
	public static Server startServer(String usersFile, AuthenticationType auth, String... names) throws Exception
	{
		for(int attempt = 0; ; attempt++)
		{
			int port;
			try(ServerSocket s = new ServerSocket(0))
			{
				port = s.getLocalPort();
			}
			try
			{
				new ServerSocket(port - 1).close();
				return new Server(port, new StandInServer(port, usersFile, auth, Arrays.asList(names)));
			}
			catch(java.io.IOException busy)
			{
				if(attempt > 20) throw busy;
			}
		}
	}

	/** stubs/users.txt plus "osuser", whose password is empty, so a silent login as that OS user passes. */
	public static String usersWithOsUser(java.nio.file.Path dir) throws Exception
	{
		java.nio.file.Path users = dir.resolve("users.txt");
		java.util.List<String> lines = new java.util.ArrayList<>(java.nio.file.Files.readAllLines(java.nio.file.Paths.get("stubs/users.txt")));
		// Appended after the copied lines, so every user of stubs/users.txt is still present in
		// the new file.
		lines.add("user|SWT|osuser||OS User|0|ALL");
		java.nio.file.Files.write(users, lines);
		return users.toString();
	}

	public static Server startServer(String... names) throws Exception
	{
		// The default users file with login-server authentication.
		return startServer("stubs/users.txt", AuthenticationType.LoginServerAuthentication, names);
	}

	/**
	 * The full set of names a server binds; ServerSetupDialogTest uses it for the row expected to
	 * show green.
	 */
	public static final String[] ALL_NAMES = {"LoginServer", "FileManager", "DssFileManager", "DbiHandler", "RmiScheduler", "ValidateTransform"};

	public static void clearPrefs() throws Exception
	{
		// Removes every key of this one preference node; its child nodes are left as they are.
		Preferences.userRoot().node("hec/serversuite/login").clear();
	}

	public static void edt(Runnable r) throws Exception { SwingUtilities.invokeAndWait(r); }

	/**
	 * invokeAndWait blocks until the callable has run, so the AtomicReference already holds its
	 * value when read. A checked exception is rethrown as IllegalStateException, which
	 * invokeAndWait reports as an InvocationTargetException. Neither edt overload may be called
	 * from the event thread itself, since invokeAndWait refuses that.
	 */
	public static <T> T edt(Callable<T> c) throws Exception
	{
		AtomicReference<T> result = new AtomicReference<>();
		SwingUtilities.invokeAndWait(() -> {
			try { result.set(c.call()); }
			catch(Exception e) { throw new IllegalStateException(e); }
		});
		return result.get();
	}

	public interface Action { void run() throws Exception; }

	/** Runs a blocking call (a modal dialog) on a thread of its own. */
	public static Thread async(Action a)
	{
		Thread t = new Thread(() -> {
			try { a.run(); }
			catch(Exception e) { throw new IllegalStateException(e); }
		});
		// A daemon thread left blocked in a modal dialog does not keep the JVM from exiting.
		t.setDaemon(true);
		t.start();
		return t;
	}

	/** The first showing window of the type that matches, waiting up to 20 s. */
	public static <T extends Window> T waitFor(Class<T> type, Predicate<T> p) throws Exception
	{
		// Polls every 50 ms and returns the first match in Window.getWindows order; the predicate
		// runs on the calling thread, not the event thread.
		long end = System.currentTimeMillis() + 20000;
		while(System.currentTimeMillis() < end)
		{
			for(Window w : Window.getWindows())
				if(type.isInstance(w) && w.isShowing() && p.test(type.cast(w))) return type.cast(w);
			Thread.sleep(50);
		}
		throw new AssertionError("No " + type.getSimpleName() + " showed");
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		// The condition is checked before the clock, so one that is already true returns at once;
		// an exception it throws ends the wait.
		while(!condition.call())
		{
			if(System.currentTimeMillis() > end) throw new AssertionError("Timed out");
			Thread.sleep(50);
		}
	}

	/** Answers the next message box with the given option and returns its message. */
	public static String answerMessage(int option) throws Exception
	{
		// Matches the first showing dialog that contains an option pane anywhere in its component
		// tree.
		JDialog d = waitFor(JDialog.class, w -> find(w, JOptionPane.class, x -> true) != null);
		JOptionPane pane = find(d, JOptionPane.class, x -> true);
		String msg = String.valueOf(pane.getMessage());
		// Setting the value on the event thread closes a dialog built by JOptionPane, since it
		// listens for that change; for example NO_OPTION answers No.
		edt(() -> pane.setValue(option));
		// Waiting for the dialog to hide keeps the next waitFor from finding the same message box
		// again.
		waitUntil(() -> !d.isShowing());
		return msg;
	}

	public static String closeMessage() throws Exception { return answerMessage(JOptionPane.OK_OPTION); }

	@SuppressWarnings("unchecked")
	public static <T extends Component> T find(Container c, Class<T> type, Predicate<T> p)
	{
		// Depth-first: each child is tested before its own children, so the first match in
		// component order wins; null when nothing matches.
		for(Component child : c.getComponents())
		{
			if(type.isInstance(child) && p.test((T) child)) return (T) child;
			if(child instanceof Container)
			{
				T t = find((Container) child, type, p);
				if(t != null) return t;
			}
		}
		return null;
	}

	/** Collects "LEVEL message" lines logged to the named logger from now on. */
	public static StringBuffer captureLog(String loggerName)
	{
		StringBuffer lines = new StringBuffer();
		// The handler is added and never removed, so it keeps collecting for the rest of the run;
		// StringBuffer copes with records published from several threads.
		java.util.logging.Logger.getLogger(loggerName).addHandler(new java.util.logging.Handler()
		{
			public void publish(java.util.logging.LogRecord r)
			{
				lines.append(r.getLevel()).append(' ').append(java.text.MessageFormat.format(r.getMessage(), r.getParameters())).append('\n');
			}
			public void flush() {}
			public void close() {}
		});
		return lines;
	}

	/** Makes a PKCS12 key store for CN=cn and a JKS trust store holding its certificate, and points the cac.* properties at them. */
	public static void makeCacStores(java.nio.file.Path dir, String cn) throws Exception
	{
		// keytool is taken from the running Java's own bin directory.
		String keytool = System.getProperty("java.home") + "/bin/keytool";
		String ks = dir.resolve("cac.p12").toString(), cer = dir.resolve("cac.cer").toString(), ts = dir.resolve("trust.jks").toString();
		run(keytool, "-genkeypair", "-alias", "cac", "-dname", "CN=" + cn, "-keyalg", "RSA", "-keysize", "2048", "-storetype", "PKCS12",
				"-keystore", ks, "-storepass", "changeit", "-keypass", "changeit");
		run(keytool, "-exportcert", "-alias", "cac", "-keystore", ks, "-storepass", "changeit", "-file", cer);
		// The trust store ends up holding the certificate of the key generated above.
		run(keytool, "-importcert", "-noprompt", "-alias", "cac", "-file", cer, "-keystore", ts, "-storepass", "changeit");
		// These are system properties, so they stay set for every later test in the same JVM.
		System.setProperty("cac.keyStore", ks);
		System.setProperty("cac.keyStoreType", "PKCS12");
		System.setProperty("cac.keyStorePasswd", "changeit");
		System.setProperty("cac.trustStore", ts);
		System.setProperty("cac.trustStorePassword", "changeit");
	}

	private static void run(String... command) throws Exception
	{
		// Standard error is merged into standard output, and all output is read before waitFor so
		// the child cannot stall on a full pipe; a non-zero exit fails with that output.
		Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
		String out = new String(p.getInputStream().readAllBytes());
		if(p.waitFor() != 0) throw new AssertionError(out);
	}
}
