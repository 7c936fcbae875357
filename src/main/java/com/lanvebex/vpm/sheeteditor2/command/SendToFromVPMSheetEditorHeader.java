package com.lanvebex.vpm.sheeteditor2.command;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.sheeteditor.VPMSheetEditorCATlet;

/**
 * Supplies the rows selected in the sheet editor as the documents for the send-to command.
 */
public class SendToFromVPMSheetEditorHeader extends SendToEditorCommandHeader
{
	/** Trace */
	private Trace trace = Trace.getInstance("SheetEditor");
	
    /**
     * Method called on CATlet instance creation after setMasterCATlet is called <br>
     * Override this method to make initialization on CATlet creation <br>
     */
    public void setMasterCATlet(ICATlet tlet)
    {
        super.setMasterCATlet(tlet);
    }

    /**
     * Method called on CATlet Removal after start and stop are called<br>
     * Override this method to make cleanup on CATlet destruction <br>
     */
    public void cleanup()
    {
        super.cleanup();
    }

    /* (non-Javadoc)
     * @see com.lanvebex.vpm.editor.command.SendToEditorCommandHeader#getSelectedDocuments()
     */
    public EnovDataSource[] getSelectedDocuments()
    {
        VPMSheetEditorCATlet project_catlet = (VPMSheetEditorCATlet)getMasterCATlet();

        XNode Xnodedoc[];

        Xnodedoc = project_catlet.getSheetEditor().getSelectedXNodes();

        // Null, not an empty array, is returned when nothing is selected.
        if (Xnodedoc == null)
        {
            return null;
        }

        EnovDataSource documents_selection_bis[] = new EnovDataSource[Xnodedoc.length];
        
        trace.println("SendToFromVPMSheetEditorHeader::getSelectedDocuments");

        for (int i = 0; i < documents_selection_bis.length; i++)
        {
            // Each data source wraps the selected node with its own Type; the second argument is
            // always null here.
            documents_selection_bis[i] = new EnovDataSource(Xnodedoc[i], null, Xnodedoc[i].Type);
        }

        return documents_selection_bis;
    }

}
