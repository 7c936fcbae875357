/*
 * Passes the command-line arguments straight to the main method of the same-named starter class in
 * another package.
 */
package com.lanvebex.v5jsystem.gw0start;

public class V5JarStarter {
    public static void main(String[] argv) {
        com.lanvebex.v5jsystem.v5jsystarter.V5JarStarter.main(argv);
    }
}
