/*
 * Integer identifiers for named requests and events, numbered from 1 to 43 without gaps, so each
 * value maps to exactly one name.
 */
package com.lanvebex.enovwebviewer;

public class ENOVWebSocketCommunicationID {

	/**
	 * Numbering starts at 1, so 0 matches no constant here.
	 */
	public static final int EWSC_GET_CONTROL_INFORMATION = 1;
	public static final int EWSC_GET_CONTROL_SIZE = 2;
	public static final int EWSC_LICENSING_ERROR = 3;
	public static final int EWSC_LICENSING_ERROR_TIMEOUT = 4;
	public static final int EWSC_PROCESS_CREATED = 5;
	public static final int EWSC_GET_SRC = 6;
	public static final int EWSC_RESIZE = 7;
	public static final int EWSC_LOADDOCUMENT = 8;
	public static final int EWSC_GET_BROWSERURL = 9;
	public static final int EWSC_STARTCOMMAND = 10;
	public static final int EWSC_EXIT = 11;
	public static final int EWSC_DETACHVIEWER = 12;
	public static final int EWSC_ATTACHVIEWER = 13;
	public static final int EWSC_LOADDOCUMENTWITHMATRIX = 14;
	public static final int EWSC_REFRAME = 15;
	public static final int EWSC_PAN = 16;
	public static final int EWSC_ROTATE = 17;
	public static final int EWSC_VISUMODE = 18;
	public static final int EWSC_NEXTVIEWPOINT = 19;
	public static final int EWSC_PREVIOUSVIEWPOINT = 20;
	public static final int EWSC_ZOOM = 21;
	public static final int EWSC_ZOOMAREA = 22;
	public static final int EWSC_GET_HWNDWIDGET = 23;
	public static final int EWSC_HTTPREQUEST = 24;
	public static final int EWSC_PLUGINREQUEST = 25;
	public static final int EWSC_GETPROPERTIES = 26;
	public static final int EWSC_DO = 27;
	public static final int EWSC_DETACHVIEWERFORODT = 28;
	public static final int EWSC_ENDDETACHVIEWERFORODT = 29;
	public static final int EWSC_SCRIPTVIEWERFORODT = 30;

	/**
	 * The blank line only groups names; numbering continues directly from 30.
	 */
	public static final int EWSC_HTTPDRIVER_ANALYSEPATH = 31;
	/**
	 * The HTTP driver codes form the contiguous range 31 to 38.
	 */
	public static final int EWSC_HTTPDRIVER_CONNECT = 32;
	public static final int EWSC_HTTPDRIVER_OPENREQUEST = 33;
	public static final int EWSC_HTTPDRIVER_SENDREQUEST = 34;
	public static final int EWSC_HTTPDRIVER_GETRESPONSEHEADERS = 35;
	public static final int EWSC_HTTPDRIVER_GETBODY = 36;
	public static final int EWSC_HTTPDRIVER_CLOSECONNECTION = 37;
	public static final int EWSC_HTTPDRIVER_ADDREQUESTHEADERS = 38;
	/**
	 * After the HTTP driver range, the numbering goes on from 39 up to 43, the highest value
	 * defined.
	 */
	public static final int EWSC_LOGOCLICK = 39;
	public static final int EWSC_REFRESH_ALL = 40;
	public static final int EWSC_BITMAP = 41;
	public static final int EWSC_UPDATEPROPERTIES = 42;
	public static final int EWSC_V5READY = 43;

}
