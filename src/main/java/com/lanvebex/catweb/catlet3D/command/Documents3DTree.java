package com.lanvebex.catweb.catlet3D.command;

import com.lanvebex.catweb.catlet.documents.DocumentManager;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.documents.DocumentsTree;

/**
 * <Documents3DTree> is a <DocumentsTree> whose leaf selections are
 * forwarded to the document manager.
 *
 *@see <DocumentsTree>
 **/
public class Documents3DTree extends DocumentsTree{

    /**
    * Constructor; registers the tree as a listener of the document manager.
    **/
  public Documents3DTree(DocumentManager dcMng, String masterCATletName, String rootIconFile){
       super(masterCATletName, rootIconFile, true);
       // The tree registers with the manager it is given; leaf selections are then forwarded
       // through the inherited manager field.
       dcMng.addDocumentManagerListener(this);
   }

  /**
   * leaves has been selected
   *@param nodes nodes selected
   **/
  protected void leavesSelected(DocumentNode[] nodes){
    if((nodes!=null)&&(nodes.length!=0)){
       // Selecting an empty or null set is a no-op, so the manager is never called with nothing to
       // do.
       manager.selectNodes(nodes,true,true);
    }
    return;
  }

  /**
   * leaves has been deselected
   *@param nodes nodes deselected
   **/


  protected void leavesDeselected(DocumentNode[] nodes){

    // Empty or null deselection is ignored, the same rule as for selection.
    if((nodes==null)||(nodes.length==0)) return;
    manager.selectNodes(nodes,false,true);
  }

}
