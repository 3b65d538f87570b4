/*
 * Runs one of five demo modes chosen by the first argument, each driving a login-related screen or
 * service and printing what came back. "client" shows a login dialog over the given server names,
 * and "login" logs in through the first ServerSuiteFactory that ServiceLoader finds and then logs
 * off. "users" logs in as an administrator over RMI and opens a users panel until its frame is
 * hidden, "info" optionally logs in and then shows a modal server info dialog, and "notify" shows
 * a login and a logout notice and waits for both to be hidden. After the switch, main drains the
 * event queue and exits the process.
 */
package example;

import hec.csinterface.RmiLogin;
import hec.login.data.ServerInfoPanel;
import hec.login.gui.ClientLoginDialog;
import hec.login.gui.LoginJDialog;
import hec.login.gui.UsersPanel;
import hec.login.notify.LoginNotifier;
import hec.login.notify.LogoutNotifier;
import hec.security.UserProfile;
import hec.serversuite.LoginPreferences;
import hec.serversuite.ServerSuite;
import hec.serversuite.ServerSuiteFactory;
import hec.serversuite.data.RemoteServerEntry;
import java.util.Arrays;
import java.util.ServiceLoader;
import java.util.concurrent.CountDownLatch;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Does a host program's part: shows the screen asked for and prints what came back.
 * Modes: client SERVER..., login [HOST:PORT], users HOST PORT ADMIN PASSWORD, info [HOST:PORT], notify
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		// With no arguments the mode is the empty string, which falls to the default branch and
		// prints the usage line.
		switch(args.length == 0 ? "" : args[0])
		{
			case "client":
				LoginJDialog dialog = new LoginJDialog("Example Login");
				// All arguments after the mode are server names; "client" alone passes an empty
				// array.
				dialog.setServers(Arrays.copyOfRange(args, 1, args.length));
				dialog.setVisible(true);
				System.out.println(dialog.isCanceled() ? "Canceled" : "Profile: " + describe(dialog.getUserProfile()));
				break;
			case "login":
				login(args);
				LoginPreferences.logoff("Example");
				break;
			case "users":
				// Builds an RMI URL such as "//host:1099/LoginServer" from args[1] and args[2];
				// fewer than five arguments throws ArrayIndexOutOfBoundsException here or on the
				// next line.
				RmiLogin login = (RmiLogin) java.rmi.Naming.lookup("//" + args[1] + ":" + args[2] + "/LoginServer");
				UserProfile admin = ClientLoginDialog.doLogin(login, "Example", args[3], args[4]);
				System.out.println("Admin: " + describe(admin));
				// A null profile means the login failed, so no users window is opened.
				if(admin == null) break;
				JFrame frame = new JFrame("Users");
				UsersPanel panel = new UsersPanel();
				frame.getContentPane().add(panel);
				frame.setSize(700, 600);
				frame.setVisible(true);
				// The port is parsed again here, so a non-numeric port throws
				// NumberFormatException before the panel is filled.
				panel.fillForm(args[1], Integer.parseInt(args[2]), admin);
				while(frame.isVisible()) Thread.sleep(200);
				break;
			case "info":
				// Logs in first only when a HOST:PORT argument follows the mode.
				if(args.length > 1) login(args);
				JDialog info = new JDialog((JFrame) null, "Server Info", true);
				info.getContentPane().add(new ServerInfoPanel());
				info.setSize(600, 400);
				info.setVisible(true);
				break;
			case "notify":
				// The count is 2, one for each notice, and await below returns only after both
				// hide callbacks have counted down.
				CountDownLatch hidden = new CountDownLatch(2);
				LoginNotifier in = new LoginNotifier(System.getProperty("user.name"), "Example server", "Example database", "None");
				in.logIt();
				in.showDialog(null, "Example", () -> { System.out.println("Login notice hidden"); hidden.countDown(); });
				LogoutNotifier out = new LogoutNotifier(System.getProperty("user.name"), "Example server", "Example database", "now");
				out.logIt();
				out.showDialog(null, "Example", () -> { System.out.println("Logout notice hidden"); hidden.countDown(); });
				hidden.await();
				break;
			default:
				System.out.println("Modes: client SERVER..., login [HOST:PORT], users HOST PORT ADMIN PASSWORD, info [HOST:PORT], notify");
		}
		// Running an empty task and waiting for it lets the events queued before it finish, so
		// pending output is done before exit.
		SwingUtilities.invokeAndWait(() -> { });
		// Ends the process even if windows or other non-daemon threads are still alive.
		System.exit(0);
	}

	private static void login(String[] args)
	{
		// orElseThrow throws NoSuchElementException when no ServerSuiteFactory provider is on the
		// class path.
		ServerSuiteFactory factory = ServiceLoader.load(ServerSuiteFactory.class).findFirst().orElseThrow();
		// args[1] is taken as a HOST:PORT entry; without it the entry's no-argument constructor is
		// used.
		RemoteServerEntry server = args.length > 1 ? new RemoteServerEntry(args[1]) : new RemoteServerEntry();
		factory.login("Example", server, null, true, false, true);
		ServerSuite suite = factory.getInstance();
		System.out.println(suite == null ? "No suite" : "State: " + suite.getState() + " Profile: " + describe(suite.getUserProfile()));
	}

	private static String describe(UserProfile p)
	{
		// The last login time is an Optional, so a missing time prints "none", as in "name
		// (invalid attempts 2, last login none)".
		return p == null ? "none" : p.getUserName() + " (invalid attempts " + p.getInvalidLoginAttempts() + ", last login "
				+ p.getLastLoginTime().map(Object::toString).orElse("none") + ")";
	}
}
