/*
 * Declares application-level access to root leaves per drive name and to selections stored under a
 * user selection id; the second setSelection also carries an arguments Hashtable.
 */
package com.lanvebex.catweb.databackend.dataType;

import java.util.Hashtable;

public interface PEApplicationIF {
  public PELeaf[] getRootsOf(String inDrive);

  public PELeaf[] getSelection(String inUserSelectionId);

  public void setSelection(PELeaf[] inSelection, boolean inGetLeaves, String inUserSelectionId);

  public void setSelection(PELeaf[] inSelection, Hashtable inArgumentsTable, boolean inGetLeaves, String inUserSelectionId);

  public String getGlobalName();
}
