// Stand-in for the outside library interface rma.swing.ButtonCmdPanelListener (not part of this project).
package rma.swing;

import java.awt.event.ActionEvent;

public interface ButtonCmdPanelListener
{
	/** The event's id is the flag of the button pressed. */
	void buttonCmdActionPerformed(ActionEvent e);
}
