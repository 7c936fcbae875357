package com.lanvebex.catweb.frame.applet;

import com.lanvebex.v5jsystem.v5jsystarter.V5JarStarter;

/**
 * Base for starters that launch a main class through V5JarStarter.
 */
abstract class ClassicJarStarter {
    protected ClassicJarStarter(String[] args) {
        _args = args;
    }

    protected void setMain(String main) {
        _mainClassName = main;
    }

    protected void run() {
        // Passes null if setMain was not called first, so subclasses must set the main class
        // before run.
        V5JarStarter.start(_mainClassName, _args);
    }

    private String _mainClassName = null;
    private final String[] _args;
}
