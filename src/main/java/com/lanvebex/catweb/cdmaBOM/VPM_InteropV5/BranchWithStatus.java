/*
 * Holds the result of a branch lookup as an integer status plus an array of NLSNode entries, laid
 * out like an IDL struct. It is a mutable data carrier. BranchWithStatusHelper fills its public
 * fields on read and reads them on write. clone and equals work directly on the two fields.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_InteropV5;

// ---------------------------------------------------------------------
// Constructed type - BranchWithStatus
// ---------------------------------------------------------------------
////----------------------------------------
// Struct                         BranchWithStatus
////----------------------------------------

public final class BranchWithStatus
    implements Cloneable
{
    /**
     * Sent on the stream as a 32-bit IDL long.
     */
    public int status;
    
    /**
     * Null after the default constructor; the write path passes it straight to NLSNodeSeqHelper.
     */
    public com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode[] branch;
    
    //
    // Default Constructor
    //
    public BranchWithStatus()
    {
    }
    
    //
    // Full Constructor
    //
    public BranchWithStatus(
        int initstatus,
        com.lanvebex.catweb.cdmaBOM.VPM_Catweb2QueryNLS.NLSNode[] initbranch)
    {
        status = initstatus;
        branch = initbranch;
    }
    
    public java.lang.Object clone()
    {
        try {
            com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus copy = (com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus)super.clone();
            // The clone gets its own array, so replacing an entry in one does not affect the
            // other, but the NLSNode elements themselves are shared.
            if (branch != null)
                copy.branch = branch.clone();
            return copy;
        }
        catch (CloneNotSupportedException e) { throw new Error(e.getMessage()); }
    }
    
    public boolean equals(java.lang.Object cmp)
    {
        if (cmp == null || !(cmp instanceof com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus))
            return false;
        com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus that = (com.lanvebex.catweb.cdmaBOM.VPM_InteropV5.BranchWithStatus)cmp;
        if (status != that.status)
            return false;
        // Two null branches count as equal; a null on only one side makes the objects unequal.
        if (branch != null) {
            if (!branch.equals(that.branch))
                return false;
        } else if (that.branch != null)
            return false;
        return true;
    }
    
}
