package com.lanvebex.catweb.classicVPM1.appDriver.vpm1Command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.classicVPM1.appDriver.VPMEditor;
import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * VPM1Command_VPMEditor
 */
public class VPM1Command_VPMEditor extends VPM1CommandItem {
    /**
    * Logs for debugging purpose
    */
    private static Trace trace = Trace.getInstance("VPM1CommandClass");

    public VPM1Command_VPMEditor() {
        super("VPM1Command_VPMEditor");
        trace.println("VPM1Command_VPMEditor");
        initParameters();
    }

    public VPM1Command_VPMEditor(String portalCommandName) {
        super(portalCommandName);
        trace.println("VPM1Command_VPMEditor");
        initParameters();
    }

    private void initParameters() {
	    trace.println("VPM1Command_VPMEditor::initParameters");
        setObjectTypes(8);
        setObjectDepth(4);
        setMultiSelection(1);
        setServerLevel("ANY");
        // The startup name is "Create", even though the command opens an existing document.
        setServerStartup("Create");
    }

    /** 
     * This method returns true/false depending upon if the command is 
     * applicable/valid for the data type for multiple items.
     * Only text documents can be opened in the editor.
     *
     * @param pElems PELeaf[]
     */
    public boolean IsDisplayableFor(PELeaf[] pElems) {
	    trace.println("VPM1Command_VPMEditor::IsDisplayableFor");
        boolean bDisplay = super.IsDisplayableFor(pElems);
		// The editor must also be enabled in the VPM settings; when it is not, the extension is
		// never checked.
		bDisplay = bDisplay && vpmSettingsServices.isVPMEditorRequired();
        if (bDisplay) {
            // The extension test reads only the first element, so a multiple selection is shown
            // whenever the first item is a txt file, in any letter case.
            if (pElems[0].getExtension().compareToIgnoreCase("txt")!=0) bDisplay = false;
        }
        return bDisplay;
    }

    /**
     * Opens the first selected document in the VPM editor.
     * 
     * @param pElems PELeaf[]
     * @param params String[]
     */
    public void Run(PELeaf[] pElems, String[] params) {
	    trace.println("VPM1Command_VPMEditor::Run");
        // The editor is built from the first selected element only, and the new instance is not
        // kept here.
        new VPMEditor(pElems[0]);
    }

    /** 
     * Checks to see if the object this method is being called on
     * is selected by the given path;
     * 
     * @param selpath String[]
     */
    public boolean AmISelected(String[] selpath) {
	    trace.println("VPM1Command_VPMEditor::AmISelected");
        return super.AmISelected(selpath);
    }
}
