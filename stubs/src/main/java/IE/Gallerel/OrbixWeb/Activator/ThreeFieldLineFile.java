/*
 * Stands in for IE.Gallerel.OrbixWeb.Activator.ThreeFieldLineFile of the OrbixWeb daemon, which
 * the tree's LocatorImpl uses but does not hold: the locator's Orbix.hosts / Orbix.hostgroups file,
 * read whole into ThreeFieldLines (one per line, fields split at the separator; lines starting
 * with '#' and blank lines are kept as they are) and written back after the lines were changed.
 */
package IE.Gallerel.OrbixWeb.Activator;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Vector;

public class ThreeFieldLineFile
{
    private final String _separator;
    // ThreeFieldLines and, for comments and blank lines, Strings
    private final Vector _lines = new Vector();

    public ThreeFieldLineFile(String fileName, String separator) throws IOException
    {
        _separator = separator;
        BufferedReader in = new BufferedReader(new FileReader(fileName));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.trim().length() == 0 || line.trim().startsWith("#")) {
                    _lines.addElement(line);
                    continue;
                }
                String[] f = new String[3];
                int from = 0;
                for (int i = 0; i < 2; i++) {
                    int at = line.indexOf(separator, from);
                    if (at < 0) {
                        f[i] = line.substring(from);
                        from = -1;
                        break;
                    }
                    f[i] = line.substring(from, at);
                    from = at + separator.length();
                }
                if (from >= 0)
                    f[2] = line.substring(from);
                _lines.addElement(new ThreeFieldLine(f[0].trim(), f[1], f[2]));
            }
        } finally {
            in.close();
        }
    }

    /** The line whose first field is the name, or null. */
    public ThreeFieldLine withField1(String name)
    {
        for (int i = 0; i < _lines.size(); i++) {
            Object o = _lines.elementAt(i);
            if (o instanceof ThreeFieldLine && ((ThreeFieldLine) o).getField1().equals(name))
                return (ThreeFieldLine) o;
        }
        return null;
    }

    public void write(String fileName) throws IOException
    {
        PrintWriter out = new PrintWriter(new FileWriter(fileName));
        try {
            for (int i = 0; i < _lines.size(); i++) {
                Object o = _lines.elementAt(i);
                out.println(o instanceof ThreeFieldLine ? ((ThreeFieldLine) o).toLine(_separator) : (String) o);
            }
        } finally {
            out.close();
        }
        if (out.checkError())
            throw new IOException("could not write " + fileName);
    }
}
