// Stand-in for the outside library class rma.swing.table.MleHeadRenderer (not part of this project).
package rma.swing.table;

import java.awt.Component;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.DefaultTableCellRenderer;

/** A column header that shows a name with line breaks on several lines, centred. */
public class MleHeadRenderer extends DefaultTableCellRenderer
{
	public MleHeadRenderer()
	{
		setHorizontalAlignment(SwingConstants.CENTER);
	}

	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean sel, boolean focus, int row, int col)
	{
		String text = value == null ? "" : value.toString();
		setText(text.contains("\n") ? "<html><center>" + text.replace("\n", "<br>") + "</center></html>" : text);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
		if(table != null && table.getTableHeader() != null)
		{
			setBackground(table.getTableHeader().getBackground());
			setFont(table.getTableHeader().getFont());
		}
		return this;
	}
}
