package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener associated with the insert row button.
 */
class InsertRowListener implements ActionListener
{
    final DefaultLoginSetup setup;

    /**
     * Constructor - sets the access to the DefaultLoginSetup instance.
     *
     * @param setup
     *            DefaultLoginSetup
     */
    InsertRowListener(DefaultLoginSetup setup)
    {
        this.setup = setup;
    }

    /**
     * When user performs action, insert a row
     *
     * @param actionEvent
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        // Forwards the press unchanged; where the new row goes and what it contains is left
        // entirely to DefaultLoginSetup.insertRow.
        this.setup.insertRow();
    }
}
