/*
 * Relays button-panel actions to the login setup: event ID 4 calls cancelButton, ID 8 calls
 * okayButton, and any other ID is ignored.
 */
package hec.login.gui;

import java.awt.event.ActionEvent;

import rma.swing.ButtonCmdPanelListener;

class ButtonCommandListener implements ButtonCmdPanelListener {
	final DefaultLoginSetup setup;
	ButtonCommandListener(DefaultLoginSetup setup){
		this.setup = setup;
	}
	@Override
	public void buttonCmdActionPerformed(ActionEvent event) {
		// 4 = cancel, 8 = okay
		switch(event.getID()){
		case 4:
			setup.cancelButton();
			break;
		case 8:
			setup.okayButton();
			break;
			}
	}

}
