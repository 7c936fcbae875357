/*
 * Builds a fixed HTML banner: a one-row table with a linked image in the left cell and a
 * horizontal rule in the right cell, followed by a paragraph break.
 */
package com.lanvebex.catweb.classicVPM1.session.HTMLStyle;

import com.lanvebex.catweb.base.util.CommonSupport;

public class HTMLStyleBanner {

	public HTMLStyleBanner() {
	}

	public static StringBuffer renderBanner() {
		StringBuffer result = new StringBuffer();

		result
				.append("<TABLE cellpadding=3 cellspacing=0 border=0 width='100%'>\n");
		result.append("<TR><TD valign=top>\n");
		// The image address is built from the server host at each call, so the banner follows the
		// current host.
		result.append(new StringBuffer().append("<A HREF=http://www.enovia.com><IMG src=http://").append(CommonSupport.getServerHost()).append("/enovia_portal/java/Resources/cw.jpg ALT=\"Welcome VPM!\" width=311 height=50 border=0></A>").toString());		
		
		result.append("</TD>\n");

		result.append("<TD align=right width='100%'>\n");
		result.append("<HR size=1></TD></TR></TABLE><P>\n");
		return result;
	}

}
