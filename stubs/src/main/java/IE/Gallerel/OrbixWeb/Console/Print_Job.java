/*
 * Stands in for IE.Gallerel.OrbixWeb.Console.Print_Job of the OrbixWeb console, which the tree
 * uses (GuiConsole.Print) but does not hold: prints the console text, one line after another,
 * on pages of the AWT print job the user chooses.
 */
package IE.Gallerel.OrbixWeb.Console;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.util.Properties;
import java.util.StringTokenizer;

public class Print_Job
{
    private final Frame frame;

    public Print_Job(Frame frame)
    {
        this.frame = frame;
    }

    public void print(String text)
    {
        PrintJob job = frame.getToolkit().getPrintJob(frame, frame.getTitle(), new Properties());
        if (job == null)
            return; // cancelled
        int height = job.getPageDimension().height;
        int margin = 36;
        Graphics g = null;
        int y = 0;
        int lineHeight = 0;
        StringTokenizer lines = new StringTokenizer(text == null ? "" : text, "\n", true);
        while (lines.hasMoreTokens())
        {
            String line = lines.nextToken();
            if (line.equals("\n"))
                line = "";
            else if (lines.hasMoreTokens())
                lines.nextToken();
            if (g == null || y + lineHeight > height - margin)
            {
                if (g != null)
                    g.dispose();
                g = job.getGraphics();
                g.setFont(new Font("Monospaced", Font.PLAIN, 10));
                FontMetrics fm = g.getFontMetrics();
                lineHeight = fm.getHeight();
                y = margin + fm.getAscent();
            }
            g.drawString(line, margin, y);
            y += lineHeight;
        }
        if (g != null)
            g.dispose();
        job.end();
    }
}
