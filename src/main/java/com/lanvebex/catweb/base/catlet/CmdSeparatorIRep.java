/*
 * Lets a separator rep be set to HORIZONTAL (0) or VERTICAL (1).
 */
package com.lanvebex.catweb.base.catlet;

public interface CmdSeparatorIRep {
    int VERTICAL = 1;
    int HORIZONTAL = 0;
    public void setOrientation(int i);
}
