package hec.login.gui;

import hec.security.AuthenticationType;
import hec.security.EncryptionType;
import hec.security.PasswordEntry;

import javax.swing.JPanel;

/**
 * Base class for panels that show and edit a user's password entry.
 */
public abstract class AbstractUserPanel extends JPanel {
	/** Flag for filling the data in the panel when trying to clear it 
	 * this is done to prevent the "user has been edited" flag because 
	 * clearing a form is a necessary step before filling up a form 
	 * if we were switching between users */
	protected boolean _clearing;
	
    //Our Parent container.
	private UsersPanel _usersPanel;

	/**
	 * Constructor.  Sets the UsersPanel object instance.
	 * @param usersPanel _usersPanel
	 */
	public AbstractUserPanel(UsersPanel usersPanel) {
		// Stored as given; getUsersPanel returns this same reference, and a null is not rejected
		// here.
		_usersPanel = usersPanel;
	}
		
	/**
	 * Returns the passed in UsersPanel object reference
	 * @return _usersPanel
	 */
	protected UsersPanel getUsersPanel() {
		// Subclasses reach their parent container through this, since the field itself is private.
		return _usersPanel;
	}
	
	/**
	 * Fills the panel for the given PasswordEntry
	 * @param entry the password entry
	 * @param lockName the lock name
	 */
	abstract public void fillPanel(PasswordEntry entry, String lockName);
	
	
	/**
	 * Saves the data from the panel in the PasswordEntry object
	 * @param entry the password entry
	 */
	abstract public void savePanel(PasswordEntry entry);

	
	
	/**
	 * Clears the data in this panel
	 */
	abstract public void clear();
	
	
	
	/**
	 * Returns whether we're clearing the panel.  This is needed to know
	 * because when we clear the fields, we don't want the
	 * edited flag to be set when the KeyListeners are fired.
	 * @return whether the panel is being cleared
	 */
	public boolean isClearing() {
		// This class never sets _clearing; subclasses must raise it before clearing fields and
		// lower it afterwards, or listeners either ignore real edits or flag a clear as an edit.
		return _clearing;
	}
	
	
	/**
	 * Updates the visual cues of the borders and editable fields for the given
	 * authentication and encryption types.
	 * 
	 * @param type AuthenticationType
	 * @param encryptionType EncryptionType
	 */
	abstract public void setAuthenticationControls(AuthenticationType type, EncryptionType encryptionType);
	
	
	/**
	 * Sets the password fields editable or not.
	 * @param state boolean
	 */
	abstract public void setEditable(boolean state);

	/**
	 * Returns the title to the tab that will display this panel.
     * @return the tab title
     */
    public abstract String getTitle();

	/**
	 * Sets the account disabled or enabled in the UI as specified
	 * @param state boolean unset or set.
	 */
	public abstract void setAccountDisabled(boolean state);

	/**
	 * The undo button was pressed, take the old password entry and fill the panels values.
	 * @param pe PasswordEntry
	 */
	public abstract void undo(PasswordEntry pe);
	
}
