package hec.login.gui;

import hec.serversuite.data.ServerInfo;
import java.awt.Component;
import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * Server combo renderer; the highlighted server's tooltip shows on the list.
 */
class AbstractLoginDialog$ToolTipComboBoxRenderer extends BasicComboBoxRenderer
{
	final AbstractLoginDialog dialog;

	AbstractLoginDialog$ToolTipComboBoxRenderer(AbstractLoginDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
	{
		if(isSelected && value instanceof ServerInfo)
		{
			list.setToolTipText(((ServerInfo) value).getTooltip());
		}
		return super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
	}
}
