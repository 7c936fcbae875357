package com.lanvebex.vpm.xcadsrv.rep;

import com.lanvebex.vpm.utils.MessageLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Representation generator using the DMUutil utility.
 */
public class DMUShell extends Shell
{
    /**
     * Output types taken from the shell options without their leading dash.
     */
    String[] _repExts;
    boolean _bbox;

    static final String BOX_OPTION = "-box";
    static final String BOX_REP_TYPE = "box";
    static final String BOX_REP_EXT = "txt";

    static final String D3MAP_REP_EXT = "3dmap";
    static final String DMU_UTILITY = "DMUutil";

    /**
     * Constructor.
     *
     * @param shname name of the shell script file in path_to_lib
     * @param dir directory where file transfers will occur (the location of xcadpath)
     * @param tmpdir temporary directory path
     * @param host name of the host (FQDN) to connect to in order to obtain representations
     * @param port name (string) of the port to connection to to access CATIA Port
     * @param logger the message logger
     * @param unit value passed with the -unit option
     * @param vox value passed with the -vox option
     */
    public DMUShell(String shname, String dir, String tmpdir, String host, String port, MessageLogger logger, String unit, String vox)
        throws IllegalArgumentException
    {
        super(shname, dir, tmpdir, host, port, logger);
        // Capacity excludes element 0, which is the command itself.
        ArrayList a = new ArrayList(_cmdlist.size() - 1);   // dedicated list of output types
        String s = null;
        int i;

        // Starts at 1 because element 0 of _cmdlist is the command, later replaced in makeRunData.
        for (i = 1; i < _cmdlist.size(); i++)
        {
            s = (String) _cmdlist.get(i);
            // "-box" sets the bbox flag instead of naming an output type.
            if (s.equals(BOX_OPTION))
                _bbox = true;
            else if (s.length() < 2 || ! s.substring(0, 1).equals("-"))
                throw new IllegalArgumentException("invalid shell option: " + s);
            else
                a.add(s.substring(1));
        }
        _repExts = new String[a.size()];
        a.toArray(_repExts);
        // -unit and -vox are appended after validation, so they are never taken as output types.
        _cmdlist.add("-unit");
        _cmdlist.add(unit);
        _cmdlist.add("-vox");
        _cmdlist.add(vox);
    }

    /**
     * Obtain generator name as used for presentation to the user.
     * @return generator name
     */
    String getName()
    {
        return DMU_UTILITY;
    }

    /**
     * Generates the run data necessary to launch the helper utility to create representations.
     *
     * @param repType a string of characters representing the set of short-lived representations requested
     *   by the web user. All DMUutil generated outputs are created in the directory specified by <code>dir</code>.
     * @param dir directory where file transfers occur
     * @param flist list of files to generate representations for
     * @return the created object
     */
    Shell.RunData makeRunData(String repType, File dir, DocEntry[] flist)
        throws IOException
    {
        // The counter makes each run's name unique within this shell, e.g. "DMUutilX0", then
        // "DMUutilX1".
        String rname = DMU_UTILITY + repType + Integer.toString(_counter++);
        File infile = createInputFile(dir, rname, flist);
        // A null input file means no run; callers must handle a null RunData.
        if (infile == null)
            return null;
        File cmdfile = createShellFile(dir, rname);

        // Copied so the shared _cmdlist keeps its original first element for later runs.
        ArrayList a = new ArrayList(_cmdlist);
        a.set(0, cmdfile.getPath());    // overrides cmd <= shell script created

        // The input list file is passed last with -l.
        a.add("-l");
        a.add(infile.getPath());
        return new RunData(a, cmdfile, infile);
    }

    /**
     * Intentionally empty for this generator.
     */
    void findExtractedRepsOf(DocEntry entry)
    {
    }

    /**
     * Returns false if the box or any expected rep is missing; found reps are still added.
     */
    boolean collectAndRenameRepsOf(DocEntry de)
    {
        boolean complete = true;
        BBoxEntry box = null;

        if (_bbox)
        {
            String boxpath = de.getWorkingRepPath(BOX_REP_EXT);
            try
            {
                // A box file that is missing or unreadable marks the result incomplete instead of
                // failing.
                box = new BBoxEntry(de, boxpath, BOX_REP_TYPE);
                de.addRep(box);
            }
            catch (Exception e)
            {
                complete = false;
            }
        }


        for (int i=0; i<_repExts.length; i++)
        {
            String ext = _repExts[i];
            RepEntry rep = null;

            rep = findAndRenameRepOf(de, ext);
            if (rep == null)
                complete = false;
            else if (ext.equals(D3MAP_REP_EXT) && box != null)
                box.set3DmapRep(rep);
            else
                de.addRep(rep);
        }
        return complete;
    }

    /**
     * This generator has no document condition.
     */
    String getDocCondition()
    {
        return null;
    }

    public static RepEntry makeRepEntry(  String path,
                                          String caEnv,
                                          String caTab,
                                          String coid,
                                          String compid,
                                          String ts, String ext)
        throws FileNotFoundException, IOException
    {
        // The "box" type needs a BBoxEntry so the file contents are loaded.
        if (BOX_REP_TYPE.equals(ext))
            return new BBoxEntry(path, caEnv, caTab, coid, compid, ts, ext);
        return new RepEntry(path, caEnv, caTab, coid, compid, ts, ext);
    }
}
