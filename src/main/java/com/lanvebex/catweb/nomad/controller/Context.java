package com.lanvebex.catweb.nomad.controller;

/*
 * Le contexte d'un script est constitué d'un moteur
 * capable d'exécuter ce script et d'un CATlet-nomade.
 */
class Context {
    private ScriptEngine engine;
    private NomadCATlet catlet;
    /**
     * Pairs a script engine with the nomad CATlet that the script runs against.
     */
    Context(ScriptEngine engine, NomadCATlet catlet) {
	this.engine = engine;
	this.catlet = catlet;
    }
    ScriptEngine getEngine() { return engine; }
    NomadCATlet getCATlet() { return catlet; }
}
