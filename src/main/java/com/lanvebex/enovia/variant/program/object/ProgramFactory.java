/*
 * Builds program-side objects from trees. createProgramObject picks Program or Milestone by the
 * tree's type, and the other creators handle products and milestone values. Programs and products
 * get a HolderNode child when their node reports children, while milestones and milestone values
 * do not. The static helpers search a Swing TreePath from its last component back toward the root.
 * getInstance lazily creates one shared factory, although all creation methods are static.
 */
package com.lanvebex.enovia.variant.program.object;

import com.lanvebex.enovia.variant.base.object.HolderNode;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.model.ProgramException;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

import javax.swing.tree.TreePath;

/**
 * <code>ProgramFactory</code> is the factory of Program Management. Every Program object must be created via the static methods.
 *
 */
public class ProgramFactory implements ProgramProperties {
    // instance
    private static ProgramFactory instance = null;

    protected ProgramFactory() {
    }

    public static ProgramFactory getInstance() {
        if (instance == null) {
            instance = new ProgramFactory();
        }

        return instance;
    }

    /**
     * Only the PROGRAM and MILESTONE types are accepted. Any other type, null included, raises
     * wInvalidType with the type as its argument.
     */
    public static ProgramObject createProgramObject(XNode xtree) throws ProgramException {
        String type = xtree.Type;

        if (PROGRAM.equals(type)) {
            return createProgram(xtree);
        } else if (MILESTONE.equals(type)) {
            return createMilestone(xtree);
        } else {
            throw new ProgramException("wInvalidType", type);
        }
    }

    public static Program createProgram(XNode xtree) {
        Program p = new Program(xtree);
        addHolder(p);
        return p;
    }

    public static Milestone createMilestone(XNode xtree) {
        return new Milestone(xtree);
    }

    public static ProgramProduct createProgramProduct(XNode xtree) {
        ProgramProduct pp = new ProgramProduct(xtree);
        addHolder(pp);
        return pp;
    }

    public static MilestoneValue createMilestoneValue(Milestone milestone, ProgramProduct pp) {
        Node n0 = NodeUtilities.createNode("", NVALUE);
        // The MILESTONE node is taken from the given milestone's tree, so the new value carries
        // that milestone's name.
        Node n1 = NodeUtilities.getNode(milestone.getXNode(), MILESTONE);
        Node n2 = NodeUtilities.createNode("", MILESTONEVALUE);

        // The nodes are in the order NVALUE, MILESTONE, MILESTONEVALUE.
        XNode xtree = NodeUtilities.createXNode(new Node[]{n0, n1, n2});
        return createMilestoneValue(xtree, pp);
    }

    public static MilestoneValue createMilestoneValue(XNode xtree, ProgramProduct pp) {
        return new MilestoneValue(xtree, pp);
    }

    // needed methods
    public static void addHolder(ProgramObject po) {
        // A child count above zero adds one HolderNode child; with zero, nothing is added.
        Node children = po.getNode();
        if (children.ChildrenCount > 0) {
            po.add(new HolderNode());
        }
    }

    // error prints
    protected void printError(String message) {
        Exception e = new Exception(message);
        e.printStackTrace();
    }

    protected void printError(String message, XNode xtree) {
        Exception e = new Exception(message);
        NodeUtilities.print(xtree, message, "");
        e.printStackTrace();
    }

    // helper methods
    // to get last program on a tree path
    public static Program getLastProgram(TreePath path) {
        if (path == null)
            return null;

        // Scans from the last component toward the root, so the deepest Program wins. Returns null
        // for a null path or when no component is a Program.
        for (int i = (path.getPathCount() - 1); i >= 0; i--) {
            Object o = path.getPathComponent(i);
            if (o instanceof Program) {
                return (Program) o;
            }
        }

        return null;
    }

    // to get the last path component of a certain class
    public static Object getLastPathComponent(TreePath path, Class clazz) {
        if (path == null)
            return null;

        for (int i = (path.getPathCount() - 1); i >= 0; i--) {
            Object o = path.getPathComponent(i);
            // This is an exact class match, so subclasses of clazz are not returned, unlike the
            // instanceof test in getLastProgram.
            if (o.getClass().equals(clazz)) {
                return o;
            }
        }

        return null;
    }
}
