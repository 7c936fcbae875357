package com.lanvebex.catweb.frame.applet;

import com.lanvebex.v5jsystem.v5jsystarter.V5JarStarter;

/**
 * Delegates directly to V5JarStarter with the given arguments.
 */
public final class NewJarStarter {
    public static void main(String[] args) {
        // No MainClass lookup here; arguments reach the delegate unchanged.
        V5JarStarter.main(args);
    }
}
