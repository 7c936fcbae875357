/*
 * Single shared pool of JSEngine instances over one standard-objects scope built at class load,
 * with an ImporterTopLevel and a "trace" tracer. Short-use requests reuse the first released
 * engine or create one, while long-use requests always create a new one. Each activation gives the
 * engine a fresh object made in the shared scope plus a Context for the current thread.
 * releaseEngine returns an engine to the pool; engines are never removed.
 */
package com.lanvebex.jscript;

import java.util.Vector;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;

public class ScriptEngineManager
{
	private static ScriptEngineManager jsmgr = new ScriptEngineManager();
	private Vector _engines = new Vector();
	private Scriptable scope = null;

	protected ScriptEngineManager(){
		JSUtils.println("JSEngineManager::JSEngineManager");
		// Context.enter is needed to build the standard objects; exiting right after leaves the
		// scope for contexts entered later.
		scope = Context.enter().initStandardObjects(new ImporterTopLevel());
		Context.exit();
		JSUtils.addTracer("trace", "****SCRIPT_OUT> ", scope);
	}

	protected void finalyze(){
		JSUtils.println("JSEngineManager::finalyze");
		Context.exit();
	}
	protected void activateEngine(JSEngine js_engine){
		Context context;
		// A context is entered on the current thread only when the engine has none usable here; reused
		// engines keep their own when it is the one entered on this thread.
		if (js_engine.contextreleased || js_engine.context != Context.getCurrentContext()) {
			context = Context.enter();
		} else {
			context = js_engine.context;
		}
		Scriptable scope = null;
		try{
			// If creating the object fails, scope stays null and the engine is activated without
			// one.
			scope = context.newObject(this.scope);
		}catch(Exception e) {}
		js_engine.activate(new Object[] {context, scope});
	}
	protected synchronized JSEngine findReleasedEngine(){
		for (int i=0; i<_engines.size(); i++){
			JSEngine js_engine = (JSEngine)_engines.elementAt(i);
			// With engines [busy, released], the second is reactivated; with none released, a new
			// one is appended.
			if (js_engine.released){
				activateEngine(js_engine);
				return js_engine;
			}
		}
		return addNewEngine();
	}
	protected synchronized JSEngine addNewEngine(){
		JSEngine js_engine = new JSEngine();
		_engines.addElement(js_engine);
		activateEngine(js_engine);
		return js_engine;
	}
	public synchronized void releaseEngine(JSEngine js_engine){
		JSUtils.println("JSEngineManager::releaseEngine");
		if (!js_engine.released){
			js_engine.release();
		}
	}
	public JSEngine getEngineForShortUse(){
		JSUtils.println("JSEngineManager::getEngineForShortUse");
		return findReleasedEngine();
	}
	public JSEngine getEngineForLongUse(){
		JSUtils.println("JSEngineManager::getEngineForLongUse");
		// A new engine is created even when released ones exist.
		return addNewEngine();
	}
	public JSEngine getEngine(){return getEngineForShortUse();}
	public static ScriptEngineManager getScriptEngineManager(){
		return jsmgr;
	}
}
