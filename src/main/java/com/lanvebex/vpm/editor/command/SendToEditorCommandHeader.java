/*
 * An abstract command behind the "Send To" context-menu entry, whose submenu lists the editors
 * that can open the selected documents. The submenu root is created once, on the first call to
 * createCtxMenuRep, and this object listens to it. When the root fires an action, the entries are
 * cleared and rebuilt by the superclass; when a menu item fires, the superclass launches that
 * editor. isValid decides whether the root is enabled, using the subclass's getSelectedDocuments,
 * a server check on product roots and the MIME registry. The other hooks default to unsupported.
 */
package com.lanvebex.vpm.editor.command;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.net.registry.PortalMIMECommand;
import com.lanvebex.catweb.base.net.registry.PortalMIMETypes;
import com.lanvebex.catweb.base.net.registry.PortalRegistry;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.singleIDL.command.ENOVServerFlags;
import com.lanvebex.vpm.util.EditorLanguage;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

public abstract class SendToEditorCommandHeader extends ChooseEditorCommandHeader 
	implements ActionListener{ 

	// private attributes
	private CmdSubmenuRep ctxMenuRep;

    /**
     * The listener is removed only if the submenu was ever created.
     */
    public void cleanup() {
		super.cleanup();
		if( ctxMenuRep != null )	ctxMenuRep.removeActionListener(this);
	}		


	protected static Trace SendToTrace = Trace.getInstance("SendTo");

	// abstract method which must be implemented by the client 
	// in order to get the objects selected by the user
	public abstract  EnovDataSource[] getSelectedDocuments();
	

	// default implementation: not supported
	public EnovDataSource[] getAssembliesForSelectedDocuments() throws Exception{
		// Subclasses that support assemblies override this method; the default always throws.
		SendToTrace.println("->SendToEditorCmdHdr:getAssembliesForSelectedDocuments : NOT_IMPL");
		throw new UnsupportedOperationException();
	}

	// default implementation: informs the user that this is not supported
	public void getLocksForUpdate() throws Exception {
		SendToTrace.println("->SendToEditorCmdHdr:getLocksForUpdate : NOT_IMPL");
		// The default shows the localized "not supported" message, filled in with the "for update"
		// token, and then throws a plain Exception so the caller's flow stops.
		CommonSupport.sendNonAckMessage(2,
			MessageFormat.format(EditorLanguage.getWidgetsString("VPMInteropSendToNotSupported.InfoMessage"),
			EditorLanguage.getWidgetsString("TOKEN_CATIA_V5_For_Update")));
		throw new Exception();
	}

	// default implementation only traces the call
	public void editorInvoked(EnovDataSource[] docs , String editorNLS) {
		SendToTrace.println("->SendToEditorCmdHdr:editorInvoked <"+editorNLS+">");
	}

    public CmdRep createCtxMenuRep(Container menu) {
		SendToTrace.println("createCtxMenuRep");

		// create Root of the SubMenu
		if( this.ctxMenuRep == null ) {
			this.ctxMenuRep = new CmdSubmenuRep(EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem"));
			ctxMenuRep.addActionListener(this);
		}

		// add ROOT in the workbench context menu
		if( (menu != null) && (ctxMenuRep.getUI() != null) )	menu.add(ctxMenuRep.getUI());
	

		// Enable/Disable the root of the submenu
		ctxMenuRep.setEnabled(isValid());
		return this.ctxMenuRep;


	}

    public void actionPerformed(ActionEvent event) {

    	SendToTrace.println(" actionPerformed");

	// A JMenuItem source means the user picked an editor entry; any other source, such as the
	// submenu root this object listens to, triggers a rebuild.
	if( event.getSource() instanceof JMenuItem ) {// editor invoked

		super.actionPerformed(event);

	} else {

		    CommonSupport.showWaitingCursor();
		    // remove all JMenuItem in the submenu
		    JMenu jmenu=(JMenu)(this.ctxMenuRep.getUI());

		    jmenu.removeAll();

	    	super.createCtxMenuRep((JComponent) this.ctxMenuRep.getUI() );
		    ctxMenuRep.setEnabled(isValid());

		    CommonSupport.hideWaitingCursor();
	}
	
	}
 
	public void start() {}

	public void stop() {}

    public void suspend() {
		stop();
    }

   	public void resume() {
		start();
    }

	public void setEnabled(boolean enabled) {
		SendToTrace.println("setEnabled ");

		// Mirrors the state onto the submenu root, if the root exists, before the superclass
		// records it.
		if (this.ctxMenuRep != null) this.ctxMenuRep.setEnabled(enabled);
		super.setEnabled(enabled);
	}


    /**
     * Returns false when there is no selection. Each non-null product-root entry is checked on the
     * server, and only the first check that returns normally counts. The final answer then depends
     * only on whether the first selected document's content type has at least one registered MIME
     * command.
     */
    public boolean isValid() {
		SendToTrace.println("SendToEditorCommandHeader.isValid()");
		
		
		EnovDataSource lEditorDataSourceArray[] = getSelectedDocuments();
		if((lEditorDataSourceArray != null) && (lEditorDataSourceArray.length > 0)) {
		// Check whether the selected document/assembly object is valid
			SendToTrace.println("  nbSel = " + lEditorDataSourceArray.length);

		int len1 = lEditorDataSourceArray.length;
		for (int index = 0; index < len1; index++) {

			if ( lEditorDataSourceArray[index] != null) {

			// With the client option active, getType and getDocContentType are called only when
			// tracing is active; otherwise they are called on every pass.
			if(ENOVServerFlags.isClientPCSOptActivated()) {
			if(SendToTrace.getActive()) {
			SendToTrace.println("  getType = " + lEditorDataSourceArray[index].getType());
			SendToTrace.println("  docType = " + lEditorDataSourceArray[index].getDocContentType());
			}
			 } else {
			SendToTrace.println("  getType = " + lEditorDataSourceArray[index].getType());
			SendToTrace.println("  docType = " + lEditorDataSourceArray[index].getDocContentType());
			
			
			}
			if(lEditorDataSourceArray[index].getType().equals("ENOVIA_VPMProductRootClass")) {
  				// A product root without an XNode makes the whole selection invalid at once.
  				XNode aUUID_XNr =lEditorDataSourceArray[index].getXNode(); 	 				

				if( aUUID_XNr==null ) {
					SendToTrace.println("  XNode is NULL !! ");
					return false;
				}

 			 	else
				SendToTrace.println("  XNode is working !! ");

	 				 
				byte [] aUUID = aUUID_XNr.getUUID();	
				ENOVIAppCommand appCmd=null;	
				try{
				appCmd = ENOVAppCommandFactory.createCommand("VDPGetXNode");
				// Param0 is the XNode UUID wrapped as an octet list, and Param1 is the object
				// type.
				appCmd.setParameter("Param0",new CATOctetList(aUUID));
				appCmd.setParameter("Param1",lEditorDataSourceArray[index].getType());
	
				if(appCmd.execute()==false) {
					SendToTrace.println("Invalid Object !! ");
					return false;
					}
				// Once one product root passes the server check, the loop stops, so any later
				// product roots in the selection are not checked.
				break;
		
			}
			catch(Exception e){
				// If creating or running the server command throws, the error is only printed and
				// the loop moves on to the next entry.
				e.printStackTrace();
			} 
			}
			}
			}
			


	    // Only element 0 decides the MIME test; a null first element makes the selection invalid
	    // even if other elements are set.
	    if(lEditorDataSourceArray[0] != null)
		{
		    String cType = lEditorDataSourceArray[0].getContentType();
		    if (cType != null) {
			// retrieve the defaut MIME command rep for this MIME type

		    PortalMIMETypes cMimeCommand =(PortalMIMETypes)null;


		    // Looks up the MIME type registered for the first document's content type.
		    cMimeCommand = PortalRegistry.getMIMETypesForType(cType);

				if (cMimeCommand!=null)
				 {
						PortalMIMECommand[] mimcommand = cMimeCommand.getCommandsList();
						if (mimcommand!=null)
						{
							
							SendToTrace.println("  cMimeCommand = <" + cMimeCommand + ">");

							// A type with zero registered commands gives false; with one or more
							// commands, for example a single editor, the selection is valid.
							if(mimcommand.length==0) {
								// No Editor registered for this type
								// Cannot be Sent to Editor
									return (false);
							}
							 else {
								SendToTrace.println("SendTo is Valid");
									return (true);	
							}
							 }	
							 else	{
									SendToTrace.println("  cMimeCommand is null");
						return(false);	
							}
				}
				else {
						return false;		
						}
		    } else {
			SendToTrace.println("cType is null");
				return (false);	
		    }
		} else {
			return (false);	
		}
		 }else {
				SendToTrace.println("SendTo is InValid,either document is null or not selected");
			 return (false);
		}

	  }


	public String getName() {
	    // The same localized key as the submenu label, so the command's name and its menu text
	    // always agree.
	    return EditorLanguage.getWidgetsString("VPMInteropActionSendTo.MenuItem");
	}

    }
