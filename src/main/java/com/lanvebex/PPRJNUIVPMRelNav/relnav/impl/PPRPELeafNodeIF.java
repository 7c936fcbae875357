package com.lanvebex.PPRJNUIVPMRelNav.relnav.impl;

import com.lanvebex.catweb.databackend.dataType.PELeaf;

/**
 * Interface for graph nodes wrapped around a PELeaf
 */
public interface PPRPELeafNodeIF
{
    /**
     * May return null when the node was built or later set with no leaf.
     */
    PELeaf getPELeaf();
}
