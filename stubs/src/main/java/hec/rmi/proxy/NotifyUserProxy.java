// Stand-in for the outside library class hec.rmi.proxy.NotifyUserProxy (not part of this project).
package hec.rmi.proxy;

/** Whether remote errors are shown to the user. */
public final class NotifyUserProxy
{
	private static volatile boolean displayExceptions = true;

	private NotifyUserProxy() {}

	public static void setDisplayExceptions(boolean display) { displayExceptions = display; }

	public static boolean isDisplayExceptions() { return displayExceptions; }
}
