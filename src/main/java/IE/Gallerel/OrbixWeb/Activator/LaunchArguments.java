package IE.Gallerel.OrbixWeb.Activator;

import IE.Gallerel.OrbixWeb.Features.Config;

import java.io.File;
import java.util.NoSuchElementException;
import java.util.Vector;

/*
 * Class for storing information extracted from a server launch string
 */
class LaunchArguments
{

    /**
     * Splits a launch line into a classpath and the arguments that remain.
     */
    private String   classPath           = null;
    private String[] launchArgs;

    // Methods to obtain values of vars.
    public String   getClasspath()  { return classPath; }
    public String[] getLaunchArgs() { return launchArgs; }

    public LaunchArguments(String launch)
        {
        String addPath      = null; // "addpath" value from launch line

        classPath           = null;

        Vector  vec         = new Vector(5,5);

        DJStringTokenizer tok = new DJStringTokenizer(launch);

        String nToken = null;

        // Require at least two tokens
        //  (the first one being the recognition string)
        if (tok.countTokens() < 2) return;

        try
            {
            String recognision = tok.nextToken();
            // Only lines that start with the marker token are parsed. Any other line leaves both
            // fields at their initial values.
            if (!recognision.equals("###ORBIXWEB###"))
                return;
            }
        catch (NoSuchElementException e)
            {
            }

        while (tok.hasMoreTokens())
            {
            try
                {
                nToken = tok.nextToken();
                }
            catch (NoSuchElementException e)
                {
		// never reached
                }
            if (nToken.equals("-classpath"))
                {
                try
                    {
                    // If the flag is the last token, it takes no value and the classpath stays
                    // null.
                    classPath = tok.nextToken();
                    }
                catch (NoSuchElementException e)
                    {
                    classPath = null;
                    }
                }
            else if (nToken.equals("-addpath"))
                {
                try
                    {
                    addPath = tok.nextToken();
                    }
                catch (NoSuchElementException e)
                    {
                    addPath = null;
                    }
                }
            else
                {
                vec.addElement(nToken);
                }
            }

        // Add default classpath if no new classpath
        if (classPath == null)
                {
                // The default applies only when no -classpath was given. If that setting is also
                // absent, the classpath may be null, and appending an addpath would then produce
                // the text "null" followed by the separator.
                classPath = Config.getConfigItem("IT_DEFAULT_CLASSPATH");
                }

        // Handle addpath argument
        if (addPath != null)
            {
            // For classPath "a" and addPath "b", the result is "a:b" on Unix or "a;b" on Windows.
            classPath = classPath + File.pathSeparator + addPath;
            }

        // Put all arguments back into reduced launchArgs array
        launchArgs = new String[vec.size()];
	int j = 0;
        for (int i = 0; i < vec.size(); i++)
            {
            String arg = (String) vec.elementAt(i);
            // On Windows each argument is quoted before it is stored.
            if (ProcessManager.isWindows())
                arg = ProcessManager.quote(arg);
            // Guard against writing past the end of the array
            try {launchArgs[j++] = arg;}
            catch (ArrayIndexOutOfBoundsException e) {}
            }
        }
}
