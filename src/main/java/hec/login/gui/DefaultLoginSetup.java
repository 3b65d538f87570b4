/*
 * A dialog that edits a list of ServerInfo entries in a sortable table and hands the edited list
 * back to a ServerInfoDelegate. The constructor builds the table, the button panel and the Edit
 * menu. fillForm then loads clones of the incoming entries into a LoginSetupTableModel and sets
 * column widths. It also calls the configureTableModel and configureTableRendering hooks, which
 * subclasses use to add columns. The row-editing and OK paths call stopEditing first so an
 * unfinished cell edit reaches the model. When the first entry's display name starts with Local,
 * _localUsed pins row 0 against deletion, moving, or being displaced by an insert.
 */
package hec.login.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.WindowConstants;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import hec.serversuite.data.ServerInfo;
import rma.swing.ButtonCmdPanel;
import rma.swing.RmaJTable;
import rma.swing.table.MleHeadRenderer;

@SuppressWarnings("serial")
public class DefaultLoginSetup extends JDialog
{
	protected RmaJTable _table;
	protected LoginSetupTableModel _tableModel;
	protected ServerInfoDelegate _provider;
	protected JMenuBar _menuBar;
	protected JMenu _editMenu;
	protected JMenuItem _deleteRowItem;
	protected JMenuItem _moveRowUpItem;
	protected JMenuItem _moveRowDownItem;
	protected ButtonCmdPanel _cmdPanel;
	/**
	 * Set by fillForm when the first entry is a Local entry; the row-editing methods then keep row
	 * 0 in place.
	 */
	protected boolean _localUsed = false;
	/**
	 * Preferred widths by column index. Subclasses append to this list in configureTableModel to
	 * size added columns, and its sum sets the dialog width.
	 */
	protected List<Integer> _colWidthsList = new ArrayList<Integer>();

	public DefaultLoginSetup( Window parent, ServerInfoDelegate provider, String title )
	{
		super( parent );
		_provider = provider;
		setTitle( title );
		buildComponents();
	}

	public void fillForm( List<ServerInfo> inList, Class<? extends ServerInfo> clazz )
	{
		// The table edits clones, so the caller's entries change only through apply. Entries that
		// refuse cloning are silently left out.
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for( int i = 0; i < inList.size(); i++ )
			try
			{
				list.add( (ServerInfo) inList.get( i ).clone() );
			}
			catch( CloneNotSupportedException cnse )
			{
			}
		// Cleared so a repeated fillForm starts from the base widths instead of adding to the old
		// ones.
		_colWidthsList.clear();
		ServerInfo s;
		if( inList.size() > 0 )
		{
			s = inList.get( 0 );
			if ( s.getDisplayName() != null)
			{
				// Only the first entry is checked for the Local prefix; a null display name leaves
				// _localUsed unchanged.
				if ( s.getDisplayName().startsWith( "Local" ) )
					_localUsed = true;
			}
		}
		_tableModel = buildTableModel( clazz );
		_tableModel.setServerInfoList( list );
		// Base widths for the name, host and port columns, in column order.
		_colWidthsList.add(new Integer(140));
		_colWidthsList.add(new Integer(140));
		_colWidthsList.add(new Integer(100));
		
		
		// Runs after the base widths are added so subclass columns take the next indexes. Runs
		// before setModel so the table picks up the added columns.
		configureTableModel();
		
		_table.setModel( _tableModel );
		// With sorting, view and model row indexes can differ, so model access goes through
		// convertRowIndexToModel.
		TableRowSorter sorter = new TableRowSorter(_tableModel);
		_table.setRowSorter(sorter);
		MleHeadRenderer hr = new MleHeadRenderer();
		TableColumnModel tcm = _table.getColumnModel();
		for( int i = 0; i < tcm.getColumnCount(); i++ )
			tcm.getColumn( i ).setHeaderRenderer( hr );
		
		// Runs after setModel because the hook works on the columns the table built from the
		// model.
		configureTableRendering();
		
		int totalWidth = 0;
		for (int i = 0; i < _colWidthsList.size(); i++)
		{
			int width = _colWidthsList.get(i).intValue();
			
			totalWidth += width;
			
			_table.getColumnModel().getColumn(i).setPreferredWidth(width);
			
		}
		_table.setEditable(true);
		
		// The width is the sum of the column widths: 140+140+100 = 380 pixels, or 560 with the
		// 180-pixel cache column. The height is fixed at 300.
		this.setSize(totalWidth, 300);
		setDlgLocation();
	}
	
