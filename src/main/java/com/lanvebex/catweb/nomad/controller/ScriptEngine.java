/*
 * Interprets a line-oriented install script on its own thread. Each line is split on whitespace
 * and words starting with $ are replaced by variables. The first word selects a control command
 * (goto, call, intr, set, ifeq, if, exit or a :label), or names a Scriptable class of this
 * package, which is created, given the Context and run with the remaining words. Each line's
 * result becomes lastResult, which if tests, and control lines return it unchanged. Calls keep
 * return positions on a small stack, and interrupt() from another thread makes run() call the
 * registered handler label before the next line.
 */
package com.lanvebex.catweb.nomad.controller;

import com.lanvebex.catweb.base.util.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

class ScriptEngine implements Runnable, Scriptable {
    private final static Trace trace = Trace.getInstance("PLAnomad");
    private final static int MAX_STACK = 10;
    private Properties intrs = new Properties();
    private String[] lines;
    private int i = 0;
    private int pStack = 0;
    /**
     * Return positions for call; more than MAX_STACK nested calls overflow this array.
     */
    private int[] stack = new int[MAX_STACK];
    private Context context;
    private Properties vars;
    private String lastResult;
    private Scriptable lastScript;
    private boolean interrupted = false;
    private String intrName;

    /**
     * Read lines from in, remove all leading and trailing spaces
     * Put all significant lines, that dont start with # in lines[]
     */
    ScriptEngine(InputStream in, Properties vars) throws IOException {
	// The caller's table becomes the defaults, so set writes to this engine's own table and leaves
	// the caller's untouched.
	this.vars = new Properties(vars);
	BufferedReader br = new BufferedReader(new InputStreamReader(in));
	String line;
	Vector v = new Vector();
	while ((line = br.readLine()) != null) {
	    line = line.trim();
	    if (line.length() > 0 && line.charAt(0) != '#') {
		v.addElement(line);
	    }
	}
	lines = new String[v.size()];
	v.copyInto(lines);
    }

    private String doArg(String arg) {
	// $product becomes the product variable's value, an unset name becomes an empty string, and
	// words without $ pass through unchanged.
	if (arg.length() == 0 || arg.charAt(0) != '$') return arg;
	return vars.getProperty(arg.substring(1), "");
    }

    public void cleanup() {
	context = null;
	vars = null;
	lines = new String[0];
    }

    public void run() {
	String line;
	String[] words;
	StringTokenizer st;
	int count;
	while (true) {
	    // Running off the end finishes the script at top level; inside a call it returns to the
	    // saved position.
	    if (i >= lines.length) {
		if (pStack == 0) {
		    trace.println("Finished script.");
		    break;
		}
		i = stack[--pStack];
		continue;
	    }
	    // Checked before each line; the handler is entered as a call, so when it runs off the end
	    // control resumes at the line that would have run next.
	    if (interrupted) {
		interrupted = false;
		callIntr(intrName);
		intrName = null;
	    }
	    line = lines[i++];
	    st = new StringTokenizer(line);
	    count = st.countTokens();
	    if (count > 0) {
		words = new String[count];
		// This loop's i shadows the field, so the script position is not moved.
		for (int i=0; i<count; i++) {
		    words[i] = doArg(st.nextToken());
		}
		if (words[0].equals("exit")) break;
		lastResult = doScript(words);
	    }
	}
    }

    private void doGoto(String strLBL) {
	strLBL = ":" + strLBL;
	for (int j=0; j<lines.length; j++) {
	    // Labels are stored as :name lines. The first match wins and execution continues after it,
	    // while an unknown label leaves i unchanged so the next line runs.
	    if (strLBL.compareTo(lines[j]) == 0) {
		i = j+1;
		return;
	    }
	}
    }

    private void doCall(String strLBL) {
	// i already points past the call line, so returning resumes after it.
	stack[pStack++] = i;
	doGoto (strLBL);
    }

    private void doIntr(String intrName, String intrLBL) {
	if ("_NOTHING_".equals(intrLBL))
	    intrs.remove(intrName);
	else
	    intrs.put(intrName, intrLBL);
    }

    private void doForEach(String[] args) {
    }

    private void callIntr(String intrName) {
	String lbl = intrs.getProperty(intrName);
	if (lbl != null) {
	    doCall(lbl);
	}
    }

    public void setContext(Context context) {
	this.context = context;
    }

    /**
     * While one interrupt is pending, later ones are dropped; run() clears intrName once the
     * handler is entered. The stage currently running also receives the interrupt, and Stade
     * ignores it by default.
     */
    public void interrupt(String intrName) {
	if (this.intrName == null) {
	    this.intrName = intrName;
	    interrupted = true;
	    if (lastScript != null) lastScript.interrupt(intrName);
	}
    }

    public String doScript(String[] attrs) {
	int size = attrs.length;
	if (size == 0)
	    return lastResult;
	String firstWord = attrs[0];
	if (firstWord.startsWith(":"))
	    return lastResult;
	else if ("goto".equals(firstWord)) {
	    if (size >= 2) doGoto (attrs[1]);
	} else if ("foreach".equals(firstWord)) {
	    doForEach(attrs);
	} else if ("intr".equals(firstWord)) {
	    if (size >= 3) doIntr (attrs[1], attrs[2]);
	} else if ("set".equals(firstWord)) {
	    if (size >= 2)  {
		StringBuffer buf = new StringBuffer();
		// Words are joined with no separator: set x a b stores ab, and set x alone stores an empty
		// string.
		for (int i=2; i<size; i++) buf.append(attrs[i]);
		vars.put(attrs[1], buf.toString());
	    }
	} else if ("call".equals(firstWord)) {
	    if (size >= 2) doCall (attrs[1]);
	} else if ("ifeq".equals(firstWord)) {
	    if (size >= 4  && attrs[1].equals(attrs[2]))
		doGoto (attrs[3]);
	} else if ("if".equals(firstWord)) {
	    // Compares against the previous line's result, such as the button name returned by
	    // WaitForButton.
	    if (size >= 3  && attrs[1].equals((lastResult)))
		doGoto (attrs[2]);
	} else {
	    // any other word names a Scriptable class of this package
	    try {
		// The class needs a no-argument constructor accessible from this class; any failure is
		// printed and lastResult is kept.
		lastScript = (Scriptable)(Class.forName ("com.lanvebex.catweb.nomad.controller."
					+ attrs[0]).newInstance());
		lastScript.setContext(context);
		String[] nArgs = new String[attrs.length- 1];
		System.arraycopy(attrs,1, nArgs, 0, attrs.length - 1);
		return lastScript.doScript(nArgs);
	    } catch(Exception e) {
		e.printStackTrace();
	    }
	}
	return lastResult;
    }
}
