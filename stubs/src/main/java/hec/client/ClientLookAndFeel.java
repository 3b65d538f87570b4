// Stand-in for the outside library class hec.client.ClientLookAndFeel (not part of this project).
package hec.client;

import javax.swing.UIManager;

public final class ClientLookAndFeel
{
	private ClientLookAndFeel() {}

	/** The platform's look and feel; the current one stays when it can't be set. */
	public static void setLookAndFeel()
	{
		try
		{
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		}
		catch(Exception e)
		{
			java.util.logging.Logger.getLogger(ClientLookAndFeel.class.getName()).fine("Look and feel not set: " + e);
		}
	}
}
