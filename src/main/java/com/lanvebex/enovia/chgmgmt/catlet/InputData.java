/*
 * Indexed source of ECOGraphNode objects, read by count then position.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

public interface InputData
{
    public abstract int    getNumNodes();
    public ECOGraphNode getNode(int no);
}
