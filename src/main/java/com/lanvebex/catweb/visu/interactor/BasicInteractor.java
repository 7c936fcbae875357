package com.lanvebex.catweb.visu.interactor;

import com.lanvebex.catweb.tools.awt.StatusBar;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.view.InputChar;
import com.lanvebex.catweb.visu.view.Interactor;
import com.lanvebex.catweb.visu.view.InteractorManager;
import com.lanvebex.catweb.visu.view.View;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Cursor;

/**
 * Basic implementor of the Interactor interface.
 * An interactor manage the events in relarion with this settings.
 */

public class BasicInteractor implements Interactor {
  
  /**
   * Default interactor's input character.
   */
  public static final InputChar DEFAULT_START_CHAR = new InputChar(
      501, 0, 1, 1,
      false);

  /**
   * Default interactor's stop character.
   */
  public static final InputChar DEFAULT_STOP_CHAR = new InputChar(
      502, 0, 0, 1, true);

  /**
   * Default interactor's abort character.
   */
  public static final InputChar DEFAULT_ABORT_CHAR = new InputChar(
      401, 103, 2, 0,
      false);

  /**
   * The immediate character defaults to the start character; it is overwritten by the main
   * constructor.
   */
  protected InputChar immediateChar = DEFAULT_START_CHAR;

  protected InputChar shortcutChar;
  protected InputChar startChar;
  protected InputChar stopChar = DEFAULT_STOP_CHAR;

  private boolean isActive = true;
  private boolean isRunAlso = true;
  private boolean isRunAllways = false;
  private boolean isExclusive = false;
  private InputChar startWhen = DEFAULT_START_CHAR;
  private InputChar stopWhen = DEFAULT_STOP_CHAR;
  private InputChar abortWhen = DEFAULT_ABORT_CHAR;
  private int x = 0;
  private int y = 0;
  private int currentState = 1;
  private double priority = 0.0;
  private InteractorManager iManager;

  protected View theView = null;
  protected Cursor cursor = Cursor.getDefaultCursor();
  protected StatusBar statusBar = null;
  protected String labelAfterStop = null;

  /**
   * Passes a null view, so the interactor is not registered with any view.
   */
  protected BasicInteractor() {
    this(DEFAULT_START_CHAR, DEFAULT_START_CHAR, null);
  }

  /**
   * The copy leaves the status bar, cursor, label, exclusive mode and manager at their defaults.
   */
  protected BasicInteractor(BasicInteractor existingInteractor) {
    copy(existingInteractor);
  }

  /**
   * Main constructor: records the settings, registers the interactor with the view, and starts it
   * in shortcut mode with run-also off.
   */
  public BasicInteractor(InputChar shortcut, InputChar immediate, View view,
			 String labelAfterStop, StatusBar theStatusBar) {
    theView = view;
    immediateChar = immediate;
    shortcutChar = shortcut;
    statusBar = theStatusBar;
    this.labelAfterStop = labelAfterStop;
    // When the shortcut equals the immediate character, priority is 48 instead of 50, so the two
    // can be told apart where the same input starts both.
    if (shortcutChar != null && immediateChar != null) {
      if (shortcutChar.equals(immediateChar))
	setPriority(48.0); // TODO : hard coded
      // value
      else
	setPriority(50.0); // TODO : hard coded
      // value
    } else
      setPriority(50.0); // TODO : hard coded value

    setRunAlso(false);
    setStopWhen(stopChar);
    // Starts in shortcut mode; setImmediateMode() switches the start character afterwards.
    setStartWhen(shortcutChar);

    // Registration happens last, once priority and start/stop characters are set.
    if (theView != null)
      theView.addToInteractorList(this);
  }

  /**
   * Constructor with initialization.
   * 
   * @param shortcut
   *            - the interactor activation's character
   * @param immediate
   *            - the interactor working state character
   * @param view
   *            - the working view
   */
  public BasicInteractor(InputChar shortcut, InputChar immediate, View view) {
    this(shortcut, immediate, view, null, null);
  }

  /**
   * Constructor with initialization and a status bar message.
   * 
   * @param shortcut
   *            - the interactor activation's character
   * @param view
   *            - the working view
   * @param labelAfterStop
   *            - the message shown after stop
   * @param theStatusBar
   *            - the status bar showing the message
   */
  public BasicInteractor(InputChar shortcut, View view, String labelAfterStop,
			 StatusBar theStatusBar) {
    this(shortcut, DEFAULT_START_CHAR, view, labelAfterStop, theStatusBar);
  }

  /**
   * Constructor with initialization.
   * 
   * @param shortcut
   *            - the interactor activation's character
   * @param view
   *            - the working view
   */
  public BasicInteractor(InputChar shortcut, View view) {
    this(shortcut, DEFAULT_START_CHAR, view, null, null);
  }

  /**
   * Constructor with initialization.
   * 
   * @param view
   *            - the working view
   */
  public BasicInteractor(View view) {
    this(DEFAULT_START_CHAR, DEFAULT_START_CHAR, view, null, null);
  }

