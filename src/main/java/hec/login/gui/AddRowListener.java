package hec.login.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ActionListener associated with the add row button.
 */
class AddRowListener implements ActionListener
{
    /**
     * Kept so each button press reaches this setup dialog; the listener holds no row state and
     * does nothing but forward the press.
     */
    final DefaultLoginSetup setup;

    /**
     * Constructor - sets the access to the DefaultLoginSetup instance.
     *
     * @param setup
     *            DefaultLoginSetup
     */
    AddRowListener(DefaultLoginSetup setup)
    {
        this.setup = setup;
    }

    /**
     * When user performs action, add a row
     *
     * @param actionEvent
     *            ActionEvent
     */
    @Override
    public void actionPerformed(ActionEvent actionEvent)
    {
        this.setup.addRow();
    }
}
