/*
 * Models a milestone as a tree node whose data sits in an NVALUE node beside the MILESTONE node.
 * That NVALUE node holds a start date or a start range. A new milestone gets a two-node tree with
 * an empty start range. setUserObject drops a start range equal to the null sentinel, and
 * getProgram climbs the tree to the enclosing Program. The static verify checks a raw tree and
 * requires either a valid date or a positive range, but not a date with a nonzero range. By
 * default the icons come from one table shared by all instances.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.IconTable;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import java.util.Date;

import javax.swing.tree.TreeNode;

/**
 * A <code>Milestone</code> represents a milestone node.
 */

public class Milestone extends ProgramObject {
    /**
     * Shared by all Milestone instances and returned from createDefaultIconTable, so the icons are
     * registered once when the class loads.
     */
    static IconTable table = new IconTable(2);

    static {
        // The two entries differ only in the third flag, the one getIcon receives as expanded.
        // This gives an open icon for expanded nodes and a closed one otherwise.
        table.setIcon(false, false, true, false, false, ProgramCATlet.createIconByKey("milestoneOpenIcon"));
        table.setIcon(false, false, false, false, false, ProgramCATlet.createIconByKey("milestoneCloseIcon"));
    }

    /**
     * These are the date bounds verify accepts: from one millisecond after the epoch up to
     * Integer.MAX_VALUE seconds (2147483647000 ms). The stored dates are seconds, which verify
     * multiplies by 1000 before comparing.
     */
    private static final Date _originalDate = new Date(1L);
    private static final Date _terminalDate = new Date(2147483647000L);

    // constructor
    public Milestone() {
        super();
    }

    public Milestone(Node node) {
        super(node);
    }

    protected Milestone(XNode xnode) {
        super(xnode);
    }

    //methods
    protected XNode createDefaultXNode() {
        //0. create NVALUE node
        Node n0 = NodeUtilities.createNode("", NVALUE);
        //1. create Milestone node
        Node n1 = NodeUtilities.createNode("", MILESTONE);

        //2. create the tree
        XNode xtree = NodeUtilities.createXNode(new Node[]{n0, n1});

        // empty start range by default
        NodeUtilities.setStringValue(n0, Milestone.NVALUE_STARTRANGE, "");

        // The returned tree lists the NVALUE node before the MILESTONE node, and its start range
        // is stored as the empty string rather than left absent.
        return xtree;
    }

    /**
     * After the base class installs the new user object, a start range equal to
     * NVALUE_NULLSTARTRANGE (-1) is removed, so getStartRange then reports no range instead of -1.
     */
    public void setUserObject(Object o) {
        super.setUserObject(o);

        // a start range of NVALUE_NULLSTARTRANGE means no start range
        Number start = getStartRange();
        if (null != start && Milestone.NVALUE_NULLSTARTRANGE == start.intValue())
            removeAttribute(NVALUE_STARTRANGE, NVALUE);
    }

    /**
     * Both getters read their attribute from the NVALUE node rather than the MILESTONE node.
     */
    public Date getStartDate() {
        return getDateAttribute(NVALUE_STARTDATE, NVALUE);
    }

    public Integer getStartRange() {
        return getIntAttribute(NVALUE_STARTRANGE, NVALUE);
    }

    /**
     * Gets the parent program.
     *
     * @return corresponding program
     */
    public Program getProgram() {
        // Walks up from the immediate parent, skipping ancestors that are not Programs. If the
        // root is passed without finding one, tn is null and the cast returns null.
        TreeNode tn = getParent();
        while (tn != null && (tn instanceof Program == false)) {
            tn = tn.getParent();
        }
        return (Program) tn;
    }

    // utility
    public static void verify(XNode xtree) throws ProgramException {
        // Null here means no date or no range was given. lDate also becomes null when the stored
        // date is the -1 marker.
        Long lDate = null;
        Integer iRange = null;

        if (xtree != null) {
            Node nvalue = NodeUtilities.getNode(xtree, NVALUE);
            if (nvalue != null) {
                try {
                    String strDate = NodeUtilities.getValueAsString(nvalue, NVALUE_STARTDATE);
                    System.out.println("The start date value is " + strDate);
                    // Dates are stored as a string count of seconds. An empty or missing string
                    // leaves lDate null, while non-numeric text raises NumberFormatException,
                    // which is reported as wInvalidDate.
                    if ((strDate != null) && (strDate.length() > 0)) {
                        lDate = new Long(strDate);
                    }

                    if (lDate != null) {
                        long iDate = (lDate).longValue();
                        // A value below -2 gives wDateTooEarly and -2 gives wBadDate. -1 counts as
                        // no date, so a range alone can still be checked.
                        if (iDate < -2) {
                            System.out.println("The iDate is < -2");
                            throw new ProgramException("wDateTooEarly");
                        }
                        if (iDate == -2) {
                            System.out.println("The iDate is == -2");
                            throw new ProgramException("wBadDate");
                        }
                        if (iDate == -1) {
                            lDate = null; // for the case that only data range is setted
                        } else {
                            // Seconds become milliseconds before the bounds check. For example,
                            // 1000 gives 1000000 ms and passes, while 0 gives the epoch, which is
                            // before _originalDate, so it fails with wWrongDate.
                            Date d = new Date(iDate * 1000);
                            if (d.before(_originalDate) || d.after(_terminalDate)) {
                                System.out.println("This is an Invalid Date");
                                throw new ProgramException("wWrongDate");
                            }
                        }
                    }
                }
                catch (NumberFormatException e) {
                    System.out.println("There is a Number Format Exception");
                    throw new ProgramException("wInvalidDate");
                }

                try {
                    // A range that cannot be parsed is reported as wInvalidRange with
                    // Integer.MAX_VALUE as the message argument.
                    iRange = NodeUtilities.getValueAsInt(nvalue, NVALUE_STARTRANGE);
                }
                catch (NumberFormatException e) {
                    throw new ProgramException("wInvalidRange", Integer.toString(Integer.MAX_VALUE));
                }
            }
        }

        // a milestone needs a start date or a start range
        if (null == lDate && null == iRange) {
            // Also reached when xtree or its NVALUE node is null, since both values then stay
            // null.
            throw new ProgramException("wNoDateOrRange");
        }

        if (iRange != null) {
            if (lDate != null) {
                // With a date present the only accepted range is 0; any other value, negative ones
                // included, fails with wDateRange.
                if (!iRange.toString().equals("0")) {
                    throw new ProgramException("wDateRange");
                }
            } else {
                // With a range alone it must be at least 1; for example, 0 or -5 fails with
                // wInvalidRange.
                if (iRange.intValue() <= 0) {
                    throw new ProgramException("wInvalidRange", Integer.toString(Integer.MAX_VALUE));
                }
            }
        }
    }

    /**
     * Returns the shared static table, so ProgramObject.getIconTable caches the same instance in
     * every milestone.
     */
    protected IconTable createDefaultIconTable() {
        return table;
    }
}
