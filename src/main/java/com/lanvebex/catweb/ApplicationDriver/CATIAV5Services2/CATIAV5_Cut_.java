package com.lanvebex.catweb.ApplicationDriver.CATIAV5Services2;

import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.DMUV5Properties;
import com.lanvebex.catweb.ApplicationDriver.CATIAV5Services.InvokeIF;
import com.lanvebex.catweb.databackend.dataType.InformationObject;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.BBStreamIF;
import com.lanvebex.catweb.databackend.resourcemanager.VPMCATIAV5Message;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * CATIA Service Cut a Part/Assembly of a given view.<br>
 * 
 */
public class CATIAV5_Cut_ implements InvokeIF, BBStreamIF
{
    /**
     * Overwritten for each leaf in Invoke. It holds the value of the leaf currently being sent.
     */
    String database = null;

    /** all collaborative ids */
    PartAsmID[] asmids = null;

    /**
     * Sent as the first int of the message.
     */
    int type_command = 0;

    /**
     * Constructor.
     * @param iwobj the information object
     * @param prop DMU properties
     * @param type the command type
     */
    public CATIAV5_Cut_( InformationObject iwobj, DMUV5Properties prop, int type )
    {
        CATIAV5Driver.trace.println("CATIAV5_Cut_ constructor "); //$NON-NLS-1$
        type_command = type;
    }

    /**
     * Invoke this service
     * @param i request number
     * @param sinvoke order for request
     * @param param Array of PELeaf
     * @param obj for request
     */
    public void Invoke( int i, String sinvoke[], PELeaf param[], Object obj )
    {
        CATIAV5Driver.trace.println("CATIAV5_Cut_.Invoke() "); //$NON-NLS-1$

        // One message is built and executed per leaf, in array order. A null array throws.
        for (int t = 0; t < param.length; t++)
        {
            // The message wraps this object, so it streams the shared fields as they stand when
            // execute runs.
            VPMCATIAV5Message msg = new VPMCATIAV5Message(this);

            Vector v = CATIAV5_Load.getPathFor(param[t]);
            /** sets the data base name */
            database = CATIAV5Driver.getPELeafDatabaseName(param[t]);

            CATIAV5Driver.trace
                    .println("CATIAV5_Cut_.Invoke database= " + database); //$NON-NLS-1$

            // Must run before execute, because streamData reads asmids and database, and both are
            // rebuilt on each pass.
            CreateMessage(v);

            msg.execute();
        }
        CATIAV5Driver.trace.println("CATIAV5_Cut_.Invoke() done"); //$NON-NLS-1$

    }

    /**
     * Create the Cut message
     * @param v the path of the leaf
     */
    private void CreateMessage( Vector v )
    {
        CATIAV5Driver.trace.println("CATIAV5_Cut_.CreateMessage() "); //$NON-NLS-1$

        // sets the path
        PELeaf[] leafs = new PELeaf[v.size()];
        for (int t = 0; t < v.size(); t++)
        {
            leafs[t] = (PELeaf)v.elementAt(t);
        }
        // the last leaf is kept only when it is a part list
        if (((PELeaf)leafs[leafs.length - 1].getType()).getName().equals("PART_LIST")) //$NON-NLS-1$
            asmids = new PartAsmID[leafs.length];
        else
            asmids = new PartAsmID[leafs.length - 1];

        // Each entry gets its own position index u, so path order is kept in the ids.
        for (int u = 0; u < asmids.length; u++)
        {
            asmids[u] = new PartAsmID(leafs[u], u);
        }
        CATIAV5Driver.trace.println("CATIAV5_Cut_.CreateMessage() done"); //$NON-NLS-1$
    }

    /**
     * Send to CATIA a cut command.
     * @param dataoutputstream stream where to write
     */
    public void streamData( DataOutputStream dataoutputstream )
    {
        CATIAV5Driver.trace.println("CATIAV5_Cut_.streamData() "); //$NON-NLS-1$
        try
        {
            dataoutputstream.writeInt(type_command);
            CATIAV5Driver.trace.println("stream: " + type_command); //$NON-NLS-1$
            // The database name is completed to 8 characters and written with a fixed length of 8.
            CATIAV5Driver.writeNLSString(dataoutputstream, CATIAV5Driver
                    .complete(database, 8),
                    8);

            // The count covers the whole array. CreateMessage fills every slot, so the loop writes
            // exactly that many ids.
            dataoutputstream.writeInt(asmids.length);
            CATIAV5Driver.trace.println("stream: " + asmids.length); //$NON-NLS-1$
            for (int t = 0; t < asmids.length; t++)
            {
                if (asmids[t] != null)
                {
                    asmids[t].write(dataoutputstream);
                }
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        CATIAV5Driver.trace.println("CATIAV5_Cut_.streamData() done"); //$NON-NLS-1$

    }
}
