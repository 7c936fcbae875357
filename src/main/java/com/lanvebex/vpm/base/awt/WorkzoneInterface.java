package com.lanvebex.vpm.base.awt;

/**
 * The zone of a table tree in which the cells are drawn (the view of its scroll
 * viewport); it knows the tree it draws.
 */
public interface WorkzoneInterface {

    /**
     * @return the tree whose cells this zone draws
     */
    public CATTableTreeMask getTree();
}
