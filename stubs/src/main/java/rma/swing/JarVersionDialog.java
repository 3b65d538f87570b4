// Stand-in for the outside library class rma.swing.JarVersionDialog (not part of this project).
package rma.swing;

import java.awt.BorderLayout;
import java.awt.Window;
import java.util.Hashtable;
import java.util.TreeSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import rma.util.JarInfo;

/** Shows the client's and the server's jars side by side, and a message. */
public class JarVersionDialog extends JDialog
{
	private final JTextArea message = new JTextArea(4, 40);
	private final JTable table = new JTable();

	public JarVersionDialog(Window owner, boolean modal, String title)
	{
		super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
		message.setEditable(false);
		getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
		getContentPane().add(message, BorderLayout.NORTH);
		JButton close = new JButton("Close");
		close.addActionListener(e -> setVisible(false));
		getContentPane().add(close, BorderLayout.SOUTH);
		setSize(600, 400);
	}

	public void setJars(Hashtable ours, Hashtable server)
	{
		TreeSet<Object> names = new TreeSet<>(ours.keySet());
		names.addAll(server.keySet());
		Object[][] rows = new Object[names.size()][];
		int i = 0;
		for(Object name : names)
		{
			JarInfo a = (JarInfo) ours.get(name);
			JarInfo b = (JarInfo) server.get(name);
			rows[i++] = new Object[] {name, a == null ? "" : a.jarVersion + " " + a.jarDate, b == null ? "" : b.jarVersion + " " + b.jarDate};
		}
		table.setModel(new javax.swing.table.DefaultTableModel(rows, new Object[] {"Jar", "Client", "Server"}));
	}

	public void setMsg(String msg) { message.setText(msg); }
}
