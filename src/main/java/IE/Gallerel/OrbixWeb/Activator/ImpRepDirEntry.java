package IE.Gallerel.OrbixWeb.Activator;

import java.io.File;

/*
 * Directory entry class
 */
public class ImpRepDirEntry extends ImpRepEntry
{
    /**
     * Marks the entry as a directory. The path is split at its last native separator into a parent
     * directory and a name.
     */
    public ImpRepDirEntry(String path)
        {
        isServer = false;

        fullServerPath = DefImplFinder.convertToNativePathFormat(path);

        // Find the last separator character in the path
        int lastSep = fullServerPath.lastIndexOf(File.separatorChar);
        if (lastSep != -1)
            {
            // Separate the path and directory strings
            myDir = fullServerPath.substring(0,lastSep);
            // For the input "a/b/c" on Unix, myDir becomes "a/b" and Name becomes "c".
            Name = fullServerPath.substring(lastSep+1);
            // Note the index is now one beyond the separator
            }
        else
            {
            // No separator found in fullServerPath
            // -> it is a just a simple Name
            myDir = null;
            // A path with no separator is top level, so myDir stays null.
            Name = fullServerPath;
            }
        }
}
