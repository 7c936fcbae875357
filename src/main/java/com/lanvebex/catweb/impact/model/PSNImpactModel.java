package com.lanvebex.catweb.impact.model;

import com.lanvebex.catweb.accessmodel.resourcemanager.PortalAccessModel;
import com.lanvebex.catweb.base.catlet.model.CryptBlackBox;
import com.lanvebex.catweb.cdmaBOM.utils.versionComparator;
import com.lanvebex.catweb.cdmaBOM.utils.vpmDataServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmPAMServices;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.psn.event.PSNTreeModelEvent;
import com.lanvebex.psn.event.PSNTreeModelListener;
import com.lanvebex.psn.interfaces.PSNCommandManager;
import com.lanvebex.psn.interfaces.PSNTreeModel;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;
import java.util.Hashtable;
import java.util.Vector;

/**
 * A <CODE>PSNImpactModel</CODE> abstracts the internal volatile or persistent behavior of a MML Impact Analysis model.
 * It conforms to an peer  <CODE>Tree Model</CODE>  View, and manages storage and retrieving data from the back-end, MML server
 * The <CODE>PSNImpactModel</CODE>  uses some internal private classes (<CODE>PSNImpactNode</CODE>) 
 * to create its internal tree representation.
 * 
 * <P>
 * At this level, <CODE>PSNImpactModel</CODE> implements the <CODE>PSNTreeModel</CODE> interface.
 * The <CODE>PSNImpactModel</CODE> is a wrapper for Persistent/volatile <CODE>Tree Model</CODE>
 * of any MML Graph representation. For instance, a <CODE>PSNImpactModel</CODE> can represent the result of a 
 * recursive open.
 * <P>
 * @see com.lanvebex.psn.interfaces.PSNTreeModel
 * @see com.lanvebex.catweb.impact.model.PSNImpactNode
  */
public class PSNImpactModel implements PSNTreeModel {
	PSNCommandManager cmdManager = null;
	private Vector myListeners = null;
	private       PSNImpactNode _root =  null;
	private       Hashtable hExpandedNode = null;
	private       boolean _mustShowLocks = false;
	public PSNImpactModel() {
		super();
		myListeners = new Vector();
		hExpandedNode = new Hashtable();
	}
	public boolean mustShowLocks() {
	   return _mustShowLocks;
	}
	public void setShowLocks(boolean showL) {
		_mustShowLocks = showL;
	}
	public PSNTreeNode getRoot(String _stuff) {
		
		// _stuff is the object store key of a Hashtable with name, VPMUuid, type, graphId, PathID
		// and optionally VPMUuidRoot; a missing entry throws NullPointerException.
		Hashtable stuff = (Hashtable) dataObjectStore.get(_stuff);
		String theName = (String)stuff.get("name");
		String VPMUuid = (String)stuff.get("VPMUuid");
		/* Even clk a drv root, if the root title is not right, the interface did not know that the opened
		 * root is a driver root => have to ask to the PAM for the object's title (when name=dummy) 
	  	 */
		if ( versionComparator.compare(vpmDataServices.getVPMLevel(),"01.05.36") != 2) {
		   PortalAccessModel theCxt = null;
		   theCxt = vpmPAMServices.getPAM(); 
		   Hashtable fromoid = new Hashtable(); 
		   Hashtable fromres = new Hashtable();	
		   String prefix = new String("MRB");
		   fromoid.put("_Info", CryptBlackBox.cryptPassword(prefix+VPMUuid));  
		   fromres.put("_RootName", "");  
		   // The result is written into fromres under _RootName; a null result keeps the name from
		   // stuff.
		   theCxt.executeCommand("Init", "BasicContainer", fromoid, fromres);
		   String resultTitle = (String)fromres.get("_RootName");
		   if ( resultTitle != null)	 
		        theName= resultTitle;
		 }
		_root = new PSNImpactNode((String)stuff.get("type"), theName,VPMUuid,
			   											(String)stuff.get("graphId"),(String)stuff.get("PathID"));
		_root.setModel(this);
		_root.setProperty("typeRep","Root");
		/* Update 'graphRep' from GRZ (either Impacts On or Impacted By) */
		String szTitle = (String)stuff.get("type");
		_root.setProperty("graphRep",szTitle);
		/* When 'Impacted By' values must be reversed so expand in reverse mode;
		 * Because for each expand action it's normally expected 'Impacts On'! */ 
		if ( szTitle.equals("xImpacts") )
			_root.setProperty("_ExpandedMode","Impacted By");
		szTitle = (String)stuff.get("VPMUuidRoot");
		if ( szTitle != null)
		   _root.setProperty("_VPMUuidRoot",szTitle);			
		updateRoot(_root);	
		// retrieving children...	
		_root.children(1);
		return _root;
	} // END OF getRoot(String _stuff)
	
