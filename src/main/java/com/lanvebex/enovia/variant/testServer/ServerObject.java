package com.lanvebex.enovia.variant.testServer;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * Abstract server object.  All other server objects extend this class.
 */
public abstract class ServerObject {

    /**
     * DESCRIPTION attribute name.
     */
    public static final String DESCRIPTION_ATTR = "DESCRIPTION";

    /**
     * Identifier attribute name.
     */
    public static final String ID_ATTR = "ID";

    /**
     * Object identifier.
     */
    private byte[] uuid;

    /**
     * Identifier.
     */
    private String id;

    /**
     * The user that created the rule.
     */
    private String usr;

    /**
     * The user organization.
     */
    private String org;

    /**
     * Description.
     */
    private String desc;

    /**
     * Construct server object.
     * @param id the object id
     */
    public ServerObject(String id) {
        // The object registers itself in ObjectTable before its id is set, so the UUID does not
        // depend on the id. The table holds the object until removeObject is called.
        uuid = ObjectTable.addObject(this);
        this.id = id;
        desc = "";
        // User and organization are fixed values for every object.
        usr = "you";
        org = "org";
    }

    /**
     * Return the object identifier.
     * @return String the id
     */
    public String toString() {
        return id;
    }

    /**
     * Return the UUID of this object.
     * @return byte[] the object UUID
     */
    public byte[] getUUID() {
        return uuid;
    }

    /**
     * Return the identifier of this object.
     * @return String the object id
     */
    public String getID() {
        return id == null ? "" : id;
    }

    /**
     * Return the description of this object.
     * @return String the object description
     */
    public String getDesc() {
        return desc == null ? "" : desc;
    }

    /**
     * Set the description of this object.
     * @param desc String the description
     */
    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * Return the user for this object.
     * @return String the user
     */
    public String getUser() {
        return usr;
    }

    /**
     * Return the organization for this object.
     * @return String the organization
     */
    public String getOrg() {
        return org;
    }

    /**
     * Pack this object's attributes into the specified node.  Subclasses
     * must call this method prior to adding any attachments or siblings.
     * @param node Node the node to pack into
     */
    public void packNode(Node node) {
        node.UUID = getUUID();
        // A null id is sent as an empty string.
        node.Name = getID();
        NodeUtilities.setStringValue(node, ID_ATTR, getID());
        NodeUtilities.setStringValue(node, DESCRIPTION_ATTR, getDesc());
        NodeUtilities.setStringValue(node, "V_organization", getOrg());
        NodeUtilities.setStringValue(node, "V_user", getUser());
    }

    /**
     * Return an XNode representing this object and its attachments.
     * @return XNode the node
     */
    public abstract XNode getXNode();

    /**
     * Update the object with information in the specified XNode.
     */
    public void update(XNode node) {
        // The description is always taken from the last node, which is [1] for two-node rules and
        // [0] for single-node objects.
        setDesc(NodeUtilities.getStringValue(node.Nodes[node.Nodes.length - 1], DESCRIPTION_ATTR));
    }
}
