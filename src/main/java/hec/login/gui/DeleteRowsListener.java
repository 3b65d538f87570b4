package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener associated with the delete rows button.
 */
class DeleteRowsListener implements ActionListener
{
    final DefaultLoginSetup setup;

    /**
     * Constructor - sets the access to the DefaultLoginSetup instance.
     *
     * @param setup
     *            DefaultLoginSetup
     */
    DeleteRowsListener(DefaultLoginSetup setup)
    {
        this.setup = setup;
    }

    /**
     * When user performs action, delete selected rows
     *
     * @param actionEvent
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Forwards the press unchanged; which rows count as selected, and what happens when none
        // are, is left to deleteRows.
        this.setup.deleteRows();
    }
}
