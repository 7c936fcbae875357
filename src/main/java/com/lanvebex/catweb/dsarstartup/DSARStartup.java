/*
 * Public entry point: main and main2 delegate to DSARStartup2, whose behavior it inherits.
 */
package com.lanvebex.catweb.dsarstartup;

// Fichier :
//     DSARStartup.java

public class DSARStartup extends DSARStartup2 {

    public static void main2(String[] args) {
        DSARStartup2.main2(args);
    }

    public static void main(String[] args) {
        DSARStartup2.main(args);
    }

} // DSARStartup
