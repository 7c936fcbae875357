package com.lanvebex.enovia.variant.testServer;

import java.util.Vector;

/**
 * Abstract rule object.  Rule objects contain a set of attachments but
 * construct their own XNode representation.
 */
public abstract class RuleObject extends ServerObject {

    /**
     * Rule ENOVIA_OREXP node type.
     */
    public static final String OREXP_TYPE = "ENOVIA_OREXP";

    /**
     * Rule condition attribute name.
     */
    public static final String CONDITION_ATTR = "LITERAL_VALUE";

    /**
     * Rule description.
     */
    protected String desc;

    /**
     * Collection of attached product objects.
     */
    protected Vector attachments;

    /**
     * Construct a rule object with the specified ID.
     * @param id the object id
     */
    public RuleObject(String id) {
        super(id);
        attachments = new Vector(10);
    }

    /**
     * Attach the specified product object to this rule.
     */
    public void addAttachment(ProductObject node) {
        // Each product is attached at most once, compared by identity.
        if (!attachments.contains(node)) {
            attachments.addElement(node);
        }
    }

    /**
     * Remove the specified product object from the list of attached
     * objects.
     */
    public boolean removeAttachment(ProductObject node) {
        return attachments.removeElement(node);
    }

    /**
     * Return true if the specified object is attached to this rule.
     * @param node ProductObject the object
     * @return true if attached
     */
    public boolean isAttached(ProductObject node) {
        return attachments.contains(node);
    }

    /**
     * Return an array of the attached objects.
     * @return ProductObject[] the attached objects
     */
    public ProductObject[] getAttachments() {
        // Returns a new array on every call, so changes to the array do not affect the rule.
        ProductObject[] array = new ProductObject[attachments.size()];
        attachments.copyInto(array);
        return array;
    }
}