	protected void setDlgLocation()
	{
		this.setLocation( 100, 100 );
	}
	
	protected LoginSetupTableModel buildTableModel(Class<? extends ServerInfo> clazz)
	{
		return new LoginSetupTableModel(clazz);
	}
	
	protected void configureTableModel()
	{
		
	}
	
	protected void configureTableRendering()
	{
		
	}
	
	protected void apply()
	{
		stopEditing();
		// getSelectedRow gives -1 with no selection; the delegate's selected server is then left
		// unchanged.
		int selectedRow = 0;
		if (_table != null)
		{
			selectedRow = _table.getSelectedRow();
		}
		List<ServerInfo> sList = _tableModel.getServerInfoList();
		// The full edited list goes to the delegate first, then the selected entry, if there is
		// one.
		_provider.fillForm( sList );

		if (selectedRow >= 0)
		{
			// The selected view row is mapped to the model because the table may be sorted.
			int row = _table.convertRowIndexToModel( selectedRow);
			ServerInfo si = _tableModel.getServerInfo(row);
			_provider.setSelectedServer( si );
		}
	}

	public ServerInfo getServerInfo( int row )
	{
		return _tableModel.getServerInfo( row );
	}

	protected void buildComponents()
	{
		getContentPane()
			.setLayout(new GridBagLayout());
		_table = new RmaJTable( this );
		_table.setRowHeight( 20 );
		_table.setPopupMenuEnabled( false );
		_table.setSelectionMode( ListSelectionModel.MULTIPLE_INTERVAL_SELECTION );
		_table.getSelectionModel().addListSelectionListener( new SelectionChangeListener( this ) );
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0F;
		gbc.weighty = 1.0F;
		gbc.gridwidth = 2;
		gbc.anchor = GridBagConstraints.NORTHWEST;
		gbc.fill = GridBagConstraints.BOTH;
		getContentPane().add( new JScrollPane( _table ), gbc );
		_cmdPanel = new ButtonCmdPanel( 12 );
		_cmdPanel.setApplyAlwaysOn( true );
		gbc = new GridBagConstraints();
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0F;
		gbc.gridx = 1;
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets( 2, 2, 2, 2 );
		((GridBagLayout) getContentPane().getLayout()).setConstraints( _cmdPanel, gbc );
		getContentPane().add( _cmdPanel );
		_cmdPanel.addCmdPanelListener( new ButtonCommandListener( this ) );
		addWindowListener( new WindowCloseListener( this ) );
		buildMenu();
		// The window does not close on its own; closing is left to the WindowCloseListener added
		// above.
		setDefaultCloseOperation( WindowConstants.DO_NOTHING_ON_CLOSE );
	}

	protected void buildMenu()
	{
		_menuBar = new JMenuBar();
		_editMenu = new JMenu( "Edit" );
		buildEditMenu();
		_menuBar.add( _editMenu );
		setJMenuBar( _menuBar );
	}

