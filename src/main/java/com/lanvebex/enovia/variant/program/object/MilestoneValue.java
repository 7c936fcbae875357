/*
 * Holds the per-product values of one milestone. It keeps a tree of NVALUE, MILESTONE and
 * MILESTONEVALUE nodes plus a reference to the ProgramProduct it belongs to. Start date and range
 * are read and written as attributes of the NVALUE node, and a null value means the attribute is
 * removed. setUserObject clears a missing date and the -1 range sentinel in the same way Milestone
 * does. The compare methods give null-safe equality, and getCreateXNodeSeq packages the product,
 * milestone and value nodes as a three-element sequence, which requires the product to be set.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

/**
 * A <code>MilestoneValue</code> links a program milestone to a product(e.g. a BOM). It contains important properties (starting date, starting range) for each product node
 */
public class MilestoneValue extends ProgramObject {
    // the reference of the program product it belongs to
    private ProgramProduct product = null;

    /**
     * Built through ProgramFactory.createMilestoneValue, which assembles the three-node tree.
     */
    protected MilestoneValue(XNode xroot, ProgramProduct product) {
        super(xroot);
        this.product = product;
    }

    // methods
    public void setUserObject(Object o) {
        super.setUserObject(o);

        // A date attribute that reads back as null from getStartDate is removed outright, so later
        // reads and compares see it as absent.
        if (getStartDate() == null)
            setStartDate(null); // remove the attribute

        // a start range of NVALUE_NULLSTARTRANGE means no start range
        Number start = getStartRange();
        if (null != start && Milestone.NVALUE_NULLSTARTRANGE == start.intValue())
            removeAttribute(NVALUE_STARTRANGE, NVALUE);

    }


    public ProgramProduct getProgramProduct() {
        return product;
    }

    protected void setProgramProduct(ProgramProduct product) {
        this.product = product;
    }

    public String getMilestoneName() {
        // Name of the MILESTONE node in this tree; compareMilestoneName uses it to match values
        // belonging to the same milestone.
        return NodeUtilities.getNode(getXNode(), MILESTONE).Name;
    }

    public Node getMSNode() {
        return NodeUtilities.getNode(getXNode(), MILESTONE);
    }

    public Date getStartDate() {
        return getDateAttribute(NVALUE_STARTDATE, NVALUE);
    }

    public Integer getStartRange() {
        return getIntAttribute(NVALUE_STARTRANGE, NVALUE);
    }

    public void setStartDate(Date startDate) {
        if (startDate == null) {
            removeAttribute(NVALUE_STARTDATE, NVALUE);
        } else {
            setAttribute(NVALUE_STARTDATE, NVALUE, startDate);
        }
    }

    /**
     * Stored in its string form, e.g. 5 becomes "5"; getStartRange reads it back as an Integer.
     */
    public void setStartRange(Number startRange) {
        if (startRange == null) {
            removeAttribute(NVALUE_STARTRANGE, NVALUE);
        } else {
            // the attribute is of type string
            setAttribute(NVALUE_STARTRANGE, NVALUE, startRange.toString());
        }
    }

    /**
     * Copies both values from mv and removes any that mv lacks, so this object ends up with
     * exactly mv's date and range.
     */
    public void set(MilestoneValue mv) {
        setStartDate(mv.getStartDate());
        setStartRange(mv.getStartRange());
    }

    /**
     * Null-safe equality: two nulls are equal and one null is not; otherwise equals decides, so
     * Date and Integer values compare by content.
     */
    public boolean compare(Object o1, Object o2) {
        if (o1 == null) {
            if (o2 != null)
                return false;
            else
                return true;
        }
        else if (o2 == null) {
            return false;
        }
        else {
            return o1.equals(o2);
        }
    }

    public boolean compareStartDate(MilestoneValue mv) {
        return compare(getStartDate(), mv.getStartDate());
    }

    public boolean compareStartRange(MilestoneValue mv) {
        return compare(getStartRange(), mv.getStartRange());
    }

    public boolean compareMilestoneName(MilestoneValue mv) {
        return compare(getMilestoneName(), mv.getMilestoneName());
    }

    /**
     * Checks milestone name, then range, then date, and stops at the first difference. The result
     * is true only if all three match.
     */
    public boolean compare(MilestoneValue mv) {
        boolean bResult = true;

        if (compareMilestoneName(mv) == false)
            bResult = false;
        else if (compareStartRange(mv) == false)
            bResult = false;
        else if (compareStartDate(mv) == false)
            bResult = false;

        return bResult;
    }

    public XNode[] getCreateXNodeSeq() throws ProgramException {
        ProgramProduct pp = getProgramProduct();
        if (pp == null)
            throw new ProgramException("wCreateFailed");

        XNode xtree = getXNode();

        // Nodes are found by type, so the sequence is product, milestone, value whatever their
        // order in the tree.
        Node milestoneValue = NodeUtilities.getNode(xtree, NVALUE);
        Node milestone = NodeUtilities.getNode(xtree, MILESTONE);

        // 3 xnodes
        XNode[] xnodes = new XNode[3];
        xnodes[0] = pp.getXNode();
        xnodes[1] = NodeUtilities.createXNode(milestone);
        xnodes[2] = NodeUtilities.createXNode(milestoneValue);
        return xnodes;
    }

}
