package com.lanvebex.catweb.databackend.dataType;

/** 
	Product Edition Operation;
	an end-user-addressable functionality included in the Edition environment
 */

public class PEOperation {
  private String Operation_name = null;

  private boolean as_popup_menu = false;

  public PEOperation(String _name) {
    Operation_name = _name;
  }

  public String getName() {
    return Operation_name;
  }

  /**
   * Private and never called, so as_popup_menu always stays false.
   */
  private void setAs_popup_Menu(boolean poppup) {
    as_popup_menu = poppup;
  }

}
