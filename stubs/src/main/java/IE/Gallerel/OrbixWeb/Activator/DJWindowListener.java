/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.DJWindowListener of the OrbixWeb daemon console,
 * which the tree uses (GuiConsole) but does not hold: closing the console window does what the
 * Exit menu item does.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

public class DJWindowListener extends WindowAdapter
{
    private final GuiConsole console;

    public DJWindowListener(GuiConsole console)
    {
        this.console = console;
    }

    public void windowClosing(WindowEvent e)
    {
        console.die();
    }
}
