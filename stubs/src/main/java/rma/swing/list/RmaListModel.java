// Stand-in for the outside library class rma.swing.list.RmaListModel (not part of this project).
package rma.swing.list;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

/** A list or combo model over a copy of a list, sorted by text when asked. */
public class RmaListModel extends AbstractListModel implements ComboBoxModel
{
	private final List<Object> items;
	private Object selected;

	public RmaListModel(boolean sorted, List<?> list)
	{
		items = new ArrayList<>(list);
		if(sorted) items.sort(Comparator.comparing(String::valueOf));
	}

	@Override
	public int getSize() { return items.size(); }

	@Override
	public Object getElementAt(int index) { return items.get(index); }

	@Override
	public void setSelectedItem(Object item)
	{
		selected = item;
		fireContentsChanged(this, -1, -1);
	}

	@Override
	public Object getSelectedItem() { return selected; }
}
