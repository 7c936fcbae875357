/*
 * Builds the HTML for a page banner as a StringBuffer: a full-width, one-row table with a logo
 * image loaded from the current server host in the left cell, a thin horizontal rule in the right
 * cell, then a paragraph break.
 */
package com.lanvebex.catweb.classicVPM1.entity.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;

public class HTMLStyleBanner
{

  public static StringBuffer renderBanner()
  {
    StringBuffer strBuf = new StringBuffer();

    strBuf.append("<TABLE cellpadding=3 cellspacing=0 border=0 width=100%>\n");

    strBuf.append("<TR><TD valign=top>\n");
    strBuf.append("<IMG src=http://" + CommonSupport.getServerHost());
    strBuf.append ("/enovia_portal/java/Resources/cw.jpg ");
    strBuf.append ("ALT=\"Welcome VPM!\" width=311 height=50 border=0>\n");
    strBuf.append("</TD>\n");
    strBuf.append("<TD align=right width=100%>\n");
    strBuf.append("<HR size=1>\n");
    strBuf.append("</TD></TR>\n");

    strBuf.append("</TABLE><P>\n");

    return strBuf;

  }

}
