/*
 * A user entry with login and display names and a Vector of children; toString returns the display
 * name, which is null until set.
 */
package hec.login.gui;

import java.util.Vector;

public final class UserNode {

	public String loginName;
	public String displayName;
	public Vector children;
	final UsersPanel owner;
	
	public UserNode(UsersPanel owner) {
		this.owner = owner;
		children = new Vector();
	}
	
	public String toString() {
		return displayName;
	}
}
