package com.lanvebex.pprnblcabase.interfaces;

/**
 * To add custom validation of data entries.
 */
public interface ENOVICustomValidation
{
  /**
   * <b>Role:</b> Enables validation of the current rendering.<br>
   * <dl>
   * <dt><b>Input parameters:</b>
   * <dd>view, a rendered ENOVIAttributesView
   * <dd><b>Returns:</b> true if the validation succeeded
   */
  public boolean validateDataEntry(ENOVIAttributesView view);
  
  /**
   *<b>Role:</b>
   * Implements a chain of responsibility pattern for validations.<br>
   *<dl>
   *<dt><b>Input parameters:</b>
   *<dd>iCustomValidation, the ENOVICustomValidation object to chain
   */
  public void chainValidations(ENOVICustomValidation iCustomValidation);
}
