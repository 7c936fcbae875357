/*
 * Anchor whose link runs window.print(), showing a print image labelled Print; getImage returns
 * the anchor's first child, which is that image.
 */
package com.lanvebex.catweb.html.css;

import com.lanvebex.catweb.html.HtmlContainer;
import com.lanvebex.catweb.html.HtmlImg;

public class CSSPrint extends HtmlContainer{
  
  private String printLabel = "Print";
  public CSSPrint(){
    super("A");
    this.addAttribute("HREF","javascript:window.print()");
    this.add(new CSSImg("Resources/print-grey.gif",printLabel));
  }
  
  public HtmlImg getImage(){
    return (HtmlImg) getComponentAt(0);
  }
}
