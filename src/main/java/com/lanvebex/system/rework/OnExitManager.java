/*
 * Keeps a static list of exit callbacks in registration order; stop calls each one, then empties
 * the list.
 */
package com.lanvebex.system.rework;

import java.util.Vector;

public class OnExitManager {

    private static Vector v = new Vector(0);

    public static void register(OnExitIF exiter) {
        v.addElement(exiter);
    }

    public static void stop() {
        for (int i = 0; i < v.size(); i++) {
            ((OnExitIF) v.elementAt(i)).stop();
        } 
        v.removeAllElements();
    } 
}
