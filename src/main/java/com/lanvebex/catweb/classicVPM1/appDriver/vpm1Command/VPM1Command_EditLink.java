/*
 * Defines a menu command that opens the matrix editor on selected product nodes, at most once per
 * graph. The constructors name the command and call initParameters, which stores selection and
 * server-level requirements in the VPM1CommandItem base. IsDisplayableFor adds a settings check
 * that matrix modification is enabled, and then re-stores the multi-selection value. Run groups
 * the selection by graph identifier in a Hashtable. For the first leaf seen in each graph, it
 * selects the nodes in the tree and opens the matrix editor on that leaf.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

import java.util.Hashtable;

public class VPM1Command_EditLink extends VPM1CommandItem
{
    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                 = Trace.getInstance ("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    //===================================================================================
    public VPM1Command_EditLink()
    {
        //===================================================================================
        super("VPM1Command_EditLink");
        trace.println ("VPM1Command_EditLink");
        // Runs after super(...) so the setters write into an already built base.
        initParameters ();
    }


    //===================================================================================
    // Constructor
    //===================================================================================
    public VPM1Command_EditLink(String commandName)
    {
        // Accepts a caller-chosen command name; the parameters are the same as in the default
        // constructor.
        super(commandName);
        trace.println ("VPM1Command_EditLink");
        initParameters ();
    }


    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P R I V A T E     M E T H O D S
    //
    //===================================================================================
    //===================================================================================
    private void initParameters ()
    {
        //===================================================================================
        trace.println ("VPM1Command_EditLink::initParameters");
        // These values are interpreted by the base. The multi-selection value of 1 is set again in
        // IsDisplayableFor.
        super.setObjectTypes (4);
        super.setObjectDepth (2);
        super.setMultiSelection (1);
        // The lower bound of the server range is 01.06.24. No server startup is set, because Run
        // works through vpmTreeServices instead of a portal URL.
        super.setServerLevel ("[01.06.24;INFINITY]");
    }


    //===================================================================================
    //
    //   >>>>>>>>>>>>>>>>> P U B L I C     M E T H O D S
    //
    //===================================================================================
    //===================================================================================
    public boolean IsDisplayableFor (PELeaf [] objectSelection)
    {
        //===================================================================================
        trace.println ("VPM1Command_EditLink::IsDisplayableFor");
        // The base check and the matrix-modification setting must both be true. The && skips the
        // settings call when the base already says no.
        boolean editLinkDesplayed = super.IsDisplayableFor (objectSelection) && vpmSettingsServices.isMatrixModificationEnabled ();
        // The multi-selection value is re-applied after every visibility check, whatever the
        // result, so it reads 1 on the next call.
        super.setMultiSelection (1);
        return editLinkDesplayed;
    }


    //===================================================================================
    public void Run (PELeaf [] objectSelection, String [] italics)
    {
        //===================================================================================
        trace.println ("VPM1Command_EditLink::Run");
        // the identifier of the graph , to keep only one hierarchy of the same product .
        String graphId = "";
        // Maps each graph identifier to the first leaf found for it. Example: leaves A and B in
        // graph g1 and C in g2 open the editor for A and C only.
        Hashtable prodStructure = new Hashtable ();
        for (int i = 0; i < objectSelection.length; i++)
        {
            graphId = vpmTreeServices.getGraphId (objectSelection [i]);
            // Hashtable.get returns null for an absent key, so only the first leaf of each graph
            // gets through. getGraphId must not return null, since Hashtable rejects null keys
            // with NullPointerException.
            if (prodStructure.get (graphId) == null)
            {
                prodStructure.put (graphId, objectSelection [i]);
                // The whole selection array is passed on every opening pass, and then the editor
                // opens on the current leaf.
                vpmTreeServices.selectNodes (objectSelection);
                vpmTreeServices.editMatrix (objectSelection [i]);
            }
        }
    }


    //===================================================================================
    public boolean AmISelected (String [] language)
    {
        //===================================================================================
        trace.println ("VPM1Command_EditLink::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected (language);
    }

} // end of class
