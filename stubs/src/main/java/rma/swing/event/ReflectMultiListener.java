// Stand-in for the outside library class rma.swing.event.ReflectMultiListener (not part of this project).
package rma.swing.event;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/** One listener for many sources: each source's event calls the public no-argument method named for it. */
public class ReflectMultiListener implements ActionListener
{
	private final Map<Object, Object[]> targets = new HashMap<>();

	public ActionListener add(Object target, Object source, String methodName)
	{
		targets.put(source, new Object[] {target, methodName});
		return this;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		Object[] t = targets.get(e.getSource());
		if(t == null) return;
		try
		{
			t[0].getClass().getMethod((String) t[1]).invoke(t[0]);
		}
		catch(ReflectiveOperationException ex)
		{
			Logger.getLogger(ReflectMultiListener.class.getName()).log(Level.WARNING, "Can't call " + t[1], ex);
		}
	}
}
