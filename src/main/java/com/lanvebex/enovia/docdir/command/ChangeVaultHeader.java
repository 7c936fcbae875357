/*
 * Enables or disables the change-vault command as the document tree selection changes.
 * setMasterCATlet registers the header with the DocumentCATlet and starts it disabled, cleanup
 * unregisters it, and docDirViewChanged applies the rules on each event. A single selection must
 * carry both lock flags, not be a catalog, root, iteration or format node, have a current XNode
 * with more than two nodes and not be external; a multiple selection needs every node to carry
 * both lock flags, be checked in and not be external. setEnablement keeps the submenu
 * representations in step, and updateMenu rebuilds a submenu from numbered transition values.
 */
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
 * The Change Vault Header of EDM Document.
 * It checks the lock state, check-in state and node type to enable the vault change.
 */
public class ChangeVaultHeader extends CmdHeader implements DocDirViewChgEventListener  {

    private CmdSubmenuRep ctxMenuRep;

    private CmdSubmenuRep menuRep;
    private DocumentNode currNode;
	private DocumentCATlet docCATlet;
    private boolean isMultiSelection = false;


	/**
	 * Constructor.
	 */
	public ChangeVaultHeader () {
		super();
	}  
  
	/**
	 * Sets the master CATlet and register listener.
	 * @param catlet The catlet
	 */
	public void setMasterCATlet(ICATlet catlet) {
	  super.setMasterCATlet(catlet);
	  docCATlet = (DocumentCATlet)getMasterCATlet();
	  docCATlet.addDocDirViewChgEventListener( this );
	  // Default state
	  setEnabled(false);
	}
  
	/**
	 * Cleans up this header by un-registering the listeners.
	 */
	public void cleanup() {
	  docCATlet.removeDocDirViewChgEventListener( this );
	  super.cleanup();
	}

	/**
	 * The document selection is checked for its state
	 * and the change vault command is enabled accordingly
	 * @param ev The DocDirViewChgEvent
	 */
	public void docDirViewChanged(DocDirViewChgEvent ev) {
		DocumentCATlet.trace.println("Entering StatusChangeHeader::docDirViewChanged()");
		boolean enabled = false;
    
		DocumentNode nodes[] = (DocumentNode[])ev.getEventData();

		// Events other than DOCUMENT_SELECTED leave the state unchanged for one or more nodes;
		// only an empty selection disables the command.
		if(nodes.length == 1) {      
			if(ev.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
				DocumentNode node = nodes[0];
                String isLocked = node.getStringValue("is_locked");
                String isMyLock = node.getStringValue("my_lock");
                // Either lock flag equal to "0" disables the command before any type test runs.
                if (isLocked.equals("0")) {
                  setEnabled(false);
                  return;
                }
                if (isMyLock.equals("0")){
                  setEnabled(false);  
                  return;
                }
				if( node == null) {
                    setEnabled(enabled);
					return;
				}
				String nodeType = node.getNode().Type;
				if (nodeType.equals("displaytypenodecatalog") || nodeType.equals("CATCatalogDescription")
						|| nodeType.equals("CATCatalogChapter"))  {
							setEnabled(enabled);
							return;
						}
                if (node.getNode().Type.equals("displaytypenodepartroot") || node.getNode().Type.equals("displaytypenodedocumentroot") ||
                    node.getNode().Type.equals("displaytypenodecatalogroot") || node.getNode().Type.equals("displaytypenoderoot") || (node.getNode().Type.equals("DOC_TREE_ROOT")))
                {
                    setEnabled(enabled);
                  return;
                }

				if( nodeType.equals("ENOVIA_VPMDocumentIteration") || nodeType.equals("ENOVIA_VPMDocumentIterationFormat")) {
                           setEnabled(enabled);
						return;
				}
				// The node-count test uses the catlet's current XNode, not the event's node.
				// Example: an XNode with three nodes passes, while one with two keeps the command
				// disabled.
				XNode pNode = docCATlet.getCurrentXNode();
				if( pNode.Nodes.length <= 2 ) {
                    setEnabled(enabled);
					return;
				}
				// Unlike the multiple-selection branch, this branch does not test the check-in
				// state.
				String strExternalFile =  node.getValue("V_IsExternal");
				if (strExternalFile.equals("TRUE"))
				{
                    setEnabled(enabled);
					return;
				}
				enabled = true;
				setEnabled(enabled);
			}
		} else 	if (nodes.length > 1) 
		{
			if(ev.getType() == DocDirViewChgEvent.DOCUMENT_SELECTED) {
				//First check for Locking status of all the documents
				for(int arrayIndex=0; arrayIndex<nodes.length; arrayIndex++)
				{
					// Any single node failing a lock, check-in or external test disables the whole
					// selection and ends the loop.
					DocumentNode node = nodes[arrayIndex];
					String isLocked = node.getStringValue("is_locked");
					String isMyLock = node.getStringValue("my_lock");
					String strchkinStatus = node.getValue("V_IsCheckedIn");
					String strExternalFile =  node.getValue("V_IsExternal");
					
					if (isLocked.equals("0")) 
					{
						setEnabled(false);
						return;
					}
					if (isMyLock.equals("0")){
						setEnabled(false);	
						return;
					}
					if (strchkinStatus.equals("FALSE")) 
					{
						setEnabled(false);	
						return;
					}
					if (strExternalFile.equals("TRUE"))
					{
						setEnabled(false);	
						return;
					}				
				}	
				DocumentNode node = nodes[0];
				if( node == null) {
					setEnabled(false);
					return;
				}
				// Both branches enable, so once every node passes the loop, a non-null first node
				// always enables the command.
				if (node.getNode().Type.equals("ENOVIA_VPMDocumentRevision") && node.isSheet() )
				{
                    setEnabled(true);
                   
				} else {				        
				        setEnabled(true);    
				}				
			}
		} else {
                setEnabled(enabled);
		}
	}

