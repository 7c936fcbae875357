package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdSubmenuRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.command.CmdHeader;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Component;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * Menu header that enables the status-change command only when exactly one node is current and its
 * type is not a catalog, root or iteration type.
 */
public class StatusChangeHeader extends CmdHeader
implements DocDirViewChgEventListener
{
	private CmdSubmenuRep ctxMenuRep;
	private CmdSubmenuRep menuRep;

	private DocumentNode currNode;
	private DocumentCATlet docCATlet;
	private boolean isMultiSelection = false;

	public StatusChangeHeader(){
	}

	public void setMasterCATlet(ICATlet master){
		super.setMasterCATlet(master);
		docCATlet = (DocumentCATlet)this.getMasterCATlet();
		// The listener registered here must be removed in cleanup, or the CATlet keeps a reference
		// to this header.
		docCATlet.addDocDirViewChgEventListener(this);
		// The associated command stays disabled until the view changes.
		setEnabled( false );
	}
	
	public void cleanup(){
		docCATlet.removeDocDirViewChgEventListener(this);
		super.cleanup();
	}
	
	public void docDirViewChanged(DocDirViewChgEvent ddcve)
	{
		DocumentCATlet.trace.println( "Entering StatusChangeHeader::docDirViewChanged()" );
		boolean enablement = false;
		DocumentNode[] nodes = (DocumentNode[]) ddcve.getEventData();
		// A multi-selection or empty selection always disables the command.
		if(nodes.length == 1){
			int eventType = ddcve.getType();
			// current node changed
			if(eventType == 1){
				DocumentNode curDNode = nodes[0];
				if(curDNode == null){
					setEnabled( enablement );
					return;
				}
				String displayType = curDNode.getNode().Type;
				if(displayType.equals("displaytypenodecatalog") ||
				displayType.equals("CATCatalogDescription") ||
				displayType.equals("CATCatalogChapter") ||
				displayType.equals("displaytypenodepartroot") ||
				displayType.equals("displaytypenodedocumentroot") ||
				displayType.equals("displaytypenodecatalogroot") ||
				displayType.equals("displaytypenoderoot") ||
				displayType.equals("DOC_TREE_ROOT") ||
				displayType.equals("ENOVIA_VPMDocumentIteration") || 
				displayType.equals("ENOVIA_VPMDocumentIterationFormat")){
					setEnabled( enablement );
					return;
				}
				XNode xNode = curDNode.getXNode();
				// The command's status query keys on Nodes[1], so without it the command stays
				// disabled. The built DocumentNode is never read.
				if(xNode.Nodes.length < 2){
					setEnabled( enablement );
					return;
				}
				DocumentNode docNode = new DocumentNode(xNode, xNode.Nodes[1],
				"displaytypenodemasterrevision", "displaytypenodeformatfile");
				setEnabled( true );
			}
		}else{
			setEnabled( enablement );
		}
	}
	
	private void setEnablement( boolean enablement )
	{
		// Keeps the header validity, its own enablement and both menu representations in step.
		setValid( enablement );
		setEnabled( enablement );
		// if we've got a context menu, set its enablement too
		if( ctxMenuRep != null )
		{
			ctxMenuRep.setEnabled( enablement );
			Component comp = ctxMenuRep.getUI();
			if( comp != null ) comp.setEnabled( enablement );
		}
		// and the same goes for the menu
		if( menuRep != null )
		{
			menuRep.setEnabled( enablement );
			Component comp = menuRep.getUI();
			if( comp != null ) comp.setEnabled( enablement );
		}
	}
	
	private void updateMenu( JMenu menu )
	{
		// delete the current menu items
		if( menu.getItemCount() > 0 ) menu.removeAll();
		// add the set of valid items for this node
		int cnt = 1;
		boolean done = false;
		// Adds menu items for transition1, transition2 and so on, stopping at the first empty
		// value; a gap ends the list early.
		while( ! done )
		{
			String str = currNode.getValue( "transition"+cnt );
			if( str.length() > 0 )
			{
				JMenuItem menuItem = new JMenuItem( str );
				menuItem.addActionListener( this );
				menu.add( menuItem );
			}
			else
			{
				done = true;
			}
			cnt++;
		}
		// deal with the enablement of this header based on whether or not
		// a single document was selected
		if( menu.getItemCount() > 0  && ( ! isMultiSelection ) )
		{
			setEnablement( true );
		}
		else
		{
			setEnablement( false );
		}
	}
}
