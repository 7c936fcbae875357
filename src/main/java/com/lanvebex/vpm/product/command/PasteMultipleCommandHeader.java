package com.lanvebex.vpm.product.command;

/**
 * <b>Description : </b>
 * Paste command header that restricts the types of pasted objects.
 */
public class PasteMultipleCommandHeader extends PasteCommandHeader
{
  /**
   * Control the type of pasted object:
   * any non-null type is accepted except documents
   * (ENOVIA_VPMDocumentRevision and ENOVIA_VPMDocFile)
   */
  protected boolean isPastedTypeOK(String type){
    // A null type is rejected, as are the two document types.
    boolean valid = false;
    if ((type != null) && !(
            (type.equals("ENOVIA_VPMDocumentRevision") ||
             type.equals("ENOVIA_VPMDocFile"))
         ))
         valid = true;
    return valid;
  }
}
