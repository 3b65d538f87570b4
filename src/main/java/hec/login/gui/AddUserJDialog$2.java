package hec.login.gui;

import java.awt.Dimension;

import rma.swing.RmaJTable;

class AddUserJDialog$2 extends RmaJTable {
    final AddUserJDialog dialog;

    AddUserJDialog$2(AddUserJDialog adduserjdialog) {
        super();
        dialog = adduserjdialog;
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        Dimension dimension = super.getPreferredScrollableViewportSize();
        // Keeps the default viewport height but fixes the preferred width at 200 pixels.
        dimension.width = 200;
        return dimension;
    }
}