	public void updateRoot(PSNTreeNode _root) {
		// Copies the status into a property before updating the alias, so views that read
		// properties see it.
		_root.setProperty("DocumentStatus", _root.getDocumentStatus());
		if (_root instanceof PSNImpactNode) {
			((PSNImpactNode)_root).updateAlias();
		} // END of if
	} // END of updateRoot(PSNTreeNode _root)	
	public int getChildCount(PSNTreeNode parent) {
	    return parent.getChildCount();
	}
	public PSNTreeNode[] getChildren(PSNTreeNode parent,int iShowSubType) {
		PSNTreeNode[] result = null;
		if ( parent instanceof PSNImpactNode) {
		      PSNImpactNode aNode = (PSNImpactNode)parent;
	          boolean iscycle = (aNode.getProperty("Cycle") != null);
              // Cycle nodes are never expanded, so the caller gets null, not an empty array.
              if ( iscycle) 
                        return result;
               // Must be read before expand, which may change the node's state.
               boolean isexpandable = isExpandable(parent);
               if ( aNode == _root) 
                    hExpandedNode.clear();
               PSNTreeNode[] theChildren = aNode.expand();
               for (int i = 0; i < theChildren.length; ++i) {
                    // The key is UID plus path, so the same object reached by different paths is
                    // counted separately.
                    String key  = getKey((PSNImpactNode)theChildren[i]);
                    /* For efficiency it should not call the children method but touch to avoid alloc. */
                    if ( (hExpandedNode.get(key)) == null) {
                           ((PSNImpactNode)theChildren[i]).children(1,false);
                           hExpandedNode.put(key,theChildren[i]);
                    } else {
                    	   ((PSNImpactNode)theChildren[i]).children(1,true);
                           ((PSNImpactNode)theChildren[i]).setProperty("icon",((PSNImpactNode)hExpandedNode.get(key)).getProperty("icon"));
					}
               }
               result = theChildren;
               // A forced node is painted magenta once its children are shown.
               if ( !isexpandable) { // expanded
                    aNode.setProperty("background",Integer.toString(Color.magenta.getRGB())); 
                    aNode.setProperty("foreground",Integer.toString(Color.black.getRGB())); 
               }
		}
		else // other else e.g. MMLServerNode ...
	           result = parent.children(1);
 		return result;
	} // END of getChildren(PSNTreeNode parent,int iShowSubType)
    private String getKey(PSNTreeNode node) {
        return node.getUID() + node.getProperty("path");
    }
	public boolean isLeaf(PSNTreeNode child) {
	    return child.isLeaf();
	}
	public PSNCommandManager getCommandManager() {
		// Created lazily, one per model.
		if (cmdManager == null)			
		    cmdManager = new PSNImpactCommandManager(this);
		return cmdManager;
	}	
	public synchronized void addPSNTreeModelListener (PSNTreeModelListener listener) {
		if ( !myListeners.contains(listener)) myListeners.addElement(listener);
	}
	public synchronized void removePSNTreeModelListener (PSNTreeModelListener listener) {
		if ( myListeners.contains(listener)) myListeners.removeElement(listener);
	}
	/** Fires a new TreeModelEvent <code>aTreeModelEvent</code> to all registered listeners.
	 */	 
	public synchronized void firePSNTreeEvent(PSNTreeModelEvent aTreeModelEvent) {
		for (int i=0; i<myListeners.size(); ++i) ((PSNTreeModelListener)myListeners.elementAt(i)).treeModelEventPerformed(aTreeModelEvent);
	}
	/**
	 * Set up as a forced mode if needed either the nextNode or the previousNode.
	 * For efficiency one not know which node is expanded and then calls this method
	 * twice at the beginning at the expanded process.
     * @param previousNode the node at the beginning of the open/expand action.
     * @param nextNode the node that will be expanded.
	 */		
	public void setAsMultipleNode(PSNTreeNode previousNode,PSNTreeNode nextNode) { 
		// Only setNextAsForced runs here; setPreviousAsForced is not called.
		setNextAsForced(previousNode,nextNode);
	}
	protected void setPreviousAsForced(PSNTreeNode aNode,PSNTreeNode nextNode) {
		if ( aNode instanceof PSNImpactNode )	 {
             if ( nextNode instanceof  PSNImpactNode) {
					PSNImpactNode pNode = (PSNImpactNode)nextNode;
					PSNImpactNode aPSNNode = (PSNImpactNode)aNode;	
		    	   	boolean iscycle = (aPSNNode.getProperty("Cycle") != null);
                   	iscycle = iscycle || (nextNode.getProperty("Cycle") != null);
                   	if ( !iscycle) {
							Color nexpanded = PSNImpactNode.objExpandedColor;
							Color known = PSNImpactNode.objExpandableColor;
			    	   		if ( aPSNNode.isExpanded())  {                  		
                    			// The parent keeps its colors unless the child has no isExpandable
                    			// mark; the child always becomes "forced".
                    			if ( pNode.getProperty("isExpandable") == null) {
                    			   aPSNNode.setProperty("background",Integer.toString(nexpanded.getRGB())); 
                    			   aPSNNode.setProperty("foreground",Integer.toString(Color.black.getRGB())); // no more known children
            			        }
           	        			pNode.setProperty("background",Integer.toString(known.getRGB())); 
           	        			pNode.setProperty("foreground",Integer.toString(Color.white.getRGB())); 
        	            		pNode.setProperty("isExpandable","forced");
					   }
					   else { /* was not yet expanded */
                    			if ( aPSNNode.getProperty("isExpandable") == null) {
                    			   pNode.setProperty("background",Integer.toString(nexpanded.getRGB())); 
                    			   pNode.setProperty("foreground",Integer.toString(Color.black.getRGB())); // no more known children
            			        }
            			        else {
    		    	    	    		pNode.setProperty("background",Integer.toString(known.getRGB())); 
    		    	    	    		pNode.setProperty("foreground",Integer.toString(Color.white.getRGB())); 
    		    	    	    		pNode.setProperty("isExpandable","forced");
            			    	}
 						        aPSNNode.setProperty("background",Integer.toString(known.getRGB())); 
           	        		    aPSNNode.setProperty("foreground",Integer.toString(Color.white.getRGB())); 
        	            		aPSNNode.setProperty("isExpandable","forced");
						}		   	              
				   }
             }
		}
	}
	public boolean isExpandable(PSNTreeNode nextNode) {
		// Only the value "forced" makes a node non-expandable; any other value counts as
		// expandable.
		if ( nextNode.getProperty("isExpandable") != null)  { /* forced node */
			String expandable = nextNode.getProperty("isExpandable");
			if ( expandable.equals("forced")) return false;
		}
		return true;	
	} // END of isExpandable(PSNTreeNode nextNode)
	protected void setNextAsForced(PSNTreeNode aNode,PSNTreeNode nextNode) {
		if ( aNode instanceof PSNImpactNode ) {
              if ( nextNode instanceof  PSNImpactNode) {
                    	PSNImpactNode pNode = (PSNImpactNode)nextNode;
                    	PSNImpactNode aPSNNode = (PSNImpactNode)aNode;			
		    	   		boolean iscycle = (aPSNNode.getProperty("Cycle") != null);
                   		iscycle = iscycle || (nextNode.getProperty("Cycle") != null);
		  	   		if ( !iscycle ) {
							Color nexpanded = PSNImpactNode.objExpandedColor;
							Color known = PSNImpactNode.objExpandableColor;
			    	   		if ( aPSNNode.isExpanded())  {                  		
                    			if ( pNode.getProperty("isExpandable") == null) {
                    			   aPSNNode.setProperty("background",Integer.toString(nexpanded.getRGB())); 
                    			   aPSNNode.setProperty("foreground",Integer.toString(Color.black.getRGB())); // no more known children
            			        }
           	        			pNode.setProperty("background",Integer.toString(known.getRGB())); 
           	        			pNode.setProperty("foreground",Integer.toString(Color.white.getRGB())); 
        	            		pNode.setProperty("isExpandable","forced");
					   }
					   else { /* was not yet expanded */
					   		// If the parent was not yet expanded, it is marked as expanded only
					   		// when it has no isExpandable mark, and the child becomes forced.
					   		if ( aPSNNode.getProperty("isExpandable") == null) {
	                    		aPSNNode.setProperty("background",Integer.toString(nexpanded.getRGB())); 
    	                		aPSNNode.setProperty("foreground",Integer.toString(Color.black.getRGB())); 
					   		}
    		    	    	    pNode.setProperty("background",Integer.toString(known.getRGB())); 
    		    	    	    pNode.setProperty("foreground",Integer.toString(Color.white.getRGB())); 
    		    	    	    pNode.setProperty("isExpandable","forced");

						}		    	
				  }	    	
              }
		}
	}	
}
