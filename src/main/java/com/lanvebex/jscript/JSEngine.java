/*
 * Wraps a Rhino Context and a per-engine scope for running scripts. ScriptEngineManager hands the
 * engine its context and scope through activate, and release clears the scope and marks the engine
 * reusable. evaluate treats its argument as a file path, loads that file's text once into a
 * class-wide cache keyed by path, and reports the script's boolean result. evaluateExpression runs
 * the given text directly.
 */
package com.lanvebex.jscript;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.util.Hashtable;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

public class JSEngine {

	/**
	 * released marks the engine as free for the manager to reuse; contextreleased marks that no
	 * context is held, so finalyze skips Context.exit.
	 */
	protected boolean released = true;
	protected boolean contextreleased = true;
	public Context context = null;
	public Scriptable scope = null;

	protected static Hashtable _scriptsList = new Hashtable();

	protected JSEngine() {
		JSUtils.println("JSEngine::JSEngine()");
	}

	protected void finalyze() {
		JSUtils.println("JSEngine::finalyze");
		if (!contextreleased) {
			Context.exit();
		}
		context = null;
	}

	protected synchronized void activate(Object objects) {
		JSUtils.println("JSEngine::activate");
		released = false;
		contextreleased = false;
		// Element 0 is the Context and element 1 the scope; a null context keeps the previous one,
		// and with no context at all the engine counts as holding none.
		if (((Object[]) objects)[0] != null) {
			context = (Context) ((Object[]) objects)[0];
		} else if (context == null) {
			contextreleased = true;
		}
		scope = (Scriptable) ((Object[]) objects)[1];
	}

	public synchronized void release() {
		JSUtils.println("JSEngine::release");
		released = true;
		scope = null;
	}

	public boolean evaluate(String in) {
		JSUtils.println("JSEngine::evaluate jscript =" + in);
		return JSUtils.evaluate(getScript(in), context, scope);
	}

	public String evaluateExpression(String in) {
		return JSUtils.evaluateExpression(in, context, scope);
	}
	
	public static String readScript(String file) {
		DataInputStream dis;
		try {
			FileInputStream fis = new FileInputStream(file);
			dis = new DataInputStream(fis);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		StringBuffer sb = new StringBuffer();
		try {
			// reads byte by byte until the end of file raises an exception
			while (true) {
				// Each byte becomes one char on its own, with no decoding of multi-byte encodings.
				char c = (char) dis.readByte();
				sb.append(c);
			}
		} catch (Exception e) {
		}
		return sb.toString();
	}

	protected static String getScript(String file) {
		String script = (String) _scriptsList.get(file);
		if (script == null) {
			script = readScript(file);
			// A failed read returns null and is not cached, so a later call retries the file.
			if (script != null) {
				_scriptsList.put(file, script);
			}
		}
		return script;
	}
}
