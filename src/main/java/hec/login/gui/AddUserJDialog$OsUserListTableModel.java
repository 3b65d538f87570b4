package hec.login.gui;

import java.util.ArrayList;
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

class AddUserJDialog$OsUserListTableModel extends AbstractTableModel {
    private ArrayList<String> _data;
    final AddUserJDialog dialog;

    AddUserJDialog$OsUserListTableModel(AddUserJDialog adduserjdialog) {
        super();
        _data = new ArrayList<>();
        dialog = adduserjdialog;
    }

    public void addAll(Vector vector) {
        for (Object o : vector) {
            // Each element must be a String or the cast throws; no table event is fired, so the
            // view is not refreshed by this call.
            _data.add((String) o);
        }
    }

    @Override
    public int getRowCount() {
        return _data.size();
    }

    @Override
    public int getColumnCount() {
        return 1;
    }

    @Override
    public Object getValueAt(int i, int j) {
        // Entries are pipe-separated and only the first part is shown, so "a|b" displays "a".
        return _data.get(i).split("\\|")[0];
    }

    public String[] getNames(int i) {
        return _data.get(i).split("\\|");
    }
}