	protected void buildEditMenu()
	{
		_editMenu.setMnemonic( 'e' );
		JMenuItem tempItem = new JMenuItem( "Add Row", 'a' );
		tempItem.addActionListener( new AddRowListener( this ) );
		_editMenu.add( tempItem );
		tempItem = new JMenuItem( "Insert Row", 'i' );
		tempItem.addActionListener( new InsertRowListener( this ) );
		_editMenu.add( tempItem );
		_deleteRowItem = new JMenuItem( "Delete Rows", 'd' );
		_deleteRowItem.addActionListener( new DeleteRowsListener( this ) );
		_editMenu.add( _deleteRowItem );
		_editMenu.addSeparator();
		_moveRowUpItem = new JMenuItem( "Move Row Up", 'u' );
		_moveRowUpItem.addActionListener( new MoveRowUpListener( this ) );
		_editMenu.add( _moveRowUpItem );
		_moveRowDownItem = new JMenuItem( "Move Row Down", 'o' );
		_moveRowDownItem.addActionListener( new MoveRowDownListener( this ) );
		_editMenu.add( _moveRowDownItem );
		// These items start disabled until a row is selected; checkMenuItemsEnabled updates them.
		_deleteRowItem.setEnabled( false );
		_moveRowUpItem.setEnabled( false );
		_moveRowDownItem.setEnabled( false );
	}

	protected void cellChanged()
	{
		checkMenuItemsEnabled();
	}

	protected void insertRow()
	{
		stopEditing();
		int row = _table.getSelectedRow();
		// With the local row pinned, an insert at row 0 goes to row 1 so the local entry stays
		// first.
		if( _localUsed && row == 0 )
			row = 1;
		// With no selection (-1), insert falls back to appending at the end.
		if( row >= 0 )
		{
			_tableModel.addRow( row );
			_table.setRowSelectionInterval( row, row );
		}
		else
			addRow();
	}

	public void addRow()
	{
		// Appends at the model's end, then selects the new last row.
		_tableModel.addRow( _tableModel.getRowCount() );
		_table.setRowSelectionInterval(
		_tableModel.getRowCount() - 1,
		_tableModel.getRowCount() - 1 );
		_tableModel.fireTableDataChanged();
	}

	protected void deleteRows()
	{
		stopEditing();
		int selected[] = _table.getSelectedRows();
		if( selected.length == 0 )
			return;
		// The table may be sorted: rows are removed by model index, highest first.
		for( int i = 0; i < selected.length; i++ )
			selected[ i ] = _table.convertRowIndexToModel( selected[ i ] );
		// Ascending order makes selected[0] the lowest model index, which drives both the
		// pinned-row check and the reselection below.
		Arrays.sort( selected );
		// If the pinned local row is among the selected rows, nothing is deleted at all.
		if( _localUsed && selected[ 0 ] == 0 )
			return;
		for( int i = selected.length - 1; i >= 0; i-- )
			_tableModel.removeRow( selected[ i ] );
		// The selection moves to the row that took the first deleted row's place, stepping back
		// one if that was past the end. For example, deleting rows 3 and 4 of 5 leaves 3 rows and
		// selects row 2.
		int sel = selected[ 0 ];
		if( sel == _tableModel.getRowCount() )
			sel--;
		if( _tableModel.getRowCount() > 0 )
			_table.setRowSelectionInterval( sel, sel );
		else
			_table.clearSelection();
		cellChanged();
		_tableModel.fireTableDataChanged();
	}

	protected void moveRowUp()
	{
		stopEditing();
		int selected = _table.getSelectedRow();
		// With the local row pinned, row 0 cannot move and row 1 cannot move above it.
		if( _localUsed && selected <= 1 )
			return;
		if( selected > 0 )
		{
			_tableModel.moveRowUp( _table.convertRowIndexToModel( selected ) );
			// The selection follows the moved row, using view indexes.
			_table.setRowSelectionInterval( selected - 1, selected - 1 );
		}
		cellChanged();
		_tableModel.fireTableDataChanged();
	}

	protected void moveRowDown()
	{
		stopEditing();
		int selected = _table.getSelectedRow();
		if( _localUsed && selected == 0 )
			return;
		// The last row, or an empty selection, cannot move down.
		if( selected >= 0 && selected < _tableModel.getRowCount() - 1 )
		{
			_tableModel.moveRowDown( _table.convertRowIndexToModel( selected ) );
			_table.setRowSelectionInterval( selected + 1, selected + 1 );
		}
		cellChanged();
		_tableModel.fireTableDataChanged();
	}

