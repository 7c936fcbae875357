/*
 * Stands in for IE.Gallerel.OrbixWeb.Console.clipboard of the OrbixWeb console, which the tree
 * uses (GuiConsole's Copy and Paste) but does not hold: the console's own clipboard, holding the
 * last text copied.
 */
package IE.Gallerel.OrbixWeb.Console;

public class clipboard
{
    private String entry = "";

    public synchronized void addEntry(String text)
    {
        entry = (text == null) ? "" : text;
    }

    public synchronized String getEntry()
    {
        return entry;
    }
}
