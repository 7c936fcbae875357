/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ResizeListener of the OrbixWeb daemon console,
 * which the tree uses (GuiConsole) but does not hold: lays the console out again when it is
 * resized.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class ResizeListener extends ComponentAdapter
{
    private final GuiConsole console;

    public ResizeListener(GuiConsole console)
    {
        this.console = console;
    }

    public void componentResized(ComponentEvent e)
    {
        console.resize();
    }
}
