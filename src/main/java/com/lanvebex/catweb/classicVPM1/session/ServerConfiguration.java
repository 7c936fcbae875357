package com.lanvebex.catweb.classicVPM1.session;

/**
 * Contient une declaration des URLs contenues dans l'applet.
 */
public class ServerConfiguration {

    // The servet server name to access (e.g. http://webhost.example:8080/casta)
    public static String servletServerName = "webhost.example:8080";

	// The web server name to access (e.g. http://webhost.example/airplane/applets/images)
    public static String webServerName = "webhost.example";

	// Direcory (on servlet engine system) containing the temporary files
	public static String tempDirectory = "/home/vpmadm/TEST_CASTA/temp/";

}
