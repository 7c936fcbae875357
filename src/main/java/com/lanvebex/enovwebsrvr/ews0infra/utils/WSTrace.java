package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsymonitor.CATIMonitor;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorModifier;

import java.io.PrintWriter;

/**
 * Named trace backed by a CATTrace, with call stack indentation
 * provided by its WSTraceMgr.
 * <p>
 * Example usage:
 * <pre>
 *    public void exampleMethod() {
 *       // Example of using stack trace methods
 *       WSTrace t = WSTraceMgr.startMethod(this.getClass().getName(), "exampleMethod");
 *       try {
 *          ...
 *       } finally {
 *          t.endMethod();
 *       }
 *
 *       // Example of using verbose messages
 *       t.printVerbose("this message will only print if the trace is verbose");
 *    }
 * </pre>
 * Note the following use of isEnabled vs getEnabled:
 * <p>
 * <b>isEnabled</b> checks if the <i>current</i> trace has been enabled
 * or if <i>any ancestor's</i> trace has been enabled.
 * <p>
 * <b>getEnabled</b> checks only if <i>the current</i> trace has been enabled.
 * <p>
 * Note this is similar to the way loggers behave.
 * <p>
 * @see WSTraceMgr
 */
public class WSTrace {
  protected String    _name;
  protected WSTrace   _parent;
  protected WSTraceMgr mgr;

  /** Constructor. */
  protected WSTrace(String name, WSTraceMgr mgr) {
    // A trace named "a.b.c" links to the trace "a.b" from the same manager, which in turn links to
    // "a", so the ancestor chain is built recursively here. A name without a dot, or starting with
    // its only dot, has no parent.
    _name = name;
    this.mgr = mgr;
    // Get parent trace
    int len = name.lastIndexOf(".");
    if (len > 0 && mgr != null) {
      String parentName = name.substring(0, len);
      _parent = mgr._getTrace(parentName);
    }
  }

  /** Disable constructor. */
  protected WSTrace() {
    super();
    // This instance has no manager and no parent, so the indent is always empty and the end-method
    // calls do nothing.
    _name = "DisabledTrace";
  }

  /** Returns the name of this trace. */
  public String getName() {
    return _name;
  }

 /**
  * Returns true if this trace or an ancestor trace is enabled.
  * The difference between getEnabled and isEnabled is
  * shown in the following sample hierarchy:
  * <pre>
  *    x
  *    x.y
  *    x.y.z
  *    a.b
  * </pre>
  * If only x is enabled,
  * <ul>
  * <li> getEnabled would return true only when called from x.
  * <li> isEnabled would return true when called from x, x.y and x.y.z
  * </ul>
  */
  public boolean isEnabled() {
    // Walks up the parent chain, so with "x" enabled, "x.y.z" reports true after checking "x.y.z",
    // "x.y" and "x" in turn.
    return (getEnabled()
          || _parent!=null && _parent.isEnabled()
             );
  }

 /**
  * Enables or disables this trace only.
  * The difference between setEnabled and isEnabled is
  * shown in the following sample hierarchy:
  * <pre>
  *    x
  *    x.y
  *    x.y.z
  *    a.b
  * </pre>
  * If x.y is enabled (set to true),
  * <ul>
  * <li> getEnabled would return true for x.y.
  * <li> isEnabled would return true for x.y.z and x.y
  * </ul>
  */
  public void setEnabled(boolean enabled) {
    // The enabled state lives in the CATMonitorModifier registry under this name, not in this
    // object, so every WSTrace with the same name sees the change.
    CATMonitorModifier.setTraceEnabled(_name, enabled);
  }

  /**
   * Returns true if only <b>this</b> trace has been enabled.
   * See {@link #isEnabled()} method for a comparison.
   */
  public boolean getEnabled() {
    CATTrace trace = CATMonitorModifier.getTrace(_name);
    return trace.isActivated();
  }

  /**
   * Returns true if the monitor of this trace is tracing at the verbose level.
   * Returns false if no monitor exists for this trace.
   */
  public boolean isVerbose() {
    // The level is looked up by name on each call rather than cached, so it follows runtime
    // changes to the monitor.
    CATIMonitor trace = CATMonitorModifier.get(_name);
    if (trace == null) return false;
    // 100 is the verbose tracing level
    return trace.isTracing(100);
  }

  /**
   * Returns an indent string to be used.
   * <p>
   * NOTE: this may tab more than is needed
   * because of out-of-order stack trace
   * messages due to truncated stack tracing.
   */
  public String getIndent() {
    return (mgr != null)? mgr.getIndent(): "";
  }

