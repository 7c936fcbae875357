/*
 * A server-side WebtopSupportInterface in which the UI calls do nothing. Void methods have empty
 * bodies, methods returning objects or arrays return null, and getWaitCursorCount returns 0. Only
 * sendNonAckMessage has an effect: it writes its text to the monitor trace. Callers that query
 * this object, such as getMainFrame or getTypesforFileExtension, must handle null results.
 */
package com.lanvebex.pprdispatcherserver.pprdsservices;

import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorManager;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.QuestionSource;
import com.lanvebex.catweb.base.util.StoppableObject;
import com.lanvebex.catweb.base.util.WebtopSupportInterface;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

/*
 * Utility class, server side implementation of {@link WebtopSupportInterface}
 */

public class PPRDSWebtopSupport implements WebtopSupportInterface {
  
	  /**
	   * One static monitor channel serves every instance, so all trace output from this class goes
	   * under the same name.
	   */
	  private static CATIMonitor mon = CATMonitorManager.get( "DispatcherServerServices" );
	
	public void showWaitingCursor() {}
	public void hideWaitingCursor() {}

	public void showWaitingMessage(String message) {}
	public void hideWaitingMessage() {}

	/**
	 * The type argument is ignored. The text is written only when the monitor reports tracing at
	 * level 3, and otherwise it is dropped.
	 */
	public void sendNonAckMessage(int type, String message) {
		// le message est seulement envoye a la trace du moniteur

		if (mon.isTracing(3))
		{
		mon.traceText(message);
		}

	}
	/**
	 * Both acknowledged-message variants have empty bodies, so the QuestionSource is never called
	 * back and any caller waiting for an answer gets none.
	 */
	public void sendAckMessage(int type, String messageTitle, String message, String buttons, QuestionSource source) {}
	public void sendAckMessage(int type, String messageTitle, String[] answers, QuestionSource source) {}
	public void destroyAckMessage() {}

	/**
	 * Returns null rather than an empty array, so callers must check for null before iterating.
	 */
	public String[] getTypesforFileExtension(String fileExtension) {
		return null;
	}
	public String[] getLabelforType(String type) {
		return null;
	}
	public String[] getNamesforType(String type) {
		return null;
	}
	public String createActionwithType(String type) {
		return null;
	}
	public String createCATlet(String name) {
		return null;
	}
	public void showCATletProperties() {}

	public void showCATletHelp() {}

	public void showURL(java.net.URL pUrl) {}

	public void showURL(java.lang.String pUrl) {}

	public void showURLInNewWindow(java.net.URL pUrl) {}
	public void showURLInNewWindow(java.lang.String pUrl) {}

	public String getCurrentCATletName() {
		return null;
	}
	public void activateCATlet(ICATlet pICATlet) {}

	public void activateCATlet(String pTletName) {}

	public void deactivateCATlet(ICATlet pICATlet) {}

	public void closeCATlet(ICATlet pICATlet) {}

	public void closeCATlet(ICATlet pICATlet, boolean bForceClosing) {}

	public void maximizeCATlet(ICATlet pICATlet) {}

	public void minimizeCATlet(ICATlet pICATlet) {}

	public void centerCATlet(ICATlet pICATlet) {}

	public String getCurrentDocumentNameOfCATlet(String pTletName) {
		return null;
	}
	public void registerToHelpManager(Component component) {}
	public void unregisterFromHelpManager(Component component) {}

	/**
	 * No frame exists on this side, so component parenting code gets null here.
	 */
	public Frame getMainFrame() {
		return null;
	}
	public String saveCATletAsXML(PersistableAsXML pObj, String pXmlFileName) {
		return null;
	}
	public void addBookmarkInProject(Object bookmark, String projectName) {}

	public void addBookmarkInProject(String catletname, Object bookmark, String projectName) {}

	public void addBookmarkInProject(Object bookmark) {}

	public void addBookmarkInProject(Object []bookmarks) {}

	public void addBookmarkInProject(String catletname, Object bookmark) {}

	public void addBookmarkInProject(String []catletnames, Object []bookmarks) {}

	public String getCurrentProjectName() {
		return null;
	}
	public String []getAvailableProjectNames() {
		return null;
	}
	public void registerStoppableObject(StoppableObject stoppable) {}

	public void unregisterStoppableObject(StoppableObject stoppable) {}

	public void closeCATlet(String pTletName) {}

	/**
	 * Always 0, because resetWaitCursorCount and setWaitCursorCount ignore their input and keep no
	 * counter.
	 */
	public int getWaitCursorCount() {
		return 0;
	}
	public void resetWaitCursorCount() {}

	public void setWaitCursorCount(int count) {}

}
