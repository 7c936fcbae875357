package com.lanvebex.catweb.net.url.protocol.https;

import ice.https.HttpsURLStreamHandler;

/**
 * <code>HttpsURLStreamHandler</code> class provides a portal URL handler for
 * parsing and opening secure https:// URLs
 *
 */
public class Handler extends HttpsURLStreamHandler {
}
