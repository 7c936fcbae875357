/*
 * Repository entry for a server that keeps its details as named CORBA Any values in an NVList. The
 * path constructor splits the native-format path at its last separator into directory and name,
 * and each add overload wraps one value in an Any and appends it with the ARG_IN flag. details and
 * changeDetails expose and replace the list object itself.
 */
package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.CORBA.Any;
import IE.Gallerel.OrbixWeb.CORBA.NVList;
import IE.Gallerel.OrbixWeb.CORBA.stringSeqHelper;

import java.io.File;

/*
 * Server entry class
 */
public class ImpRepServerEntry extends ImpRepEntry
{
    private NVList serverDetails;

    public ImpRepServerEntry(String path)
        {
        fullServerPath = DefImplFinder.convertToNativePathFormat(path);
	// With '/' as separator, "dir/sub/srv" gives myDir "dir/sub" and Name "srv"; a path without a
	// separator gives a null directory.
	int lastSep = fullServerPath.lastIndexOf(File.separatorChar);

        if (lastSep != -1)
            {
            // Separate the path and directory strings
            myDir = fullServerPath.substring(0,lastSep);
            Name = fullServerPath.substring(lastSep+1);
            }
        else
            {
            // No separator found in fullServerPath
            // -> it is a just a simple Name
            myDir = null;
            Name = fullServerPath;
            }

        // Create new name value list
        serverDetails = new NVList(12);
        }

    /**
     * Leaves Name and myDir null, so isInDir(null) is true and containsDir matches only a null
     * dir.
     */
    public ImpRepServerEntry()
        {
        isServer = true;
        // Create server entry with empty server name
        fullServerPath = "";
        // Create new name value list
        serverDetails = new NVList(12);
        }

    public void add(String name, long value)
        {
        Any api_any = new Any();
	api_any.insert_longlong(value);
        serverDetails.add_value(name, api_any, org.omg.CORBA.ARG_IN.value);
        }

    /**
     * A Java int goes in as a CORBA long, while the long overload above inserts a CORBA longlong.
     */
    public void add(String name, int value)
        {
        Any api_any = new Any();
	api_any.insert_long(value);
        serverDetails.add_value(name, api_any, org.omg.CORBA.ARG_IN.value);
        }

    public void add(String name, String value)
        {
        Any api_any = new Any();
	api_any.insert_string(value);
        serverDetails.add_value(name, api_any, org.omg.CORBA.ARG_IN.value);
        }

    public void add(String name, String value[])
        {
        Any api_any = new Any();
        stringSeqHelper.insert(api_any, value);
        serverDetails.add_value(name, api_any, org.omg.CORBA.ARG_IN.value);
        }

    public NVList details() { return serverDetails; }

    public void changeDetails(NVList details) { serverDetails = details; }
}
