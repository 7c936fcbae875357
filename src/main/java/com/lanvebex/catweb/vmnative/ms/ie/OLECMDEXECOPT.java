/*
 * Integer codes telling an OLE command whether to prompt the user.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

public interface OLECMDEXECOPT {

	int OLECMDEXECOPT_DODEFAULT = 0;
	int OLECMDEXECOPT_PROMPTUSER = 1;
	int OLECMDEXECOPT_DONTPROMPTUSER = 2;
	int OLECMDEXECOPT_SHOWHELP = 3;

}
