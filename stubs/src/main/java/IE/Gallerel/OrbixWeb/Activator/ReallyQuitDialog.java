/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ReallyQuitDialog of the OrbixWeb daemon console,
 * which the tree uses (DJGuiConsole.die, while servers are active) but does not hold: asks the
 * question given; Yes stops the daemon the way DJGuiConsole.die does, No closes the dialog.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb._CORBA;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class ReallyQuitDialog extends Dialog implements ActionListener
{
    private final Button yes = new Button("Yes");
    private final Button no = new Button("No");

    public ReallyQuitDialog(DJGuiConsole parent, String title, String question)
    {
        super(parent, title, true);
        add("Center", new Label(question, Label.CENTER));
        Panel buttons = new Panel(new FlowLayout());
        buttons.add(yes);
        buttons.add(no);
        add("South", buttons);
        yes.addActionListener(this);
        no.addActionListener(this);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) { dispose(); }
        });
        pack();
        setLocationRelativeTo(parent);
        setVisible(true);
    }

    public void actionPerformed(ActionEvent e)
    {
        dispose();
        if (e.getSource() != yes)
            return;
        _CORBA.Orbix.finalize();
        SecurityManager sm = System.getSecurityManager();
        if (sm instanceof DJSecurityManager)
            ((DJSecurityManager) sm).allowExit();
        System.exit(0);
    }
}
