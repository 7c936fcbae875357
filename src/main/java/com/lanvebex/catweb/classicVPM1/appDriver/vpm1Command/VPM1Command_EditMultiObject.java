/*
 * Defines a menu command that opens the EditMultiObject server command once for each group of
 * same-type objects in the selection. The constructors name the command and call initParameters,
 * which stores its requirements in the VPM1CommandItem base. IsDisplayableFor requires both the
 * base check and the multi-mod-properties setting. Run asks the base to split the selection by
 * type, then builds and fires one RunCommandVpmProduct URL per group, in the order the base
 * returns the groups.
 */
package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMCustomMenuItem;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.DataSettingManager;
import com.lanvebex.catweb.helpers.ApplicationPortalURLHelper;

import java.util.Vector;

public class VPM1Command_EditMultiObject extends VPM1CommandItem
{

    // ===================================================================================
    // Private and serializable members
    // ===================================================================================
    private static final Trace        trace                = Trace.getInstance ("VPM1CommandClass");
    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditMultiObject()
    {
        super("VPM1Command_EditMultiObject");
        trace.println ("VPM1Command_EditMultiObject");
        // Runs after super(...) because every setter writes into base state.
        initParameters ();
    }


    // ===================================================================================
    // Constructor
    // ===================================================================================
    public VPM1Command_EditMultiObject(String commandName)
    {
        // Same setup as the default constructor, under a caller-chosen command name.
        super(commandName);
        trace.println ("VPM1Command_EditMultiObject");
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
        trace.println ("VPM1Command_EditMultiObject::initParameters");
        // These values are interpreted by the base; this command passes 60, 4 and 3.
        super.setObjectTypes (60);
        super.setObjectDepth (4);
        super.setMultiSelection (3);
        // A bracketed range string with lower bound 01.06.19 and upper bound INFINITY.
        super.setServerLevel ("[01.06.19;INFINITY]");
        // Matches the EditMultiObject prefix of the _portalCommandName built in Run.
        super.setServerStartup ("EditMultiObject");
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
        trace.println ("VPM1Command_EditMultiObject::IsDisplayableFor");

        // Both conditions must hold. The settings lookup is skipped when the base check already
        // fails.
        return super.IsDisplayableFor (objectSelection) && vpmSettingsServices.isMultiModProperties ();
        
    }


    //===================================================================================
    public void Run (PELeaf [] objectSelection, String [] italics)
    {
        //===================================================================================
        trace.println ("VPM1Command_EditMultiObject::Run");

        // The protocol is read once, before the loop, and reused for every group's URL.
        DataSettingManager dataSettings = (DataSettingManager) DataGlobalDirectoryServer.get ("DataSettingManager");
        String protocol = dataSettings.get ("protocol");

        // Returns a Vector whose elements are PELeaf arrays, one per type. The meaning of the true
        // flag is defined in the base. An empty Vector fires no URL at all.
        Vector vectByTypes = super.getSelectionByTypes (objectSelection, true);
        for (int i = 0; i < vectByTypes.size (); i++)
        {
            // Each element is cast to PELeaf[]. An element of any other type would throw
            // ClassCastException.
            PELeaf [] oneTypeSelection = (PELeaf []) vectByTypes.elementAt (i);

            // _portalObject is derived from the whole group, and InstanceName from the group's
            // first leaf, so each group must hold at least one leaf. Example: leaves of two
            // different types yield two groups and two URLs.
            String url = new StringBuffer ().append (protocol).append ("casta/type.com.lanvebex.catweb.classicVPM1.vpmProduct.RunCommandVpmProduct")
                .append ("?ShowStatus=true")
                .append ("&toolbar=false")
                .append ("&_portalCommandName=EditMultiObject.SU")
                .append ("&_portalObject=").append (VPMCustomMenuItem.GetValueForParameter (oneTypeSelection, "DATA_STORE_KEY"))
                .append ("&InstanceName=").append (VPMCustomMenuItem.GetValueForParameter (oneTypeSelection [0], "INSTANCE_NAME"))
                .toString ();

            // A fresh helper fires each group's URL before the next group is processed.
            ApplicationPortalURLHelper helper = new ApplicationPortalURLHelper ();
            helper.firePortalURLEvent (url);
        }
    }


    //===================================================================================
    public boolean AmISelected (String [] language)
    {
        //===================================================================================
        trace.println ("VPM1Command_EditMultiObject::AmISelected");
        // Delegates unchanged to the base check for the given language array.
        return super.AmISelected (language);
    }

}
