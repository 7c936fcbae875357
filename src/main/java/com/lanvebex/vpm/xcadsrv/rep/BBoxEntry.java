package com.lanvebex.vpm.xcadsrv.rep;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Entry for a bounding-box file whose text is read into memory; its rep path points to the 3D map
 * rep.
 */
public class BBoxEntry extends RepEntry
{
    String  _bbox;
    String  _bboxpath;

    BBoxEntry(String path, String caEnv, String caTab, String coid, String compid, String ts, String ext)
        throws FileNotFoundException, IOException
    {
        super(path, caEnv, caTab, coid, compid, ts, ext);
        // "*" until set3DmapRep supplies the real 3D rep path.
        _path = "*";    // this is the 3drep file
        _bboxpath = path;   // this is the bbox file
        FileReader fr = null;
        File f = new File(_bboxpath);
        fr = new FileReader(f);
        // Length is cast to int, so the file must fit in an int-sized buffer; a single read may
        // return fewer chars than requested, in which case the rest of buf stays zero.
        int len = (int) f.length();
        char[] buf =  new char[len];
        fr.read(buf, 0, len);
        fr.close();
        _bbox = new String(buf);
    }

    /**
     * Constructor using working paths instead of received file paths.
     * @param entry entry for extracting the current env, table, coid, and compid values
     * @param path the current path of the received file
     */
    BBoxEntry(DocEntry entry, String path, String ext)
        throws FileNotFoundException, IOException
    {
        // Takes the identity fields from the document entry but the given path and extension.
        this(path, entry._caenv, entry._catab, entry._coid, entry._compid, entry._ts, ext);
    }

    String getBBox()
    {
        return _bbox;
    }

    void set3DmapRep(RepEntry repEntry)
    {
        // Copies path and extension so this entry carries the 3dmap rep as well as the box text.
        _path = repEntry._path;     // this possibly from a previous transfer
        _ext = repEntry._ext;
    }

    public void cleanUp()
    {
        // this is the bbox file
        new File(_bboxpath).delete();
        // Deletes the bbox file, then lets the base class clean up _path.
        super.cleanUp();
    }
}
