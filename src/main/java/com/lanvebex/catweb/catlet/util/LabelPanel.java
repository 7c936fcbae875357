/*
 * Panel showing one localized loading-error message, pinned to the top edge by a border layout.
 */
package com.lanvebex.catweb.catlet.util;

import java.awt.BorderLayout;
import java.awt.Label;
import java.awt.Panel;

class LabelPanel extends Panel  
{
  public LabelPanel() 
  {
	super();
	this.setLayout(new BorderLayout());
	this.add(new Label(ViewerLanguage.getWidgetsString("LoadingErrorMessage")), BorderLayout.NORTH);
  }
}
