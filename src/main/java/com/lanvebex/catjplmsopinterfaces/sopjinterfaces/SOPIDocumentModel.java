/*
 * Contract for preparing an upload, given an object's UUID and a stream descriptor.
 */
package com.lanvebex.catjplmsopinterfaces.sopjinterfaces;

public interface SOPIDocumentModel {
  public void prepareUpload(SOPUuid p_SOPUuid, SOPStreamDescriptor p_vectorDesc);
}
