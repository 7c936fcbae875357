/*
 * Document wrapper that a parsed node gets for its item path; it adds only an unset leaf field to
 * psfileDocument.
 */
package com.lanvebex.catweb.optegradriver;

import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.psfiledriver.psfileDocument;

 public class optegraDocument extends psfileDocument
{
  PELeaf leaf=null;
  public optegraDocument(String filepath)
  {
      super(filepath);
  }
}
