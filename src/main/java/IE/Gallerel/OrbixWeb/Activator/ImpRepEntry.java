/*
 * Base record for a repository entry, holding its name, parent directory and full path.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;

public class ImpRepEntry
{
    protected String  Name; // Name of directory or server
    protected boolean isServer = true;
    protected String  myDir;
    protected String  fullServerPath;

    public String   getName() { return Name; }

    public String   getDir()  { return myDir; }

    /**
     * Matches only the direct parent: null matches entries with no directory, and a non-null dir
     * must equal myDir exactly.
     */
    public boolean  isInDir(String dir)
        {
        if (dir == null)
            {
            // Name represents a global server entry
            if (myDir == null) return true;
            else return false;
            }
        else
            {
            if (myDir == null) return false;
            else return myDir.equals(dir);
            }
        }

    public boolean  containsDir(String dir)
        {
        if (dir == null)
            return true;
        // With '/' as separator, appending it makes dir "a" match "a/b" and "a/b/c" but not "ab";
        // a null dir matches every entry.
        String fullDirPath = new String(dir+File.separator);
        return fullServerPath.startsWith(fullDirPath);
        }

    public String   name() { return fullServerPath; }
}
