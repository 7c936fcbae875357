/*
 * Stands in for IE.Gallerel.OrbixWeb.Console.displayMemory of the OrbixWeb console, which the tree
 * uses (GuiConsole's memory display) but does not hold: a thread that shows the memory in use in
 * the console's title until it is stopped; the console restores the title itself.
 */
package IE.Gallerel.OrbixWeb.Console;

import java.awt.Frame;

public class displayMemory extends Thread
{
    private final Frame frame;
    private volatile boolean running = true;

    public displayMemory(Frame frame)
    {
        super("OrbixWeb Console memory display");
        this.frame = frame;
        setDaemon(true);
    }

    public void run()
    {
        Runtime rt = Runtime.getRuntime();
        while (running)
        {
            frame.setTitle("Total memory = " + rt.totalMemory() + "  Free memory = " + rt.freeMemory());
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    public void stopDisplay()
    {
        running = false;
    }
}
