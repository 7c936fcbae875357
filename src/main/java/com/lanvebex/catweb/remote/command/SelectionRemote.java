/*
 * Turns selection events for remote 3D documents into entries in the selection bag. It resolves
 * and caches the view's CORBA remote interface, finds the document's node, asks its CORBA model
 * for the child at the combined pick path, and wraps that element for the bag; cleanup drops the
 * cache.
 */
package com.lanvebex.catweb.remote.command;

import com.lanvebex.catweb.base.event.SelectionEvent;
import com.lanvebex.catweb.catlet.command.Selection;
import com.lanvebex.catweb.catlet.documents.DocumentNode;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.documents.Document;
import com.lanvebex.catweb.remote.model.CORBAElement3D;
import com.lanvebex.catweb.remote.model.CORBAModel3D;
import com.lanvebex.catweb.remote.model.CORBARemoteViewInterface;
import com.lanvebex.catweb.visu.nodes.Node;
import com.lanvebex.catweb.visu.scene.SelectableModel3DElement;
import com.lanvebex.catweb.visu.view.RemoteView;
import com.lanvebex.catweb.visu.view.View;

public class SelectionRemote extends Selection {

	/**
	 * Resolved lazily on the first usable event; null until then and again after cleanup.
	 */
	private CORBARemoteViewInterface interfaze=null;
	
	public void cleanup(){
	  interfaze=null;
	  super.cleanup();
	}
   
 	public void elementSelected(SelectionEvent sel){
    Trace.println("HookupRemoteSelection : elementSelected");
	 
    // The path name or "null" printed below finishes this trace line.
    Trace.print("HookupRemoteSelection : document= ");
     if(sel==null)
      return;
     if(manager==null)
      return;
	 Document doc=sel.getDocument();
	 if(doc!=null){
      Trace.println(sel.getDocument().getPathName());
      int[] pp=sel.getPath();
      // A null or empty pick path leaves the bag untouched.
      if(pp!=null && pp.length!=0){
      		if(interfaze==null){
      	   	  View view3D=catletView.getView3D();
      	   	  RemoteView rview3D=view3D.getRemoteView();
      	   	  // The if covers only the assignment; the null check below always runs, so a missing
      	   	  // remote view or a non-CORBA interface ends the call here.
      	   	  if(rview3D!=null && rview3D.getInterface()instanceof CORBARemoteViewInterface)
      		    interfaze=(CORBARemoteViewInterface)rview3D.getInterface(); 
      		    if(interfaze==null) return;
      		}

   	  		// Clearing comes before the lookup, so an exclusive event whose element cannot be
   	  		// resolved still empties the bag.
   	  		if(sel.isSelectionExclusive()){
    			   selectionBag.clear();
      		}

      		   // Assumes the document has a node in the manager's tree.
      		   DocumentNode node=manager.getRootNode().findDocument(doc); 
               if(node.getSceneNode() instanceof CORBAModel3D){ 
               	CORBAModel3D docModel3D=(CORBAModel3D)node.getSceneNode();
               	// The model's own pick path is prefixed to the event's relative path; only a
               	// CORBAElement3D result is added.
               	Node el=docModel3D.addChild(PickPathUtilities.concatenatePickPath(docModel3D.getPickPath(),pp));
               	if((el!=null && el instanceof CORBAElement3D)){
                 
                	SelectableModel3DElement modelElement=new SelectableModel3DElement((CORBAElement3D)el);
					
                	selectionBag.add(modelElement);
                 
    				// The refresh happens only after an element was actually added.
    				if(sel.isSceneToBeUpdated()){
      	   				catletView.getSceneViewer().refreshAll();
    				}
                	Trace.println("HookupRemoteSelection : element selected OK");
      		    }
      		  }
      }
	 }else 
        Trace.println("null");
 	
    return;
  }

}
