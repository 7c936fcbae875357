package com.lanvebex.enovwebsrvr.ews0infra.utils;

import com.lanvebex.catjsystem.CATTrace;
import com.lanvebex.catjsystem.catjsymonitor.CATMonitorModifier;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultSession;
import com.lanvebex.enovaultclientjava.vdk0vaultclient.VaultTrace;
import com.lanvebex.portalbase.plblight.LightTrace;

import java.io.File;
import java.net.URI;
import java.net.URL;
import java.util.Hashtable;
import java.util.Stack;

/**
 * The WSTraceMgr keeps one trace manager per thread, holding the
 * named WSTrace objects and the method call stack used for indentation.
 * <p>
 * Example usage:
 * <pre>
 *    public void exampleMethod() {
 *       // Example of using stack trace methods
 *       WSTrace t = WSTraceMgr.startMethod(this.getClass().getName(), "exampleMethod");
 *       try {
 *          ...
 *       } finally {
 *          WSTraceMgr.endMethod(this.getClass().getName());
 *          // or
 *          t.endMethod();
 *       }
 *
 *       // Example of using WSTrace methods
 *       WSTrace t = WSTraceMgr.getTrace(this.getClass().getName());
 *       if (t.isEnabled()) t.println("inside exampleMethod");
 *       if (t.getEnabled()) t.println("inside exampleMethod");
 *    }
 * </pre>
 * <p>
 * @see WSTrace
 * @see CATTrace
 */
public class WSTraceMgr {
  /** System-wide enable switch.*/
  private static boolean _enabled = true;

  /** Trace managers per thread (thread name => WSTraceMgr). */
  private static Hashtable _traceMgrTable;

  static {
    // The "debug" system property sets the light and vault client traces. The system-wide switch
    // itself is always left on; see setEnabled.
    setEnabled(Boolean.getBoolean("debug"));
    if (Boolean.getBoolean("debug_all_lca")) {
      LightTrace.activateAllTraces(true);
    }

    String traceOptions = null;
    if (Boolean.getBoolean("debug_all_lcanav")) {
      String optionsFile = "ENOVWebTraceOptions.properties";
      try {
        Class traceClass = WSTraceMgr.wsTraceClass;
        if (traceClass == null) {
          traceClass = loadClass("com.lanvebex.enovwebsrvr.ews0infra.utils.WSTrace");
          wsTraceClass = traceClass;
        }
        ClassLoader loader = traceClass.getClassLoader();
        URL url = loader.getResource(optionsFile);
        if (url != null) {
          URI uri = new URI(url.toString());
          // Turning the URL into a URI and then a path only works when the resource is a plain
          // file. A resource inside a jar throws, and the exception is printed here.
          File file = new File(uri.getPath());
          traceOptions = file.getAbsolutePath();
        }
      } catch (Exception e) {
        e.printStackTrace(System.out);
      }
      if (traceOptions == null) {
        System.out.println("ERROR! Failed to find trace config file: "+optionsFile);
      }
    }

    // The options path is null when "debug_all_lcanav" is unset or the file is not found.
    CATMonitorModifier.initTraces(traceOptions);
  }
/*****************************************************************************
 * BEGIN Static fields and methods
 *****************************************************************************/
  /** Returns true if the system-wide enable switch is ON. */
  public static boolean isEnabled() {
    return _enabled;
  }

  /**
   * Sets the system-wide enable switch to ON and passes the given
   * debug state on to the light and vault client traces.
   */
  public static void setEnabled(boolean enabled) {
    // The switch is set to true whatever the argument is. Only the light and vault client traces
    // get the given value.
    _enabled = true;
    try {
       LightTrace.setDebugActive(enabled);
       // The "debug" system property is rewritten to match, so later readers of "debug" see the
       // same state.
       System.getProperties().put("debug", String.valueOf(enabled));

       VaultTrace.set(enabled);
       VaultSession.initProperty("VaultClient_Trace");
       String value = (enabled)? "ON": "OFF";
       VaultSession._Properties.put("VaultClient_Trace", value);
    } catch (Exception ignore) {
       ignore.printStackTrace(System.out);
    }
  }

  /**
   * Returns a WSTrace object for the specified trace name.
   * <p>
   * If the trace does not exist, it will be created.
   */
  public static WSTrace getTrace(String traceName) {
    return getWSTraceMgr()._getTrace(traceName);
  }

  /**
   * Returns the default WSTrace of the current thread's trace manager.
   */
  public static WSTrace getTrace() {
    return getWSTraceMgr()._getTrace();
  }

