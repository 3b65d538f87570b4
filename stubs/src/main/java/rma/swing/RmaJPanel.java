// Stand-in for the outside library class rma.swing.RmaJPanel (not part of this project).
package rma.swing;

import java.awt.Container;
import javax.swing.JPanel;
import rma.lang.Modifiable;

/** A panel with a modified flag; setting it is passed on to the nearest modifiable parent. */
public class RmaJPanel extends JPanel implements Modifiable
{
	private boolean modified;
	private boolean forwardModifiedEvents = true;

	@Override
	public boolean isModified() { return modified; }

	@Override
	public void setModified(boolean b)
	{
		modified = b;
		if(b && forwardModifiedEvents)
		{
			Container p = getParent();
			while(p != null && !(p instanceof Modifiable)) p = p.getParent();
			if(p != null) ((Modifiable) p).setModified(true);
		}
	}

	public boolean forwardModifiedEvents() { return forwardModifiedEvents; }

	public void setFowardModifiedEvents(boolean b) { forwardModifiedEvents = b; }
}
