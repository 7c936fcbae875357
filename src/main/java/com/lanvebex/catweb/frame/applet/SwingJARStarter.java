package com.lanvebex.catweb.frame.applet;

/**
 * Starts the main class given by the MainClass property, or the Swing JAR logon applet by default.
 */
public final class SwingJARStarter extends ClassicJarStarter {
    public static void main(String[] args) {
        new SwingJARStarter(args);
    }

    private SwingJARStarter(String[] args) {
        super(args);
        String main = System.getProperty("MainClass");
        // Only an absent MainClass property selects the Swing default; an empty string is kept as
        // given.
        main = (main == null) ? "com.lanvebex.catweb.frame.applet.SwingJARLogonApplet" : main;
        System.out.println("Main class: " + main);

        setMain(main);
        // The launch runs inside the constructor, before it returns.
        run();
    }
}
