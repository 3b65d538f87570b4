/*
 * Holds user-editing panels as tabs and forwards each call to all of them in the order they were
 * added; isClearing answers true as soon as any panel is clearing.
 */
package hec.login.gui;

import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JTabbedPane;

/**
 * The tabs of the users panel; each call goes to every tab.
 */
public class UserPanelTabbedPane extends JTabbedPane
{
	/**
	 * Kept in add order, which matches the tab order because addTab appends; every forwarding
	 * method loops over this list.
	 */
	private final List<AbstractUserPanel> _panels = new ArrayList<AbstractUserPanel>();

	public void addUserPanel(AbstractUserPanel panel)
	{
		_panels.add(panel);
		addTab(panel.getTitle(), panel);
	}

	/**
	 * Each panel receives the same entry and lock name, so one entry fills every tab.
	 */
	public void fillPanel(PasswordEntry entry, String lockName)
	{
		for(AbstractUserPanel panel : _panels)
			panel.fillPanel(entry, lockName);
	}

	public void savePanel(PasswordEntry entry)
	{
		for(AbstractUserPanel panel : _panels)
			panel.savePanel(entry);
	}

	public void clear()
	{
		for(AbstractUserPanel panel : _panels)
			panel.clear();
	}

	public void undo(PasswordEntry entry)
	{
		for(AbstractUserPanel panel : _panels)
			panel.undo(entry);
	}

	public void setEditable(boolean state)
	{
		for(AbstractUserPanel panel : _panels)
			panel.setEditable(state);
	}

	public void setAccountDisabled(boolean state)
	{
		for(AbstractUserPanel panel : _panels)
			panel.setAccountDisabled(state);
	}

	public void setAuthenticationControls(AuthenticationType type, EncryptionType encryptionType)
	{
		for(AbstractUserPanel panel : _panels)
			panel.setAuthenticationControls(type, encryptionType);
	}

	/**
	 * @return whether any tab is being cleared
	 */
	public boolean isClearing()
	{
		// Stops at the first clearing panel; with no panels added the result is false.
		for(AbstractUserPanel panel : _panels)
			if(panel.isClearing())
				return true;
		return false;
	}
}