	protected void stopEditing()
	{
		TableCellEditor tce = _table.getCellEditor();
		if( tce != null )
		{
			// After stopping the edit, the editor's value is also written to the editing cell when
			// the table still reports a valid editing row and column.
			tce.stopCellEditing();
			Object o = tce.getCellEditorValue();
			int row = _table.getEditingRow();
			int col = _table.getEditingColumn();
			if( row > -1 && col > -1 )
				_table.setValueAt( o, row, col );
		}
	}

	protected void okayButton()
	{
		// OK pushes the edits to the delegate, then hides and disposes the dialog.
		apply();
		setVisible( false );
		dispose();
	}

	public boolean isModified()
	{
		return _tableModel.isModified();
	}

	/**
	 * Returns false only when the user cancels. Yes saves and closes through okayButton; No
	 * discards the changes.
	 */
	public boolean checkForChangedData()
	{
		stopEditing();
		if( _tableModel.isModified() )
		{
			int response = JOptionPane.showConfirmDialog( this, "Data has been modfied.\nDo you want to save it?", getTitle(), JOptionPane.YES_NO_CANCEL_OPTION );
			if( response == JOptionPane.CANCEL_OPTION )
				return false;
			if( response == JOptionPane.YES_OPTION )
				okayButton();
		}
		return true;
	}

	protected void cancelButton()
	{
		// A cancelled prompt keeps the dialog open.
		if( !checkForChangedData() )
			return;
		setVisible( false );
		dispose();
	}

	protected void checkMenuItemsEnabled()
	{
		int sel = _table.getSelectedRow();
		// Any selection enables all three items; a first-row selection then disables Move Up, and
		// a last-row selection disables Move Down.
		if( sel >= 0 )
		{
			_deleteRowItem.setEnabled( true );
			_moveRowUpItem.setEnabled( true );
			_moveRowDownItem.setEnabled( true );
		}
		else
		{
			_deleteRowItem.setEnabled( false );
			_moveRowUpItem.setEnabled( false );
			_moveRowDownItem.setEnabled( false );
		}
		if( sel == 0 )
			_moveRowUpItem.setEnabled( false );
		if( sel >= _tableModel.getRowCount() - 1 )
			_moveRowDownItem.setEnabled( false );
	}

	/**
	 * Puts a name and address into the table: into the selected row, into a new row after it, or
	 * at the end.
	 */
	protected void addItem( String name, String address )
	{
		int row = 0;
		int rows[] = _table.getSelectedRows();
		if( rows.length == 0 )
		{
			// With no selection, the last row is reused unless its address column is filled, in
			// which case a row is appended. An empty table gets its first row.
			row = _table.getRowCount() - 1;
			if( row < 0 )
			{
				addRow();
				row = 0;
			}
			else
			if( _table.getValueAt( row, 1 ).toString().trim().length() > 0 )
			{
				addRow();
				row++;
			}
		}
		else
		{
			row = rows[ 0 ];
			int cols[] = _table.getSelectedColumns();
			// With a selection, a new row is inserted after it only when columns are selected and
			// column 1 is not among them. Otherwise the selected row itself is overwritten.
			if( cols.length > 0 )
			{
				boolean addRow = true;
				for( int j = 0; j < cols.length; j++ )
					if( cols[ j ] == 1 )
						addRow = false;

				if( addRow )
				{
					row++;
					_tableModel.addRow( row );
				}
			}
		}
		_table.setValueAt( address, row, 1 );
		// The name fills column 0 only when that cell is blank, so an existing name is kept.
		if( _table.getValueAt( row, 0 ).toString().trim().length() == 0 )
			_table.setValueAt( name, row, 0 );
		_table.setRowSelectionInterval( row, row );
		_table.setColumnSelectionInterval( 0, 0 );
		_tableModel.fireTableRowsUpdated( row, row );
	}
}