  /** Ends the trace of the current method in the call stack. */
  public void endMethod() {
    if (mgr != null) mgr._endMethod(_name);
  }

  /**
   * NOTE: This method is intended to be called ONLY if {@link #isVerbose()}
   * returns true!
   * Ends the trace of the current method in the call stack.
   **/
  public void endVerboseMethod() {
    if (mgr != null) mgr._endVerboseMethod(_name);
  }

  /**
   * Prints to this trace (or to the enabled parent trace)
   * and indents it to the current trace level.
   * @param message  String message to print.
   */
  public void println(String message) {
    CATTrace trace = CATMonitorModifier.getTrace(_name);
    if (trace.isActivated()) {
      // Pending methods are printed and pushed before the message, so the message gets the deeper
      // indent of the methods it sits inside.
      mgr.openMethods();
      if (message == null) message = "null";
      StringBuffer indentedMessage = new StringBuffer(message.length() + 100);
      if (mgr != null) indentedMessage.append(mgr.getIndent());
      indentedMessage.append(message);
      trace.println(indentedMessage.toString());
    }
    else if (_parent != null && _parent.isEnabled()) _parent.println(message);
  }

  /**
   * Prints the message if in Verbose mode
   * and indents it to the current trace level.
   * @param message  String message to print.
   * @see #isVerbose()
   */
  public void printVerbose(String message) {
    if (! isVerbose()) return; //======================================> EXIT
    // else
    println(message);
  }

  /**
   * Uses CATIA trace to print WARNING message.
   * @param message  String message to print.
   */
  public void printWarning(String message) {
    CATTrace trace = CATMonitorModifier.getTrace(_name);
    if (trace.isActivated()) {
      // The warning string is built here with this trace's manager indent.
      trace.println(getWarningString(message));
    }
    else if (_parent != null && _parent.isEnabled()) {
      _parent.printWarning(message);
    }
    else if (WSTraceMgr.isEnabled()) {
      // When neither this trace nor an ancestor is on, the warning still reaches the default trace
      // while the system-wide switch is on.
      WSTraceMgr.println(getWarningString(message));
    }
  }

  /** Returns String representation of a warning message. */
  private String getWarningString(String message) {
    if (message == null) message = "null";
    StringBuffer warning = new StringBuffer(message.length() + 100);
    if (mgr != null) warning.append(mgr.getIndent());
    warning.append("WARNING! ");
    warning.append(message);
    return warning.toString();
  }

  /**
   * Prints a simple error message wrapped in an exception.
   *
   * @param message  String message to print.
   */
  public void printError(String message) {
    Exception exception = new Exception(message);
    printError(exception);
  }

  /**
   * Prints stack trace and error message to this trace,
   * the enabled parent trace, or System.out.
   *
   * @param exception  Exception to print.
   */
  public void printError(Throwable exception) {
    CATTrace trace = CATMonitorModifier.getTrace(_name);
    if (trace.isActivated()) {
      trace.println(getErrorString(exception));
      PrintWriter out = new WSTracePrintWriter(this);
      // Each stack trace line passes through WSTracePrintWriter, so it is indented and sent to
      // this trace instead of System.out.
      exception.printStackTrace(out);
    }
    else if (_parent != null && _parent.isEnabled()) {
      _parent.printError(exception);
    }
    else {
      // When no trace in the chain is active, errors go to System.out.
      System.out.println(getErrorString(exception));
      exception.printStackTrace(System.out);
    }
  }

  /**
   * Simple print writer that uses a trace as the output device.
   */
  static class WSTracePrintWriter extends PrintWriter {
    private final WSTrace trace;

    public WSTracePrintWriter(WSTrace trace) {
      // System.out is only the base stream. The println overrides below send the text to the
      // trace, and the other print methods still write to System.out.
      super(System.out, true); // autoflush
      this.trace = trace;
    }

    public void println(String message) {
      // A null message would throw here. println(Object) below maps null to "null" before calling
      // this method.
      StringBuffer text = new StringBuffer(message.length() + 100);
      if (trace.mgr != null) text.append(trace.mgr.getIndent());
      text.append(message);
      CATMonitorModifier.getTrace(trace._name).println(text.toString());
    }

    public void println(Object obj) {
      String text = (obj != null)? obj.toString(): "null";
      println(text);
    }

    public void println(char[] message) {
      println(new String(message));
    }
  }

  /** Returns String representation of an error message. */
  private String getErrorString(Throwable exception) {
    StringBuffer error = new StringBuffer(200);
    error.append("ERROR! ");
    error.append(exception.getMessage());
    // The indent is added after the message text, not before it.
    if (mgr != null) error.append(mgr.getIndent());
    return error.toString();
  }
}
