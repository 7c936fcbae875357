/*
 * Fetches or posts over URLConnection, each offered as a stream and as a byte array that reads the
 * stream to its end. Connection and I/O failures are printed and reported as null, so callers test
 * for null rather than catch exceptions. Both paths open connections through connectTo, which
 * turns off caching.
 */
package com.lanvebex.enovwebviewer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;

public class ENOVWebHttpRequest {

	public ENOVWebHttpRequest() {
	}

	public InputStream getFileIS(URI uri) {
		URLConnection urlconn = null;
		InputStream is = null;

		try {
			uri = uri.normalize();
		} catch (Exception exc) {
			System.err.println("URI exception : "+exc.getMessage());
		}
		try {
			urlconn = connectTo(uri);
		} catch (Exception e) {
			e.printStackTrace();
	        return null;
		}
        try {
            // ConnectException and NoRouteToHostException are subclasses of IOException, so they
            // must be caught first to get their specific messages.
            urlconn.connect();
        } catch ( ConnectException e ) {
            System.out.println("Unable to connect to the site. Please check that your computer is still connected to a network. Check that the site is a valid one. If you are using a proxy, check the proxy values of your browser.");
            e.printStackTrace();
            return null;
        } catch ( NoRouteToHostException e ) {
            System.out.println("Unable to find the site. Please check that your computer is still connected to a network. Check that the site is a valid one.");
            e.printStackTrace();
            return null;    
        } catch ( IOException e ) {
            e.printStackTrace();
            return null;
        }

		// For HTTP connections an error status, such as a missing resource, surfaces here as an
		// IOException, hence the "Not Found" message.
		try {
			is = urlconn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("Not Found : "+e.getMessage());
			return null;
		}
		return is;
	}

	public byte[] getFile(URI uri) {
		InputStream is = getFileIS(uri);
		if (is == null) {
			return null;
		}

		// Reads in 4 KB chunks until end of stream and skips zero-length reads. Any exception
		// during reading gives null rather than partial data.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			byte buffer[] = new byte[4096];
			int nLidos = is.read(buffer);

			while (nLidos != -1) {
				if (nLidos > 0) {
					baos.write(buffer, 0, nLidos);
				}
				nLidos = is.read(buffer);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public InputStream postStringIS(URI uri, byte[] postString) {
		URLConnection urlconn = null;
		InputStream is = null;

		try {
			urlconn = connectTo(uri);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		// Unlike getFileIS, the URI is not normalized. The body is copied into a buffer first so
		// its length is known for the header.
		urlconn.setDoInput(true);
		urlconn.setDoOutput(true);
		ByteArrayOutputStream os = new ByteArrayOutputStream(512);

        os.write(postString, 0, postString.length);

		String lenStr = String.valueOf(os.size());
		// "Method" is sent only as an ordinary request header. Enabling output above is what makes
		// an HTTP connection send a POST once the output stream is taken.
		urlconn.setRequestProperty("Method", "POST");
		// The header carries the body size in bytes, for example "11" for an 11-byte body.
		urlconn.setRequestProperty("Content-length", lenStr);
		urlconn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");

        try {
            // The body is written and the stream closed before the response is read. The
            // exceptions are caught in the same order as in getFileIS.
            OutputStream oos = urlconn.getOutputStream();
            os.writeTo(oos);
            oos.flush();
            oos.close();
        } catch ( ConnectException e ) {
            System.out.println("Unable to connect to the site. Please check that your computer is still connected to a network. Check that the site is a valid one. If you are using a proxy, check the proxy values of your browser.");
            e.printStackTrace();
			return null;
        } catch ( NoRouteToHostException e ) {
            System.out.println("Unable to find the site. Please check that your computer is still connected to a network. Check that the site is a valid one.");
            e.printStackTrace();
			return null;
        } catch ( IOException e ) {
			e.printStackTrace();
			return null;
        }
		

		try {
			is = urlconn.getInputStream();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return is;
	}

	public byte[] postString(URI uri, byte[] postString) {
		InputStream is = postStringIS(uri,postString);
		if (is == null) {
			return null;
		}

		// Reads the response with the same chunked loop as getFile, and gives null on any read
		// error.
		try {
			ByteArrayOutputStream baos = new ByteArrayOutputStream(4096);
			byte buffer[] = new byte[4096];
			int nLidos = is.read(buffer);

			while (nLidos != -1) {
				if (nLidos > 0) {
					baos.write(buffer, 0, nLidos);
				}
				nLidos = is.read(buffer);
			}
			return baos.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	private URLConnection connectTo(URI uri) throws IOException, MalformedURLException {
		URL url = new URL(uri.toString());
		URLConnection urlconn = url.openConnection();
		// User interaction lets the platform prompt, for example for credentials. Turning off
		// caches makes every call fetch fresh content.
		urlconn.setAllowUserInteraction(true);
		urlconn.setUseCaches(false);
		return urlconn;
	}
}