  /**
   * Call this method upon entering a method to be traced.
   * <p>
   * If the trace (or an ancestor trace) is enabled, the method is
   * printed and pushed on the call stack; otherwise it is kept as
   * unopened until something is printed.
   * In multi-threaded use, the client is responsible for saving the
   * returned WSTrace value and using the endMethod() method for the
   * correct thread.
   *
   * @return WSTrace The trace with the given name.
   */
  public static WSTrace startMethod(String traceName, String methodName) {
    return getWSTraceMgr()._startMethod(traceName, methodName);
  }

  /**
   * Call this method upon entering a method to be traced verbosely.
   * <p>
   * The method is printed only if the trace is enabled and verbose.
   * In multi-threaded use, the client is responsible for saving the
   * returned WSTrace value and using the endMethod() method for the
   * correct thread.
   *
   * @return WSTrace The trace with the given name.
   */
  public static WSTrace startVerboseMethod(String traceName, String methodName) {
    return getWSTraceMgr()._startVerboseMethod(traceName, methodName);
  }

  /**
   * Call this method upon leaving a traced block of code.
   *
   * @see #startMethod
   */
  public static void endMethod(String traceName) {
    getWSTraceMgr()._endMethod(traceName);
  }

  /**
   * Call this method upon leaving a block of code traced with
   * {@link #startVerboseMethod}.
   *
   * @see #startVerboseMethod
   */
  public static void endVerboseMethod(String traceName) {
    getWSTraceMgr()._endVerboseMethod(traceName);
  }

  /** Returns the WSTraceMgr of the current thread. */
  private static WSTraceMgr getWSTraceMgr() {
     // While the switch is off, every call is routed to one shared empty manager and no per-thread
     // state is kept.
     if (!isEnabled()) return EmptyWSTraceMgr.getInstance();
     // else

    if (_traceMgrTable == null) _traceMgrTable = new Hashtable();
    // Managers are keyed by thread name, so two live threads with the same name share one manager
    // and one call stack.
    String threadName = Thread.currentThread().getName();
    WSTraceMgr mgr = (WSTraceMgr)_traceMgrTable.get(threadName);
    if (mgr == null) {
      mgr = new WSTraceMgr();
      _traceMgrTable.put(threadName, mgr);
    }

    return mgr;
  }

  /**
   * Prints to the default trace, indented to the current level.
   * @param message  String message to print.
   */
  public static void println(String message) {
    getTrace().println(message);
  }

  /**
   * Prints a warning to the default trace.
   * @param message  String message to print.
   */
  public static void printWarning(String message) {
    getTrace().printWarning(message);
  }

  /**
   * Prints an error to the default trace including the exception stack.
   *
   * @param message  String message to print.
   */
  public static void printError(String message) {
    getTrace().printError(message);
  }

  /**
   * Prints an error to the default trace including the exception stack.
   *
   * @param exception  Exception to print.
   */
  public static void printError(Throwable exception) {
    getTrace().printError(exception);
  }
/*****************************************************************************
 * BEGIN Instance fields and methods
 *****************************************************************************/

  /** Trace manager instance method table (name => WSTrace). */
  private Hashtable _traceTable;

  /** Trace manager instance default trace. */
  private WSTrace _dfltTrace;

  /**
   * These are the methods that have been opened: they were printed with "{" and each one adds one
   * indent level.
   */
  private Stack _callStack = new Stack();

  /**
   * These are methods entered while their trace was off. They are printed only when a later
   * println opens them, and otherwise are discarded without output.
   */
  private Stack _unopenedStack = new Stack();

  private static final String TAB0 = "", TAB1 = ": ", TAB2 = ": : ";
  private static final String TAB3 = ": : : ", TAB4 = ": : : : ";
  private static final String TAB5 = ": : : : : ";

  /** Constructor. */
  protected WSTraceMgr() {
    _traceTable = new Hashtable();
  }

  protected int getStackSize() {
    return _callStack.size();
  }

  protected WSTrace _startMethod(String traceName, String methodName) {
    WSTrace trace = _getTrace(traceName);
    // Enabled traces print "name {" at the current depth before pushing, so the opening brace
    // lines up with the caller's indent.
    if (trace.isEnabled()) {
      trace.println(methodName +" {");
      _callStack.push(methodName);
    }
    else _unopenedStack.push(methodName);

    return trace;
  }

