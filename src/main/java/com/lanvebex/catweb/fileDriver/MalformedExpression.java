/*
 * Checked exception carrying a message; FileFilter treats it as a pass.
 */
package com.lanvebex.catweb.fileDriver;

class MalformedExpression extends Exception {
    public MalformedExpression(String message) {
           super(message);
    }
}
