/*
 * Product-editor configuration menu header that adds nothing to ProductEditorConfigMenuBaseHeader.
 */
package com.lanvebex.vpm.product.command;

public class IIApplicabilityHeader extends ProductEditorConfigMenuBaseHeader {
	
  public IIApplicabilityHeader() {
    super();
  }
	
}
