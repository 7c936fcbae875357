/*
 * Wraps one XNode as a Swing tree node of the part editor and keeps some server state beside it:
 * the lock owner, the configured view, the current action and the current modification. Tree
 * identity comes from the XNode alone, because equals and hashCode delegate to it. Two node
 * objects built for the same XNode therefore compare equal, and removal by object in the tree sub
 * model relies on that. The lock methods compare the stored owner with the user of the current
 * logon event to decide whether this user may edit the node.
 */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.util.VpmNode;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;


/**
 * Node of the part editor tree; as a VpmNode it keeps its expanded state. Its user object is
 * the XNode of the part (or of the assembly relation) it shows; it also keeps the lock owner
 * read from the server, the configured view (CV) of the part and the current action it is
 * captured in.
 */
public class partTreeNode extends VpmNode
{
    /** Lock owner as given by partEditorModel.getLockState; null or empty when not locked. */
    private String lockOwner = null;

    /** Configured view of the part, null when the part is not configured. */
    private XNode cv = null;

    /** Action the modifications of this part are captured in, null when none. */
    private XNode currentAction = null;

    /** Current modification of the configured part, null when none. */
    private BaseObject currentMod = null;

    /**
     * Creates a tree node for the given XNode.
     */
    public partTreeNode(XNode xnode)
    {
        super();
        setUserObject(xnode);
    }

    /**
     * Returns the XNode held by this node.
     */
    public XNode getXNode()
    {
        Object o = getUserObject();
        // The user object can be replaced through setUserObject with any type, so a value that is
        // not an XNode gives null here instead of a ClassCastException.
        return (o instanceof XNode) ? (XNode) o : null;
    }

    /**
     * Returns the last Node of the XNode path, ie the object itself.
     */
    public Node getNode()
    {
        XNode xnode = getXNode();
        // Nodes is the path of the XNode and its last entry is the object itself: for the path [A,
        // B, C] the result is C. A missing or empty path gives null rather than an index error.
        if (xnode == null || xnode.Nodes == null || xnode.Nodes.length == 0)
            return null;
        return xnode.Nodes[xnode.Nodes.length - 1];
    }

    /**
     * Returns the type of the XNode ("PART_TREE_ROOT" for the root of the tree).
     */
    public String getType()
    {
        XNode xnode = getXNode();
        return (xnode == null) ? null : xnode.Type;
    }

    /**
     * Stores the lock owner of the object (null or empty when it is not locked).
     */
    public void setLockInfo(String lockOwner)
    {
        this.lockOwner = lockOwner;
    }

    /**
     * Returns the lock owner (null or empty when the object is not locked).
     */
    public String getLockUser()
    {
        return lockOwner;
    }

    /**
     * Returns true when the object is locked, by anybody.
     */
    public boolean isLocked()
    {
        // An owner made only of spaces counts as unlocked: "  " trims to length 0, so the result
        // is false.
        return lockOwner != null && lockOwner.trim().length() > 0;
    }

    /**
     * Returns true when the object is locked by another user than the one logged on.
     */
    public boolean isLockedbyother()
    {
        if (!isLocked())
            return false;
        // When there is no logon event or no user name, any lock is treated as held by another
        // user, so the node stays read-only.
        LogonEvent logon = CommonSupport.getLogonEvent();
        String user = (logon == null) ? null : logon.getUserName();
        // The comparison ignores case and surrounding spaces: owner " USER1 " and user "user1" are
        // the same holder, so the result is false.
        return user == null || !lockOwner.trim().equalsIgnoreCase(user.trim());
    }

    public XNode getCV()
    {
        return cv;
    }

    public void setCV(XNode cv)
    {
        this.cv = cv;
    }

    public XNode getCurrentAction()
    {
        return currentAction;
    }

    public void setCurrentAction(XNode currentAction)
    {
        this.currentAction = currentAction;
    }

    public BaseObject getCurrentMod()
    {
        return currentMod;
    }

    public void setCurrentMod(BaseObject currentMod)
    {
        this.currentMod = currentMod;
    }

    /**
     * Two tree nodes are equal when they show the same XNode.
     */
    public boolean equals(Object o)
    {
        if (this == o)
            return true;
        if (!(o instanceof partTreeNode))
            return false;
        XNode mine = getXNode();
        XNode other = ((partTreeNode) o).getXNode();
        // A node with no XNode equals only itself, through the identity check above, and never
        // another node, even one that also has no XNode.
        return mine != null && mine.equals(other);
    }

    public int hashCode()
    {
        XNode xnode = getXNode();
        // This keeps hashCode consistent with equals. Nodes with equal XNodes hash alike, and a
        // node without an XNode falls back to the identity hash, which matches its identity-only
        // equality.
        return (xnode == null) ? System.identityHashCode(this) : xnode.hashCode();
    }

    /**
     * Text shown in the tree: the name of the XNode.
     */
    public String toString()
    {
        XNode xnode = getXNode();
        // A node without an XNode shows empty text in the tree.
        return (xnode == null) ? "" : xnode.Name;
    }
}
