/*
 * Names the OLE command identifiers as int constants, implicitly public static final and inherited
 * unqualified by implementing classes.
 */
package com.lanvebex.catweb.vmnative.ms.ie;

public interface OLECMDID {

	/**
	 * Values run consecutively from 1 to 48 with no gaps or duplicates, so anything outside that
	 * range matches none of them.
	 */
	int OLECMDID_OPEN = 1;
	int OLECMDID_NEW = 2;
	int OLECMDID_SAVE = 3;
	int OLECMDID_SAVEAS = 4;
	int OLECMDID_SAVECOPYAS = 5;
	int OLECMDID_PRINT = 6;
	int OLECMDID_PRINTPREVIEW = 7;
	int OLECMDID_PAGESETUP = 8;
	int OLECMDID_SPELL = 9;
	int OLECMDID_PROPERTIES = 10;
	int OLECMDID_CUT = 11;
	int OLECMDID_COPY = 12;
	int OLECMDID_PASTE = 13;
	int OLECMDID_PASTESPECIAL = 14;
	int OLECMDID_UNDO = 15;
	int OLECMDID_REDO = 16;
	int OLECMDID_SELECTALL = 17;
	int OLECMDID_CLEARSELECTION = 18;
	int OLECMDID_ZOOM = 19;
	int OLECMDID_GETZOOMRANGE = 20;
	int OLECMDID_UPDATECOMMANDS = 21;
	int OLECMDID_REFRESH = 22;
	int OLECMDID_STOP = 23;
	int OLECMDID_HIDETOOLBARS = 24;
	int OLECMDID_SETPROGRESSMAX = 25;
	int OLECMDID_SETPROGRESSPOS = 26;
	int OLECMDID_SETPROGRESSTEXT = 27;
	int OLECMDID_SETTITLE = 28;
	int OLECMDID_SETDOWNLOADSTATE = 29;
	int OLECMDID_STOPDOWNLOAD = 30;
	int OLECMDID_ONTOOLBARACTIVATED = 31;
	int OLECMDID_FIND = 32;
	int OLECMDID_DELETE = 33;
	int OLECMDID_HTTPEQUIV = 34;
	int OLECMDID_HTTPEQUIV_DONE = 35;
	int OLECMDID_ENABLE_INTERACTION = 36;
	int OLECMDID_ONUNLOAD = 37;
	int OLECMDID_PROPERTYBAG2 = 38;
	int OLECMDID_PREREFRESH = 39;
	int OLECMDID_SHOWSCRIPTERROR = 40;
	int OLECMDID_SHOWMESSAGE = 41;
	int OLECMDID_SHOWFIND = 42;
	int OLECMDID_SHOWPAGESETUP = 43;
	int OLECMDID_SHOWPRINT = 44;
	int OLECMDID_CLOSE = 45;
	int OLECMDID_ALLOWUILESSSAVEAS = 46;
	int OLECMDID_DONTDOWNLOADCSS = 47;
	/**
	 * These are compile-time constants inlined into using classes, so changing an existing number
	 * needs every user recompiled; new entries go after 48.
	 */
	int OLECMDID_UPDATEPAGESTATUS = 48;

}
