package com.lanvebex.catweb.frame.applet;

/** Starts the main class given by the MainClass property, or the JAR logon applet by default. */
public final class JarStarter extends ClassicJarStarter {
	public static void main(String[] args) {
		new JarStarter(args);
	}

	private JarStarter(String[] args) {
		super(args);
		String main = System.getProperty("MainClass");
		// Only an absent property selects the default; an empty value is passed on as is.
		main = (main == null) ? "com.lanvebex.catweb.portalDesktop.applet.JARLogonApplet" : main;
		System.out.println("Main class: " + main);

		setMain(main);
		// All work happens in the constructor, so main only needs to construct the object.
		run();
	}
}
