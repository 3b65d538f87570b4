// Stand-in for the outside library class rma.swing.RmaJDialog (not part of this project).
package rma.swing;

import java.awt.Window;
import javax.swing.JDialog;

public class RmaJDialog extends JDialog
{
	public RmaJDialog() {}

	public RmaJDialog(Window owner) { super(owner); }

	public RmaJDialog(Window owner, String title, boolean modal)
	{
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
	}

	/** The size the dialog shows at. */
	public void setDefaultSize(int width, int height) { setSize(width, height); }
}
