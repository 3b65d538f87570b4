/*
 * Holds a text label, a selection flag and the UsersPanel that owns it.
 */
package hec.login.gui;

class UserItem {

	String text;
	boolean selected;
	final UsersPanel owner;
	
	UserItem(UsersPanel owner, String txt, boolean selected) {
		this.owner = owner;
		this.text = txt;
		this.selected = selected; 
	}


}
