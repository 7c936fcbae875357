/*
 * Backs a send-to-editor command for catalog entries and standard part versions selected in the
 * document tree. setMasterCATlet registers the header for view-change events and tree
 * double-clicks, starts it disabled and caches the catalog model. docDirViewChanged stores the
 * first selected node and enables the command for catalog descriptions whose first sub-node is not
 * an Aspect, or for standard part versions. getSelectedDocuments later turns that stored node into
 * a one-element EnovDataSource array, resolving catalog items through their linked objects.
 * cleanup unregisters both listeners and drops the view and catalog references.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.CmdRep;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.enovia.catalogsearch.catalogtree.CatalogTreeController;
import com.lanvebex.enovia.catalogsearch.model.CatalogModel;
import com.lanvebex.enovia.docdir.catlet.DocumentCATlet;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEvent;
import com.lanvebex.enovia.docdir.catlet.event.DocDirViewChgEventListener;
import com.lanvebex.enovia.docdir.catlet.model.DocumentModel;
import com.lanvebex.enovia.docdir.catlet.object.DocDirDataSource;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.docdir.catlet.util.DocDirUtil;
import com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView;
import com.lanvebex.vpm.editor.command.SendToEditorCommandHeader;
import com.lanvebex.vpm.editor.object.EnovDataSource;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.awt.Container;
import java.util.Vector;

public class CatalogSendToEditorHeader extends SendToEditorCommandHeader implements DocDirViewChgEventListener{

  
  private DocumentCATlet docCATlet;
  private DocumentModel  dModel;
  private DocumentTreeView dView;
  private DocumentNode selectedNode_ = null;
  private DocumentNode masterNode;
  private DocumentNode vaultItem;
  private String extractedFile;
  private String mDocID;
  
  private boolean isCATIA=false;
  
  private static Vector vFile_ = new Vector();
  private CatalogTreeController controller_;
  private CatalogModel catalogModel_;
  

  /**
   * Returning null keeps this command off the toolbar; the menu bar gets no representation either.
   */
  public CmdRep createToolbarRep(Container owner) {
	  return null;
  }

  public CmdRep createMenuRep(Container owner) {
	  return null;
  }

  public void setMasterCATlet(ICATlet catlet) {
		  // The cast requires a DocumentCATlet; any other ICATlet throws ClassCastException before
		  // the superclass is set.
		  docCATlet = (DocumentCATlet)catlet;

	  super.setMasterCATlet(catlet);
	  dModel = (DocumentModel)((DocumentCATlet)getMasterCATlet()).getModel();
	  ((DocumentCATlet)getMasterCATlet()).addDocDirViewChgEventListener( this );
            
	    // Default state
	  setEnabled(false);
	  Class viewType = null;
	  // The catalog model is cached here; getSelectedDocuments returns null while it is null.
	  controller_ = docCATlet.getCatalogController();
	  catalogModel_ = controller_.getCatalogModel();
	  try {
		    // The tree view is looked up by its Class object; if the lookup throws, only the stack
		    // trace is printed and dView keeps its previous value.
		    viewType = Class.forName("com.lanvebex.enovia.docdir.catlet.view.DocumentTreeView");
		    dView =(DocumentTreeView)((DocumentCATlet)getMasterCATlet()).getSubView(viewType);
			} catch (Exception e) {
		    // Cannot force loading of class
		    		e.printStackTrace();
			}
	// Double-clicks in the tree view are reported to this header; cleanup removes the listener
	// again.
	dView.addDblClickListener(this);
  }
  
  	/**
	 * Builds a revision XNode from the second node of the given document XNode.
	 * @return the revision XNode, or the input XNode if it cannot be converted
	 */
	private XNode convertDocumentToRevision(XNode xnode) {
		XNode result = null;
		DocumentCATlet.trace.println("Converting document to revision");

		// The input needs at least two nodes; the one at index 1 gives the new XNode its Name and
		// Type and is also its only node. Example: an input with three nodes yields an XNode whose
		// Nodes array has length 1, holding the input's Nodes[1].
		if ( xnode != null && xnode.Nodes.length > 1 )
		{
			result = new XNode();
			result.Name = xnode.Nodes[1].Name;
			result.Type = xnode.Nodes[1].Type;
			result.Nodes = new Node[1];
			result.Nodes[0] = xnode.Nodes[1];
		}
		else
		{
			DocumentCATlet.trace.println("Document cannot be converted to revision, returning input XNode");
			result = xnode;
		}
			
		return result;
	}


  /**
   * Returns the data sources of the selected catalog item or standard part.
   * @return the data sources, or null if no linked object can be used
   */
  
   public EnovDataSource[] getSelectedDocuments()
   {
	  
	  XNode xNode = null;
   	  DocDirDataSource[] sources = new DocDirDataSource[1];   	  
   	  // The result always has length 1; its only entry stays null when no node is selected or the
   	  // node type matches neither branch below, so callers check the element as well as the array.
   	  EnovDataSource[] dataSource = new EnovDataSource[1];
			
		    // Get the current DocumentNode and XNode objects
		   if ( selectedNode_ != null)
		   {
		    xNode = DocDirUtil.getXNode(selectedNode_);
			  		    
		    
		    XNode[] xNodes = null;
			// Without a catalog model or an XNode nothing can be resolved, so null is returned
			// instead of an array.
			if (catalogModel_ == null) return null;
            
			if(xNode == null) return null;
			   
			
			// Catalog items are not opened themselves; the catalog model is asked for the object
			// each one links to, and that linked XNode is what goes into the data source.
			if(xNode.Type.equals("displaytypenodecatalog") || xNode.Type.equals("CATCatalogDescription") || xNode.Type.equals ("CATCatalogChapter")) {
				xNodes = new XNode[1];
				xNodes[0] = xNode;
				xNodes = catalogModel_.getLinkedObjectsProperties(xNodes);
				
				// The lookup reports that nothing is attached through these placeholder type and
				// name values, so they are tested before the result is used.
				if( (xNodes[0].Type.equals("EMPTY_NODE")) || (xNodes[0].Name.equals("EMPTY_NODE")) || (xNodes[0].Name.equals("NO_DATA"))) {
					DocumentCATlet.trace.println("Attached Object Not found");
					return null;
				}
				
				// The type is read before any conversion, so the data source is typed with the
				// linked object's own type even when its XNode is replaced by a revision.
				String nodeTypeName = new String( xNodes[0].Type );
				if( (nodeTypeName.equals("ENOVIA_VPMDocFile")) || (nodeTypeName.equals("ENOVIA_VPMDocSecuredFile")) || (nodeTypeName.equals("ENOVIA_VPMDocumentIterationFormat")) || ((nodeTypeName.equals("ENOVIA_VPMDocumentIteration"))) ) 
			    {
					// Document files, iterations and formats are reduced to their revision; a
					// chapter falls back to the selected node itself.
					xNodes[0] = convertDocumentToRevision( xNodes[0] );
				} else if ( nodeTypeName.equals("CATCatalogChapter")) {
					xNodes = new XNode[1];
					xNodes[0] = xNode;
				}
				
			    try {
				    dataSource[0]  =  new EnovDataSource( xNodes[0], null, nodeTypeName ) ;
				    }
				    catch (Exception e)
				    {DocumentCATlet.trace.println("Exception: " + e.toString() + " -instanciating EnovDataSource" );
				    // A failing constructor is traced and reported as null, the same as when no
				    // attached object is found.
				    return null;
				    }
			}
			   
			
			if (xNode.Type.equals("ENOVIA_ENOVStdPartVersion"))
		    {
				    // Standard part versions need no lookup; the selected XNode goes straight into
				    // the data source with its own type.
				    dataSource[0]= new   EnovDataSource(xNode, null, xNode.Type);
		   }
		   
		   
		   }

	    return dataSource;
	  }

	  /**
	   * The first node becomes the selection used by getSelectedDocuments; an empty array leaves
	   * no selection.
	   */
	  public void docDirViewChanged(DocDirViewChgEvent ev){
	   DocumentNode[] docNode = (DocumentNode[])ev.getEventData();
	   DocumentNode documentNode = docNode.length > 0 ? docNode[0] : null;
	   selectedNode_ = documentNode;
	   XNode xNode = documentNode != null ? documentNode.getXNode() : null;
	   if(xNode == null) {
           setEnabled(false);
           return;
       }
	   // Catalog descriptions are enabled unless the first sub-node's derived type is Aspect;
	   // every type other than these and standard part versions, chapters included, leaves the
	   // command disabled.
	   if(xNode.Type.equals("displaytypenodecatalog")|| xNode.Type.equals ("CATCatalogDescription")) {
		   if( xNode.Nodes[0].DerivedType.equals( "Aspect" )) {
			   setEnabled(false);
		   } else {
   				setEnabled(true);
		   }
	   } else if(xNode.Type.equals("ENOVIA_ENOVStdPartVersion"))
	   { 
	     setEnabled(true);
	   }
	     else{
	    	 setEnabled(false);
	  }
	
	  }
	  
		
	  

	  public void cleanup() {
		  DocumentCATlet.trace.println("LaunchEditorHeadr::cleanup");
		  ((DocumentCATlet)getMasterCATlet()).removeDocDirViewChgEventListener( this );
		  // The double-click listener is removed while dView still refers to the view; the view is
		  // then cleaned up and released.
		  dView.removeDblClickListener(this);
		if( dView != null ) {
				dView.cleanup();
				dView = null;
		}
		// With the catalog model cleared, a later getSelectedDocuments call with a stored
		// selection returns null.
		catalogModel_         =null;
		controller_           =null;		  
	  }	  

}
