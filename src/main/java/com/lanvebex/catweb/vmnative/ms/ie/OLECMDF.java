/*
 * Command status bit flags; each is a distinct power of two, combinable with OR.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

public interface OLECMDF {

	int OLECMDF_SUPPORTED = 0x1;
	int OLECMDF_ENABLED = 0x2;
	int OLECMDF_LATCHED = 0x4;
	int OLECMDF_NINCHED = 0x8;
	int OLECMDF_INVISIBLE = 0x10;
	int OLECMDF_DEFHIDEONCTXTMENU = 0x20;

}
