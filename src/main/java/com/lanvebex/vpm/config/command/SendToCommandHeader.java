package com.lanvebex.vpm.config.command;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.ConfigTree.ConfigCATlet;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Send-To header that offers the master CATlet's modification XNode as the document to send.
 */
public class SendToCommandHeader extends com.lanvebex.vpm.editor.command.SendToEditorCommandHeader
{
	private Trace cmdTrace = Trace.getInstance("ConfigCATlet.COMMAND_TRACE");

public SendToCommandHeader()
{
	super();
	cmdTrace.println("SendToCommandHeader::SendToCommandHeader", 10);
	// Enabled from construction, unlike the other headers, which wait for events.
	this.setEnabled(true);
}

public void setMasterCATlet(com.lanvebex.catweb.base.catlet.ICATlet tlet)
{
	super.setMasterCATlet(tlet);
}



public com.lanvebex.catweb.base.catlet.CmdRep createToolbarRep(java.awt.Container container)
{
	// Returns null, so no toolbar representation is created for this header.
	return null;
}

public com.lanvebex.catweb.base.catlet.CmdRep createMenuRep(java.awt.Container container)
{
	// Returns null, so no menu representation is created for this header.
	return null;
}

/**
 * This method is called just before the Catlet associated with this CATlet command Header is
 * destroyed and only if this Catlet command Header has been initialized. The Catlet command may
 * implement this method to "free" unmanaged resources.
 *
 */
public void cleanup()
{
	super.cleanup(); 
}

/**
 *  @return the modification XNode of the master CATlet as the only selected document,<br>
 *     or null if there is none
 */
public com.lanvebex.vpm.editor.object.EnovDataSource[] getSelectedDocuments()
{
	cmdTrace.println("Entering SendToCommandHeader::getSelectedDocuments()");
	com.lanvebex.vpm.editor.object.EnovDataSource[] selectedDocs = null;
	// Assumes the master CATlet is a ConfigCATlet; any other type throws ClassCastException.
	XNode modModel = ((ConfigCATlet)getMasterCATlet()).getModXNode();
	if(modModel!=null){
		selectedDocs = new EnovDataSource[1];
		selectedDocs[0] = new EnovDataSource(modModel,null,modModel.Type);
		}
	cmdTrace.println("Leaving SendToCommandHeader::getSelectedDocuments()");
	return selectedDocs;
}
}