  protected WSTrace _startVerboseMethod(String traceName, String methodName) {
    WSTrace trace = _getTrace(traceName);
    // Both checks are needed: printVerbose alone tests only verbose, while the "{" must also be
    // printed through an enabled trace.
    if (trace.isVerbose() && trace.isEnabled()) {
      trace.printVerbose(methodName +" {");
      _callStack.push(methodName);
    }
    else _unopenedStack.push(methodName);

    return trace;
  }

  protected void _endMethod(String traceName) {
    _endMethod(traceName, false);
  }

  protected void _endVerboseMethod(String traceName) {
    _endMethod(traceName, true);
  }

  private void _endMethod(String traceName, boolean verbose) {
    String methodName;

    // Unopened entries are ended first, since they are always newer than anything on the call
    // stack. The name popped is not compared with traceName, so mismatched start and end calls
    // shift the pairing.
    if (!_unopenedStack.empty()) {
      methodName = (String)_unopenedStack.pop();
    } else if (!_callStack.empty()) {
      // The pop happens before printing, so "}" is printed one level shallower, aligned with its
      // opening "{".
      methodName = (String)_callStack.pop();

      WSTrace trace = _getTrace(traceName);
      if (verbose && trace.isEnabled() && trace.isVerbose()) {
        trace.printVerbose("}");
      }
      else if (trace.isEnabled()) trace.println("}");
      else {
        // When the trace has been disabled since the method was opened, the closing brace goes to
        // the "LCATraceMgr" trace so the output stays balanced.
        CATTrace traceMgrTrace = CATMonitorModifier.getTrace("LCATraceMgr");
        traceMgrTrace.println(getIndent()+"}");
      }
    }
    else {
      System.out.println("ERROR! call stack is empty for trace: " +traceName);
    }

    // drop this thread's manager once its call and unopened stacks are empty
    if (_callStack.size() == 0 && _unopenedStack.empty()) {
      String threadName = Thread.currentThread().getName();
      _traceMgrTable.remove(threadName);
    }
  }

  /** Returns the default WSTrace. */
  protected WSTrace _getTrace() {
    if (_dfltTrace == null) {
      _dfltTrace = new DefaultWSTrace(this);
    }
    return _dfltTrace;
  }

  /** Returns the WSTrace with the specified traceName. */
  protected WSTrace _getTrace(String traceName) {
    WSTrace trace = (WSTrace)_traceTable.get(traceName);
    if (trace == null) {
      trace = new WSTrace(traceName, this);
      _traceTable.put(traceName, trace);
    }
    return trace;
  }

  /** Returns a tab indent of the appropriate level for the current trace call stack level. */
  protected String getIndent() {
    return getIndent(_callStack.size());
  }

  /** Returns a tab indent of the given level. */
  private static String getIndent(int tabs) {
    // Each level adds one ": ". For example, 7 levels give TAB5 followed by two TAB1 strings,
    // which is 14 characters.
    if (tabs <= 0) return TAB0;
    // normal case - small indents
    else if (tabs == 1) return TAB1;
    else if (tabs == 2) return TAB2;
    else if (tabs == 3) return TAB3;
    else if (tabs == 4) return TAB4;
    else if (tabs == 5) return TAB5;
    // large indent case
    else { // tabs > 5
      StringBuffer indent = new StringBuffer(TAB1.length() * tabs);
      indent.append(TAB5);
      for (int i=5; i < tabs; i++) {
        indent.append(TAB1);
      }
      return indent.toString();
    }
  }

  /** Prints and moves all unopened methods onto the call stack. */
  protected void openMethods() {
    int size = _unopenedStack.size();
    if (size > 0) {
      CATTrace trace = CATMonitorModifier.getTrace("LCATraceMgr");
      String methodName;
      for (int i=0; i < size; i++) {
        // Entries are walked from the bottom up, so the outer methods are printed before the inner
        // ones and each is indented one level deeper than the last.
        methodName = (String)_unopenedStack.elementAt(i);
        trace.println(getIndent()+methodName +" {");
        _callStack.push(methodName);
      }
      _unopenedStack.removeAllElements();
    }
  }

  //---------------------------------------------------------------------------
  // Support Methods
  //---------------------------------------------------------------------------
  static Class loadClass(String className) {
     try {
        return Class.forName(className);
     }
     catch (ClassNotFoundException cnf) {
        // A missing class is turned into an Error, which the static initializer's catch of
        // Exception does not catch.
        throw new NoClassDefFoundError(cnf.getMessage());
     }
  }

  static Class wsTraceClass;
}