    /**
     * Sets validity and enabled state on the header and pushes the same state to the context and
     * menu-bar submenu representations and their UI components, skipping any that are null.
     */
    private void setEnablement( boolean fEnableState ) {
      setValid(fEnableState); 

      setEnabled(fEnableState);
  
      if( ctxMenuRep != null ) {
        ctxMenuRep.setEnabled(fEnableState);
        Component ctxMenuCmp = ctxMenuRep.getUI();
        if( ctxMenuCmp != null ) ctxMenuCmp.setEnabled(fEnableState);
      }
  
      if( menuRep != null ) {
        menuRep.setEnabled(fEnableState);
        Component menuCmp = menuRep.getUI();
        if( menuCmp != null ) menuCmp.setEnabled(fEnableState);
      }
    }
  
    /**
	 * Rebuild a menu with MenuItems
	 *
	 * @param menu The menu to be built 
	 */
		private void updateMenu(JMenu menu) {
			// Values are read as transition1, transition2 and so on, and the first empty value
			// ends the loop. Example: non-empty transition1 and transition2 with an empty
			// transition3 give two menu items. currNode must be set before the call.
			int index = 1;
			
			if( menu.getItemCount() > 0 ) {
				menu.removeAll();
			}
	
			boolean lastMenuItem = false;
			
			while( lastMenuItem == false ) {
					String transitionName = currNode.getValue("transition"+index);
				if( transitionName.length() > 0 ) {
					JMenuItem menuItem = new JMenuItem( transitionName );
					// Each item sends its clicks to this header's action listener.
					menuItem.addActionListener(this);
					menu.add( menuItem );
				} else {
					lastMenuItem = true;
				}
				++index;
			}
	
			// Menu could be empty so it has to be disabled
			if( menu.getItemCount() > 0 && !isMultiSelection) 
			{
			setEnablement(true);
			}
			else 
			{
			setEnablement(false);
		}
		}  
}
