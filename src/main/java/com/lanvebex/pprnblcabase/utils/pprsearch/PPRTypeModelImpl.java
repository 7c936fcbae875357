package com.lanvebex.pprnblcabase.utils.pprsearch;

import com.lanvebex.PPRNBbase.interfaces.PPRTypeModelIF;
import com.lanvebex.enovwebsrvr.ews0infra.infra.ENOVWebType;

/**
 * Interface for retrieval and management of a source type model
 *
 * It supports the following
 *     - Accessing type hierarchy
 */
public class PPRTypeModelImpl implements PPRTypeModelIF {

  public PPRTypeModelImpl() {
  }

  /**
   * Returns null when the type is unknown or has no parent.
   */
  public String getParentType(String context, String type) {
     String parentType = null;
     ENOVWebType wt = ENOVWebType.getWebType(type);
     if (wt != null)
        parentType = wt.getParent();
     return parentType;
  }
}
