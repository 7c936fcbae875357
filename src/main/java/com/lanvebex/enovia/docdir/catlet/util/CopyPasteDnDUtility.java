/*
 * Decides whether dropped or pasted nodes fit a target node and, when asked to carry the operation
 * out, announces each accepted pair to registered listeners as a GenericEvent with a numeric code.
 * isPasteValid, paste and drop all go through doPasteDrop. It picks a rule set by the target's
 * type and tests each source flavor's type against it. A cut flag, set by callers through setCut,
 * changes how documents dropped on the document root are reported, and it is cleared when a pass
 * runs to its end.
 */
package com.lanvebex.enovia.docdir.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.docdir.catlet.event.GenericEvent;
import com.lanvebex.enovia.docdir.catlet.event.GenericEventListener;
import com.lanvebex.enovia.docdir.catlet.object.DocumentNode;
import com.lanvebex.enovia.util.EnoviaLanguage;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Vector;

/**
 * <b> CopyPasteDnDUtility  </b>
 * This Class Performs validation for Copy Paste,Cut Copy Drag& Drop operations
 *
 */
public class CopyPasteDnDUtility {
    
	// **************** Fields ******************
	private Vector GenericListeners=new Vector(0);
	/**
	 * Set by callers before a paste or drop; doPasteDrop reads it only for the document root
	 * target and resets it to false when it reaches its end.
	 */
	private boolean isCut = false;
	// ********************************************
	
 // *************************************************************************************
    // *************************************************************************************
    //                        PASTE AND DROP - PUB
    // **********************************************************************************************
    // **********************************************************************************************
    
    public boolean isPasteValid(XNode target, XNodeFlavor[] sources)
    {
        // Check mode: returns true at the first compatible source and fires nothing.
        return doPasteDrop(target,sources,false);
    }

    public boolean paste(XNode target, XNodeFlavor[] sources)
    {
        // In execute mode no branch returns early, so paste and drop fire an event for every
        // compatible source and then return false.
        return doPasteDrop(target,sources,true);
    }

