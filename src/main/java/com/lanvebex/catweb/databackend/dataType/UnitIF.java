/*
 * Declares one lookup that returns a unit string for a given PELeaf.
 */
package com.lanvebex.catweb.databackend.dataType;

public interface UnitIF
{
    public String getMatrixUnit(PELeaf docLeaf);
}
