// Stand-in for the outside library class rma.swing.RmaJComboBox (not part of this project).
package rma.swing;

import javax.swing.JComboBox;

public class RmaJComboBox extends JComboBox
{
}
