package com.lanvebex.vpm.NLSSupport.model;

/**
 * This class is a factory for {@link VPMNLSQueryObjectsModel}.<br>
 * There is only one {@link VPMNLSQueryObjectsModel} per application.
 */
public class VPMNLSQueryObjectsFactory {

  private static VPMNLSQueryObjectsModel QueryObjectsModel = null;

  /**
   * Return the unique {@link VPMNLSQueryObjectsModel}.<br>
   * If none exists then it is created.
   * @return The unique {@link VPMNLSQueryObjectsModel} of this application.
   */
  public VPMNLSQueryObjectsModel getQueryObjectsModel() {
    // The check is not synchronized, and because this method is an instance method every factory
    // shares the same static model.
    if (QueryObjectsModel == null) {
      QueryObjectsModel = new VPMNLSQueryObjectsModel();
    }
    return (QueryObjectsModel);
  }
}