    public boolean drop(XNode target, XNodeFlavor[] sources)
    {
        return doPasteDrop(target,sources,true);
    }
// **********************************************************************************************
// MANAGE DOCUMENTS COPY PASTE
// **********************************************************************************************    
    private boolean doPasteDrop(XNode target, XNodeFlavor[] sources, boolean execute)
    {
        if(target==null ||sources==null) return false;
        org.omg.CORBA.Object uriObject=null;
        
        // get the type of the target node
        String sourceType =  target.Type;
        XNode[] tempNode = null;
        // Read once per call; it decides between events 14 and 13 for drops on the document root.
        boolean isCatalogContext = DocDirUtil.getFromCatalogs();
        
        for(int j=0;j<sources.length;j++){
        	
            // get the node and the type of the dropped flavor
            XNode sourceXnode = DocDirUtil.convertXNodeFlavorToXNode(sources[j]);
            String targetType = sources[j].getType();
            
            // if the target is  Document Revision or a Document File (Physical Dcument )
            if(sourceType.equals("ENOVIA_VPMDocumentRevision") || sourceType.equals("ENOVIA_VPMDocFile")){
                if( targetType.equals("ENOVIA_VPMDocumentRevision") || targetType.equals("ENOVIA_VPMDocFile") ){
                     // A template target refuses the drop. In execute mode the user gets a
                     // message; in check mode the source is skipped silently and the loop moves on
                     // to the next one.
                     if (isTemplate(target)) {
                         if (execute)
                             CommonSupport.sendNonAckMessage(1, EnoviaLanguage.DocumentDirectorRB.getString("dropFailTemplate"));
                     }
                     else {
                         DocDirUtil.trace.println("Documents:Source object and Target object are compatible");
                         // A document or file on a document or file gives event 16, carrying the
                         // target then the source.
                         if(execute==false) return true;
                         else fireGenericEvent(16, new XNode[]{target,sourceXnode});
                     }
                }
                else DocDirUtil.trace.println("Documents:Source object and Target object are not compatible");
            }
            
            // if the target is a TOC
            else if(sourceType.equals("ENOVIA_VPMTOCVersion")){
                // A TOC accepts only documents and files; event 9 carries the target then the
                // source.
                if( targetType.equals("ENOVIA_VPMDocumentRevision") || targetType.equals("ENOVIA_VPMDocFile") ){
                     DocDirUtil.trace.println("TOC:Source object and Target object are compatible");
                     if(execute==false) return true;
                     else fireGenericEvent(9,new XNode[]{target,sourceXnode});
                }
                else DocDirUtil.trace.println("TOC:Source object and Target object are not compatible");
            }
            
            
            // if the target is a Folder
            else if(sourceType.equals("ENOVIA_VPMTPFolderVersion")){
                // A folder accepts documents, files, TOCs and other folders, giving event 5.
                if( targetType.equals("ENOVIA_VPMDocumentRevision") || targetType.equals("ENOVIA_VPMDocFile") || targetType.equals("ENOVIA_VPMTOCVersion") || targetType.equals("ENOVIA_VPMTPFolderVersion") ){
                     DocDirUtil.trace.println("Folders:Source object and Target object are compatible");
                     if(execute==false) return true;
                     else fireGenericEvent(5,new XNode[]{target,sourceXnode});
               }
                else DocDirUtil.trace.println("Folders:Source object and Target object are not compatible");
            }
            
            // if the target is a catalog description
            else if((sourceType.equals("CATCatalogChapter") || sourceType.equals("CATCatalogDescription")||sourceType.equals("displaytypenodecatalog"))){
                // A target whose first Nodes entry has derived type Aspect accepts nothing.
                if ( target.Nodes[0].DerivedType.equals("Aspect") ) {
                   DocDirUtil.trace.println("Catalogs:Source object and Target object are not compatible");
                }
                else{

                    DocumentNode docNode = new DocumentNode(target,target.Nodes[0],"","");
                    // A non-empty SubTyp_65 value on the target's first node also blocks the drop.
                    String refiled = docNode.getValue("SubTyp_65");
                    if( !refiled.equals("") && !refiled.equals(null))  DocDirUtil.trace.println("Catalogs:Source object and Target object are not compatible");
                    else {
                        if(execute==false) {
                                DocDirUtil.trace.println("Catalogs:Source object and Target object are compatible");
                                return true;
                        }
                        else {
                                tempNode = new XNode[2];
                                tempNode[0] = target;
                                tempNode[1] = sourceXnode;
                                // Any source type is accepted here: catalog chapters, descriptions
                                // and catalog display nodes give event 28, and everything else
                                // gives event 10.
                                if (targetType.equals("CATCatalogChapter")|| targetType.equals("CATCatalogDescription")||targetType.equals("displaytypenodecatalog") )
                                   fireGenericEvent(28, tempNode);
                                else
                                fireGenericEvent(10,new XNode[]{target,sourceXnode}) ;
                        }
                    }
                }
            }
            
            // if the target is Document Root
            else if (sourceType.equals("displaytypenodedocumentroot") ) {
                
                // A document or file copied to the root outside the catalog context gives event
                // 14. The same source, when cut or in the catalog context, fails this test and
                // gives event 13, as do TOCs and folders. Both events carry only the source node.
                if ((!isCatalogContext ) && (!isCut) && (targetType.equals("ENOVIA_VPMDocumentRevision") || targetType.equals("ENOVIA_VPMDocFile")) ){
                    DocDirUtil.trace.println("Folder root:Source object and Target object are  compatible");
                    if(execute==false) return true;
                     else fireGenericEvent(14,new XNode[]{sourceXnode});
                }
                else if( targetType.equals("ENOVIA_VPMDocumentRevision") || targetType.equals("ENOVIA_VPMDocFile") || targetType.equals("ENOVIA_VPMTOCVersion") || targetType.equals("ENOVIA_VPMTPFolderVersion") ){
                     DocDirUtil.trace.println("Folder root:Source object and Target object are  compatible");
                     if(execute==false) return true;
            		 else fireGenericEvent(13,new XNode[]{sourceXnode});
               }
               else DocDirUtil.trace.println("Folder root:Source object and Target object are not compatible");
            }
        }
		// Reached in check mode only when no source fits, so a true answer leaves the cut flag as
		// it was.
		setCut(false);
        return false;
    }
// ************************************************************************************************** 
	// every selection is accepted for cut, copy and drag
    public  boolean isCutCopyDragValid(XNode[] target) { 
    	return true;
	}
// ********************************************************************
	
	
	private void fireGenericEvent( int type  ,Object  userdata ) {

		Vector	listenersTemp = null;
		// Dispatches over a copy, so a listener can add or remove listeners while being notified
		// without disturbing this loop.
		listenersTemp = (Vector)GenericListeners.clone();
		GenericEvent ev = new GenericEvent(new Object(), type, userdata) ;

		for (int i = 0; i<listenersTemp.size(); i++) {
			((GenericEventListener)listenersTemp.elementAt(i)).genericDataChanged(ev);
		}
	}

	/**
	 * Adds a <I>GenericEventListener</I> to the generic event listener list.
	 */
	  public void addGenericEventListener(GenericEventListener listener) {
	 GenericListeners.addElement(listener);
	  }
	  
	  /**
	   * Removes a <I>GenericEventListener</I> from the generic event listener list
	   */
	  public void removeGenericEventListener(GenericEventListener listener) {
	 GenericListeners.removeElement(listener);
	  }
   
//  ********************************************************************
	
/**
 * This method checks whether ENOVIA_VPMDocFile is an existing template 
 * @param object of type XNode
 * @return true if object is an existing template, else false
 */	
	
	private  boolean isTemplate(XNode xNode){
		// Reads the template flag from the second entry of Nodes, so the target needs at least two
		// entries; the flag counts only when it equals TRUE ignoring case.
		Node tempNode = xNode.Nodes[1];
	 	String isTemplateVal =DocDirUtil.getAttributeValue(tempNode, "V508_IsTemplate");
	 	if(isTemplateVal!=null && isTemplateVal.equalsIgnoreCase("TRUE"))
	 		return true;	
		return false;	
	}	   
//  ********************************************************************
	 
	/**
	 * This method  set true if a node need to be cut 
	 * @param object of type Boolean
	 */	
	public void setCut(boolean isCut) {
		this.isCut = isCut;
	}
	
	/**
	 * This method  get a value if a node need to be cut or copied
	 * @return type Boolean
	 */
	public boolean getCut() {
		return isCut;
	}
}
