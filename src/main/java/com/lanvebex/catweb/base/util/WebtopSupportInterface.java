package com.lanvebex.catweb.base.util;

import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.tools.io.PersistableAsXML;

import java.awt.Component;
import java.awt.Frame;
import java.net.URL;

/**
 * This interface defines methods that shall wrap access to Webtop API.
 */
public interface WebtopSupportInterface {

  /**
   * Waiting feedback comes in show and hide pairs. Each show call is expected to be followed by
   * its hide.
   */
  public void showWaitingCursor();
  public void hideWaitingCursor();
  public void showWaitingMessage( String msg );
  public void hideWaitingMessage();

  /**
   * Number of waiting cursor requests not yet hidden; it can be reset or set, e.g. to clear the
   * cursor before a modal dialog and restore it after.
   */
  public int getWaitCursorCount();
  public void resetWaitCursorCount();
  public void setWaitCursorCount( int count );

  public void sendNonAckMessage( int severity, String msg );
  /**
   * Acknowledged messages report the user's answer through questionSource. destroyAckMessage
   * removes the message currently displayed.
   */
  public void sendAckMessage( int severity, String msg, String help, String references, QuestionSource questionSource );
  public void sendAckMessage( int severity, String msg, String[] buttonsNames, QuestionSource questionSource );
  public void destroyAckMessage();

  /**
   * Maps a file extension to the type names registered for it. The label and name queries below
   * take one of those type names.
   */
  public String[] getTypesforFileExtension(String iFileExtension);

  public String[] getLabelforType(String iTypeName);
  public String[] getNamesforType(String iTypeName);
  public String createActionwithType(String iTypeName);

  /**
   * Takes a canonical class name and returns a string identifier for the new CATlet.
   */
  public String createCATlet( String catletCanonicalName );
  public void showCATletProperties();
  public void showCATletHelp();
  public void showURL( URL url );
  public void showURL( String url );
  public void showURLInNewWindow( URL url );
  public void showURLInNewWindow( String url );

  public String getCurrentCATletName();
  public void activateCATlet( ICATlet catlet );
  /**
   * The String overloads identify a CATlet by the same hash-code string used by
   * getCurrentDocumentNameOfCATlet and saveCATletAsXML.
   */
  public void activateCATlet( String catletHashCode );
  public void deactivateCATlet( ICATlet catlet );
  public void closeCATlet(ICATlet iCATlet);
  public void closeCATlet(String iCATletHashCode);
  /**
   * The flag selects whether the CATlet's finalization method is invoked while it closes.
   */
  public void closeCATlet(ICATlet catlet, boolean doInvokeFinalizedMethod);
  public void maximizeCATlet(ICATlet catlet);
  public void minimizeCATlet(ICATlet catlet);
  public void centerCATlet(ICATlet catlet);

  public String getCurrentDocumentNameOfCATlet( String iHashCode );

  /**
   * Components registered with the help manager should be unregistered with the same reference
   * when they are disposed.
   */
  public void registerToHelpManager( Component component );
  public void unregisterFromHelpManager( Component component );

	public Frame getMainFrame();

  /**
   * Persists the given object in XML on behalf of the CATlet identified by its hash code and
   * returns a string result.
   */
  public String saveCATletAsXML( PersistableAsXML iPersistableAsXml, String iCatletHashCode );

  /**
   * Adds the given bookmark (fileAbsoluteName) in the current project.
   * @param fileAbsoluteName - object or serialized object
   * @param name - name of the bookmark
   */
  public void addBookmarkInProject( Object fileAbsoluteName, String name );
  /**
   * Adds the given bookmark (fileAbsoluteName) in the given project.
   * @param projectName - name of project where to add the bookmark
   * @param fileAbsoluteName - object or serialized object
   * @param name - name of the bookmark
   */
  public void addBookmarkInProject( String projectName, Object fileAbsoluteName, String name );
  /**
   * Adds the given bookmark (fileAbsoluteName) in the current project.
   * @param fileAbsoluteName - object or serialized object
   */
  public void addBookmarkInProject( Object fileAbsoluteName );
  /**
   * Adds the given bookmark array (fileAbsoluteNames) in the current project.
   * @param fileAbsoluteNames - objects or serialized objects
   */
  public void addBookmarkInProject( Object[] fileAbsoluteNames );
  /**
   * Adds the given bookmark (fileAbsoluteName) in the current project with the given name.
   * @param name - name of the bookmark
   * @param fileAbsoluteName - object or path in the repository
   */
  public void addBookmarkInProject( String name, Object fileAbsoluteName );
  /**
   * Adds the given bookmark/bookmark name array (fileAbsoluteNames/names) in the current project.
   * @param names - names of the bookmarks
   * @param fileAbsoluteNames - objects or serialized objects
   */
  public void addBookmarkInProject( String[] names, Object[] fileAbsoluteNames );

  public String getCurrentProjectName();
  public String[] getAvailableProjectNames();

	/**
	 * Objects registered here can be stopped by the webtop and should be unregistered once their
	 * work ends.
	 */
	public void registerStoppableObject( StoppableObject iStoppableObject );
	public void unregisterStoppableObject( StoppableObject iStoppableObject );

} // public interface WebtopSupportInterface
