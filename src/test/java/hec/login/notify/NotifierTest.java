/*
 * Checks the login and logout notice dialogs: hiding on a timeout, the runnable each calls when
 * hidden, and the single log line for a logout.
 */
package hec.login.notify;

import static hec.login.TestSupport.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import org.junit.jupiter.api.Test;

class NotifierTest
{
	@Test
	void hidesAfterTimeoutUnlessClickedAndRunsRunnable() throws Exception
	{
		CountDownLatch loginHidden = new CountDownLatch(1);
		CountDownLatch logoutHidden = new CountDownLatch(1);
		new LoginNotifier("jdoe", "Test", "DB", "None").showDialog(null, "Viewer", loginHidden::countDown);
		LogoutNotifier logout = new LogoutNotifier("jdoe", "Test", "DB", "yesterday");
		logout.showDialog(null, "Viewer", logoutHidden::countDown);
		JDialog in = waitFor(JDialog.class, d -> "Viewer".equals(d.getTitle()));
		JDialog out = waitFor(JDialog.class, d -> "Viewer Logout".equals(d.getTitle()));
		JOptionPane pane = find(out, JOptionPane.class, p -> true);
		// A click on the logout notice's option pane keeps it open past the timeout.
		edt(() -> pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false)));

		// The unclicked login notice hides within ten seconds and runs its runnable; a second
		// later the clicked one still shows, with its latch untouched.
		assertTrue(loginHidden.await(10, TimeUnit.SECONDS));
		assertFalse(in.isShowing());
		Thread.sleep(1000);
		assertTrue(out.isShowing(), "a clicked notice stays open");
		assertEquals(1, logoutHidden.getCount());
		// Hiding it by hand then runs its runnable.
		edt(() -> out.setVisible(false));
		assertTrue(logoutHidden.await(5, TimeUnit.SECONDS));
	}

	@Test
	void logItLogsOneInfoLine()
	{
		StringBuffer lines = captureLog(LogoutNotifier.class.getName());
		// One INFO line built from the four constructor values, in their order.
		new LogoutNotifier("jdoe", "Test", "DB", "today (0d 01:00:00)").logIt();
		assertEquals("INFO LOGGED OUT: User: jdoe Server: Test Database: DB Logged In Since: today (0d 01:00:00)\n", lines.toString());
	}
}
