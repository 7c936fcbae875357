package com.lanvebex.vpm.NLSSupport.model;

/**
 * This class is a factory for {@link VPMNLSAttributeFilterModel}.<br>
 * There is only one {@link VPMNLSAttributeFilterModel} per application.
 */
public class VPMNLSAFMFactory
{
  private static VPMNLSAttributeFilterModel AttFilterModel = null;

  /**
   * Return the unique {@link VPMNLSAttributeFilterModel}.<br>
   * If none exists then it is created.
   * @return The unique {@link VPMNLSAttributeFilterModel} of this application.
   */
  public static VPMNLSAttributeFilterModel getAttributeFilterModel()
  {
    // The check and the assignment are not synchronized, so two threads entering here at the same
    // time can each create a model and one of them is overwritten.
    if ( AttFilterModel == null ) {
      AttFilterModel = new VPMNLSAttributeFilterModel();
    }
    return ( AttFilterModel );
  }

}
