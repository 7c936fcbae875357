/*
 * Wraps a PSNTreeNode as a graph node. The label comes from the alias plus any lock info, and the
 * icon and background come from the node's "icon" and "background" properties. The constructor
 * fills the label, then the icon and color, and then, when the MML expand setting is on, walks the
 * data store down the node's instance path and fetches children on demand. It refreshes the root's
 * bookmark tree only if a fetch happened. Subclasses override updateLabel and setBGColor, and
 * those overrides run from this constructor.
 */
package com.lanvebex.catweb.tree.vpm1impactgraph;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmSettingsServices;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTreeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;
import com.lanvebex.catweb.databackend.resourcemanager.BookmarkTreeManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataDriverManager;
import com.lanvebex.catweb.databackend.resourcemanager.DataGlobalDirectoryServer;
import com.lanvebex.catweb.databackend.resourcemanager.dataObjectStore;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tree.vpmgraph.VPMTree;
import com.lanvebex.catweb.tree.vpmgraph.VPMTreeNode;
import com.lanvebex.psn.interfaces.PSNTreeNode;

import java.awt.Color;
import java.awt.Image;
import java.util.Enumeration;
import java.util.Vector;

public class VPM1ImpactGraphNodeRenderer
extends VPMTreeNode
{
    public static final String NODE = "Node";
    public static final String LINK = "Link";

    /**
     * Subclasses overwrite this, as the link renderer sets LINK.
     */
    protected String myType = NODE;    // NODE or LINK
    protected PSNTreeNode _psnTreeNode = null;
    private static Trace treeTrace = Trace.getInstance("VPM1ImpactGraphNode");
    /**
     * Changed only through setOpened; close does not reset it.
     */
    private boolean opened=false;

    public VPM1ImpactGraphNodeRenderer (PSNTreeNode psnTreeNode) 
    {
        super();

        treeTrace.println("VPM1ImpactGraphNodeRenderer::VPM1ImpactGraphNodeRenderer ");
 
        // With no PSN node, the label, icon and expansion steps are all skipped.
        if (psnTreeNode == null)
            {
              return;
            }

        setPSNTreeNode(psnTreeNode);

        updateLabel ();
        updateIconAndColor ();
        expandIfNeeded();
    };

    public void setPSNTreeNode (PSNTreeNode psnTreeNode)
    {
        this._psnTreeNode = psnTreeNode;
    }

    public PSNTreeNode getPSNTreeNode ()
    {
        treeTrace.println("VPM1ImpactGraphNodeRenderer::getPSNTreeNode " + this.getLabel());
        return _psnTreeNode;
    }

    public String getType ()
    {
        return this.myType;
    }

    /**
     * Set the parent vpm tree for this node.
     */
    public void setTree(VPMTree tree) 
    {
            treeTrace.println("VPM1ImpactGraphNodeRenderer::setTree " + this.getLabel());
            super.setTree(tree);
    }
    
    public void setFocus (boolean focus)
    {
        // Focus requests on invisible nodes are ignored.
        if (isVisible ()) {
            super.setFocus(focus);
        }
    }

    public void updateLabel() 
    {
        String newLabel, additionnal;
        treeTrace.println("VPM1ImpactGraphNodeRenderer::updateLabel ");
        if (_psnTreeNode != null) {
            newLabel = this._psnTreeNode.getAlias();

            // append the lock information on a second line
            additionnal = this._psnTreeNode.getLockInfo();
            if (additionnal != null && additionnal.length() > 0) {
                // Lock info goes on a second line, so alias "A" with lock info "L" gives "A\nL".
                newLabel = newLabel + "\n";
                newLabel = newLabel + additionnal;
            }
            setLabel(newLabel);

        } else {
            setLabel("");
        }
    }

    public void refresh ()
    {
        treeTrace.println("VPM1ImpactGraphNodeRenderer::refresh");

        updateLabel();
        updateIconAndColor();
    }

    public void delete()
    {
        treeTrace.println("VPM1ImpactGraphNodeRenderer::delete");

        VPMTreeNode father = getFather();
        if (father != null)
        {
            father.cutChild(this);
        }
    }

    public void close() 
    {
          treeTrace.println("VPM1ImpactGraphNodeRenderer::close" + this.getLabel());

        // Drops all graph children but leaves the opened flag unchanged.
        setNoChildren ();
    }

    public void setOpened(boolean op) 
    {
          treeTrace.println("VPM1ImpactGraphNodeRenderer::setOpened" + op);

        opened = op;
    }

    public boolean isOpen() 
    {
          treeTrace.println("VPM1ImpactGraphNodeRenderer::isOpen = " + opened);

        return opened;
    }

    public void setNoChildren () 
    {
          treeTrace.println("VPM1ImpactGraphNodeRenderer::setNoChildren" + this.getLabel());

        if (childrenList != null) 
        {
            childrenList.clear();
            // Recomputes the node size after its children are removed.
            reinitSize ();
        }
    }

    public void updateIconAndColor()
    {

        treeTrace.println("VPM1ImpactGraphNodeRenderer::updateIconAndColor" + this.getLabel());

        PSNTreeNode psnTreeNode = getPSNTreeNode();

        if (psnTreeNode == null)
        {
            return;
        }

        // Icon
        String iconName = psnTreeNode.getProperty("icon");
        if (iconName != null)
        {
            Image img = ImageLoader.loadImagefromClassRoot(iconName);
            // Blocks until the image is loaded so the icon has its size when it is set.
            ImageLoader.waitForImage(img);
            setIcon(img);
        }

        // Background color
        String bgColorStr = psnTreeNode.getProperty("background");

        if (bgColorStr != null) 
        {
            // Color.decode accepts forms such as "#RRGGBB" or "0xRRGGBB" and throws
            // NumberFormatException on text it cannot parse.
            setBGColor(Color.decode(bgColorStr));
        }

    }
    public void setBGColor(Color BGColor) 
    {
        setColor(BGColor);
    }

    /**
     * Collects the nodes two levels away: the grandparent above, and the grandchildren reached
     * through each child. The level in between is skipped in both directions. A node without a
     * father and grandfather makes the getFather chain throw.
     */
    public Enumeration getNeighborNodes ()
    {
        Vector v = new Vector();
        VPMTreeNode n=getFather().getFather();
        v.add(n);

        VPMTreeNode[] nodes = getChildren ();
        for (int i=0; i<nodes.length; i++)
        {
            VPMTreeNode[] links = nodes[i].getChildren ();
            for (int j=0; j<links.length; j++)
            {
                v.add(links[j]);
            }
        }   

        return v.elements();
    }

    /**
     * MML: If expand all is set for MML then need to perform recurse expand.
    */
    private void expandIfNeeded()
    {
    	boolean btreeModeCrescivis = false;

    	btreeModeCrescivis = vpmSettingsServices.isMMLExpandRequired();


    	// Runs only when the setting asks for expansion and a PSN node is present.
    	if (btreeModeCrescivis && (_psnTreeNode != null)) {

    		boolean dsmStstCalled = false;

    		PSNTreeNode psnrootTreeNode = _psnTreeNode;

    		String rootuuid = psnrootTreeNode.getProperty("_VPMUuidRoot");
    		String path = psnrootTreeNode.getProperty("path");
    		String nodeuuid = psnrootTreeNode.getProperty("_VPMUuid");

    		if (rootuuid != null) {
    			treeTrace.println("root UUID = " + rootuuid);
    		}
    		if (path != null) {
    			treeTrace.println("PATH = " + path);
    		}

    		// Needs both the root UUID and the path. The path is a chain of instance UUIDs of 16
    		// characters each, walked from the root node in the data store.
    		if ((rootuuid != null) && (path != null)) {

    			DataDriverManager Driver = (DataDriverManager) DataGlobalDirectoryServer.get("DataDriverManager");
    			PENode rootNode = (PENode)dataObjectStore.get(rootuuid);
    			PENode currentNode = rootNode;
    			String currentUUID = "";
    			String nextPath = path;
    			PELeaf myNode = null;
    			PENode myRealNode = null;

    			// walk down the path, 16 characters per instance UUID
    			while (nextPath.length() > 0) {


    				// Fetches one level of children on demand before searching them, and records
    				// that a fetch happened.
    				if (currentNode.getChildren() == null) {
    					// Explode current node if its children are not retrieve
    					Driver.navigateObject2(currentNode, null, 1,
    							true, null);
    					dsmStstCalled = true;
    				}

    				// Consumes one 16-character UUID per step. A 32-character path, for example,
    				// resolves one child under the root and then one under that child, so the path
    				// length must be a multiple of 16.
    				currentUUID = nextPath.substring(0, 16);
    				nextPath = nextPath.substring(16, nextPath.length());
    				myNode = vpmTreeServices.findInstLeaf(currentNode, currentUUID);

    				if ((myNode != null) && (myNode instanceof PENode)) {
    					myRealNode = (PENode)myNode;
    					currentNode = myRealNode;
    				} else {
    					// Stops the walk when a UUID is not found or resolves to a leaf that is
    					// not a PENode. currentNode then stays at the last node resolved.
    					nextPath = "";
    				}

    			}


    			// This part test if nodes is a PART_LIST . If so do not EXPAND the node
    			boolean playExpand = true;

    			// A node whose UUID contains "PART_LIST" is not exploded further.
    			if (nodeuuid.indexOf("PART_LIST") >= 0) {
    				playExpand = false;
    			}

    			if (playExpand == true) {
                    PELeaf[] mychildren = null;
                    if (currentNode != null) {
                        mychildren = currentNode.getChildren();
                    }
                    
    			    if (mychildren == null) {

    				    // Explode current node if its children are not retrieve
    				    Driver.navigateObject2(currentNode, null, 1,
    						true, null);
    				    dsmStstCalled = true;
    			    }                        
    			}

    			// The root's bookmark tree is refreshed only when at least one navigateObject2
    			// call fetched data.
    			if (dsmStstCalled == true) {

    				// Refresh the bookmark tree of the root node if some expand was performed.
                    BookmarkTreeManager.getInstance().getCurrentTreeIF(rootNode).update();
                }
    		}
    	}

    }


}
