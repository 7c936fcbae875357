/*
 * Contract for every step the script engine can run: it receives a Context, runs with argument
 * words and returns a result, and accepts named interrupts.
 */
package com.lanvebex.catweb.nomad.controller;

interface Scriptable {
    String doScript(String[] strings);
    void setContext(Context context);
    void interrupt(String intrName);
}
