/*
 * Declares operations on a tree of PELeaf nodes: refreshing one leaf or the whole tree, adding,
 * removing and replacing links, opening, closing and exploding nodes, reading and setting the
 * selection, posting messages and updating commit and rollback icons by status. Only signatures
 * are given, so what the realized, children, onFather and onChildren flags do rests with each
 * implementation.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface TreeIF {
    public abstract void updateLeaf(PELeaf theLeaf);

    public abstract void update();

    public abstract PELeaf addLink(PELeaf father, PELeaf theLeaf, boolean realized);

    public abstract void removeLink(PELeaf theLeaf, boolean realized);

    public abstract PELeaf replaceLink(PELeaf oldLeaf, PELeaf newLeaf, boolean onFather, boolean onChildren, boolean realized);

    public abstract void openNode(PELeaf theLeaf);

    public abstract boolean isOpen(PELeaf theLeaf);

    public abstract void openNode(PELeaf theLeaf, boolean children);

    public abstract void closeNode(PELeaf theLeaf, boolean children);

    public abstract void closeNodes(PELeaf[] theLeaves, boolean children);

    public abstract void addMessage(String message);

    public abstract void setSelection(PELeaf[] leaves);

    public abstract void explode(PELeaf theLeaf, int depth);

    public abstract PELeaf[] getSelection();

    public abstract void updateCommitAndRollbackIcons(int status);

}
