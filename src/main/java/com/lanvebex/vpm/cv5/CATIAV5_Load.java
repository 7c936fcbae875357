/*
 * Holds a preloaded message buffer and sends it over the backbone: Invoke wraps this object in a
 * VPMCATIAV5Message and executes it, and the message then calls streamData, which writes the
 * buffer exactly as given. setLoadMsg has to run before Invoke, since streamData only writes the
 * stored array.
 */
package com.lanvebex.vpm.cv5;

import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.vpm.liv.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Sends the CATIAV5_Load message built from a preloaded buffer.
 */
public class CATIAV5_Load implements InvokeIF, BBStreamIF
{
    String database = null;
    private static ArrayList _dbEnv = null;
    int replace = 0;
    int description_bloc_size = 0;
    int nb_description = 0;
    Vector metadata = new Vector(0);
    Vector selection_dic = new Vector();
    Hashtable hashes = new Hashtable();
    Hashtable params = null;
    String appobject = null;
    String _PathForBackup = null;
    byte[] loadMsg=null;
    InformationObject info = null;
    String instancename = null;
    
    public CATIAV5_Load(int rep)
    {
	replace = rep;
    }
    
    public void setLoadMsg(byte [] loadMsg)
    {
        this.loadMsg=loadMsg;
    }

    // InvokeIF Interface
    public void Invoke(int session_id, String[] args, PELeaf[] cgms, Object params)
    {
        // All four arguments are ignored; the message is built with this object as its stream
        // source, so what it sends comes only from loadMsg.
        new VPMCATIAV5Message(this).execute();
    }

    // BBStreamIF Interface
    public void streamData(DataOutputStream out)
    {
        try {
        // A null buffer makes write throw; like any write failure, that exception is caught and
        // only printed, so the caller is not told.
        out.write(loadMsg);
        } catch (Exception ex) {ex.printStackTrace();}
    }
}
