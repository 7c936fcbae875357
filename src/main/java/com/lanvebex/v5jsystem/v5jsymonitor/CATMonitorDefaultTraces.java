package com.lanvebex.v5jsystem.v5jsymonitor;

import java.io.File;
import java.io.FileInputStream;
import java.util.StringTokenizer;

/**
 * This class is used to activate the default traces defined
 * into a property-like file.
 */
public class CATMonitorDefaultTraces
    implements CATIMonitorListener, CATIMonitorConstants
{
    protected CATMonitorDefaultTraces()
    {
    }

    /**
     * The implementation of the default traces initialization through
     * some existing resource file accessible from the given filesystem.
     * Each non-comment line holds a monitor name optionally followed by
     * a space and a trace level.
     */
    protected void initTraces(String propertyFile)
    {
        try
        {
            File f = new File(propertyFile);
            if (f.exists() && f.canRead())
            {
                FileInputStream fi = new FileInputStream(f);
                // Reads the whole file in one call, assuming available() reports its full length
                // and one read fills the array.
                byte[] data = new byte[fi.available()];
                fi.read(data);
                fi.close();
                // Splitting only on newline keeps any carriage return, but the trim below removes
                // it.
                StringTokenizer st = new StringTokenizer(new String(data), "\n");
                while (st.hasMoreTokens())
                {
                    int nLevel = 0;
                    String id = st.nextToken().trim();
                    // Lines starting with "//" are comments; empty lines produce no token and are
                    // never seen.
                    if(id.startsWith("//"))
                        continue;
                    // Only the first space separates the name from the level, so "pkg 5" activates
                    // pkg at level 5 and a name alone stays at level 0.
                    int lgth = id.indexOf(' ');
                    if(lgth != -1)
                    {
                        String level = id.substring(lgth+1);
                        id = id.substring(0, lgth);
                        try
                        {
                            nLevel = Integer.parseInt(level);
                        }
                        catch(NumberFormatException n)
                        {
                            // A level that does not parse falls back to 99, e.g. "pkg high" traces
                            // pkg at level 99.
                            nLevel = 99;
                        }
                    }
                    // Prints a message to the stdout
                    System.out.println("CATMonitorDefaultTraces: activating "+id+ " at level "+nLevel);
                    // Execute the standard way in order to take into account future modifications.
                    CATMonitorManager.executeCommand(this, SETMARKER + id + " true " + nLevel + " false false");
                }
                // Then register this listener as general one
                CATMonitorManager.addExternalListenerIfNoListener(this);
            }
        }
        catch(Exception j)
        {
            System.err.println("CATMonitorDefaultTraces: access error on file "+propertyFile);
            j.printStackTrace();
        }
    }

    /**
     * This uses the system.out in order to stream the information
     * to the central output console.
     * @param message the fully formatted line to print
     */
    public void writeToClient(String message)
    {
        System.out.print(message);
    }
}
