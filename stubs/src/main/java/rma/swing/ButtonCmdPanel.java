// Stand-in for the outside library class rma.swing.ButtonCmdPanel (not part of this project).
package rma.swing;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JButton;
import javax.swing.JPanel;

/** A row of command buttons chosen by flags; a press is sent with the button's flag as id. */
public class ButtonCmdPanel extends JPanel
{
	public static final int APPLY_BUTTON = 2;
	public static final int CANCEL_BUTTON = 4;
	public static final int OK_BUTTON = 8;
	public static final int CLOSE_BUTTON = 256;

	private final List<ButtonCmdPanelListener> listeners = new ArrayList<>();
	private JButton applyButton;

	public ButtonCmdPanel(int flags)
	{
		super(new FlowLayout(FlowLayout.RIGHT));
		addButton(flags, OK_BUTTON, "OK");
		addButton(flags, CANCEL_BUTTON, "Cancel");
		applyButton = addButton(flags, APPLY_BUTTON, "Apply");
		addButton(flags, CLOSE_BUTTON, "Close");
	}

	private JButton addButton(int flags, int flag, String text)
	{
		if((flags & flag) == 0) return null;
		JButton b = new JButton(text);
		b.addActionListener(e -> fire(flag, text));
		add(b);
		return b;
	}

	private void fire(int flag, String command)
	{
		ActionEvent e = new ActionEvent(this, flag, command);
		for(ButtonCmdPanelListener l : new ArrayList<>(listeners)) l.buttonCmdActionPerformed(e);
	}

	public void addCmdPanelListener(ButtonCmdPanelListener l) { listeners.add(l); }

	/** Keeps the Apply button enabled whatever is edited. */
	public void setApplyAlwaysOn(boolean on)
	{
		if(applyButton != null && on) applyButton.setEnabled(true);
	}
}