  /**
   * A null label is stored as a single space, so stop() always passes a non-null message.
   */
  public final void setLabelAfterStop(String label) {
    if (label != null)
      labelAfterStop = label;
    else
      labelAfterStop = " ";
  }

  /**
   * To switch in shortcut mode : The interactor can be activated only with
   * the shortcut char.
   */
  public final void setShortcutMode() {
    startWhen = shortcutChar;
  }

  /**
   * To switch in immediate mode The interactor can be only activated with the
   * immediate char.
   */
  public void setImmediateMode() {
    startWhen = immediateChar;
  }

  /**
   * The view must be an AWT Component, or the cast throws ClassCastException.
   */
  public void setCursor() {
    ((Component) theView).setCursor(cursor);
  }

  public void unsetCursor() {
    ((Component) theView)
	.setCursor(Cursor.getDefaultCursor());
  }

  /**
   * Copies the triggering characters, flags, first position, priority and view from another
   * interactor.
   */
  protected void copy(BasicInteractor inter) {
    this.isActive = inter.isActive;
    this.isRunAlso = inter.isRunAlso;
    this.isRunAllways = inter.isRunAllways;
    this.startWhen = inter.startWhen;
    this.stopWhen = inter.stopWhen;
    this.abortWhen = inter.abortWhen;
    this.startChar = inter.startChar;
    this.stopChar = inter.stopChar;
    this.immediateChar = inter.immediateChar;
    this.shortcutChar = inter.shortcutChar;
    this.x = inter.x;
    this.y = inter.y;
    this.currentState = inter.currentState;
    this.priority = inter.priority;
    this.theView = inter.theView;
  }

  public com.lanvebex.catweb.visu.view.View getView() {
    return theView;
  }

  // implementation of some Interactor methods
  public void start(AWTEvent event) {
  }

  /**
   * The default start and stop tests accept every event; subclasses narrow them.
   */
  public boolean startTest(AWTEvent event) {
    return true;
  }

  public boolean stopTest(AWTEvent event) {
    return true;
  }

  public void interim(AWTEvent event) {
  }

  /**
   * When a status bar is set, the configured message is shown on stop.
   */
  public void stop(AWTEvent event) {
    if (statusBar != null)
      statusBar.setMessage(labelAfterStop);
  }

  public void abort(AWTEvent event) {
  }

  public void isAdded() {
  }

  public void isRemoved() {
  }

  // Basic implementation of interactor methods
  public final void setActive(boolean isActive) {
    this.isActive = isActive;
  }

  public final boolean getActive() {
    return (isActive);
  }

  public final void setStartWhen(InputChar startWhen) {
    this.startWhen = startWhen;
  }

  public final InputChar getStartWhen() {
    return this.startWhen;
  }

  public final void setStopWhen(InputChar stopWhen) {
    this.stopWhen = stopWhen;
  }

  public final InputChar getStopWhen() {
    return this.stopWhen;
  }

  public final void setAbortWhen(InputChar abortWhen) {
    this.abortWhen = abortWhen;
  }

  public final InputChar getAbortWhen() {
    return this.abortWhen;
  }

  public final void setRunAllways(boolean isRunAllways) {
    this.isRunAllways = isRunAllways;
  }

  public final boolean getRunAllways() {
    return this.isRunAllways;
  }

  public final void setStartChar(InputChar startChar) {
    this.startChar = startChar;
  }

  public final InputChar getStartChar() {
    return this.startChar;
  }

  public final void setPriority(double priority) {
    this.priority = priority;
  }

  public final double getPriority() {
    return this.priority;
  }

  public final void setRunAlso(boolean isRunAlso) {
    this.isRunAlso = isRunAlso;
  }

  public final boolean getRunAlso() {
    return isRunAlso;
  }

  /*
   * (non-Javadoc)
   * 
   * @see Interactor#setCurrentState(int)
   */
  public final void setCurrentState(int aState) {
    this.currentState = aState;
  }

  // -----------------------------------------------------------------
  /*
   * (non-Javadoc)
   * 
   * @see Interactor#getCurrentState()
   */
  public final int getCurrentState() {
    return this.currentState;
  }

  /**
   * The position is where the interaction began; subclasses read it in start().
   */
  public final void setFirstPosition(int x, int y) {
    this.x = x;
    this.y = y;
  }

  public final int getFirstX() {
    return this.x;
  }

  public final int getFirstY() {
    return this.y;
  }

  // Elle ne doivent pas être définies dans les classes classes dérivées
  // de Interactor.
  public final void setManager(InteractorManager anInteractorManager) {
    this.iManager = anInteractorManager;
  }

  public final InteractorManager getManager() {
    return (iManager);
  }

  /**
   * Reads the view's current viewpoint and sends it to the view's listeners as a change event.
   */
  public void fireViewpointChangedEvent() {
    ViewpointChangedEvent anEvent = new ViewpointChangedEvent(this, theView
	.getViewpoint());

    theView.fireViewpointChangedEvent(anEvent);
  }

  public void setExclusiveMode(boolean excl) {
    isExclusive = excl;
  }

  public boolean getExclusiveMode() {
    return isExclusive;
  }

}
