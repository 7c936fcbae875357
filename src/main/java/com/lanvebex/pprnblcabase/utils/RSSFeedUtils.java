package com.lanvebex.pprnblcabase.utils;

import com.lanvebex.catjsystem.CATSession;
import com.lanvebex.catjsystem.CATSetting;
import com.lanvebex.catjsystem.CATUtilities;
import com.lanvebex.catjsystem.CATXMLNode;
import com.lanvebex.catjsystem.catjsysetting.CATSettingException;
import com.lanvebex.catjsystem.catjsysso.CATBase64Utils;
import com.lanvebex.xmlparser.xslutils.XSLTransformer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches RSS feeds through an optional proxy from the "ProxyConfig" settings and turns RSS 2.0
 * feeds into CAT XML nodes via an XSL style sheet.
 */
public class RSSFeedUtils {
    public static final String RSS_20_FEED      = "RSS20WebLinks";
    public static final String RSS_PROXY_AUTH   = "proxyAuth";


    /**
     * Open URL and return a reader
     */
    public static Reader openURLStream(String urlString) {
        // Stays null on a bad URL or any I/O failure, so callers must handle a null reader.
        InputStreamReader reader = null;
        try {
            // First, open connection.
            URL url = new URL(urlString);

                // access setting
                CATSetting pprSettings =
                    new CATSetting(CATSession.getCurrentSession().getEnv(), true);

                // Stays null when the settings read fails, and then no Proxy-Authorization header
                // is set.
                String proxyAuth = null;
                if (pprSettings != null) {
                    // Setup proxy
                    try {
                        String proxyHost = pprSettings.getString(
                                "ProxyConfig", "ProxyHost", "");

                        if (proxyHost.length() > 0) {
                            int proxyPort = pprSettings.getInt(
                                "ProxyConfig", "ProxyPort", 80);

                            // These are JVM-wide system properties, so every later connection in
                            // the process sees this proxy, not just this feed.
                            System.setProperty("proxyHost", proxyHost);
                            System.setProperty("proxyPort", "" + proxyPort);
                        }

                        String proxyUsername = pprSettings.getString(
                                "ProxyConfig", "ProxyUsername", "");
                        String proxyPassword = pprSettings.getString(
                                "ProxyConfig", "ProxyPassword", "");
                        // The stored password is Base64 text; an empty setting decodes to an empty
                        // password and still yields a "Basic" header below.
                        proxyPassword =
                            new String( CATBase64Utils.decode(proxyPassword) ); // password is b64 encoded

                        // Both values come from getString with "" defaults, so the null branch of
                        // getBasicAuthentication is not taken from here.
                        proxyAuth = getBasicAuthentication(proxyUsername, proxyPassword);
                    } catch (CATSettingException ex) {
                        // continue and try without proxy
                        System.err.println(ex.getMessage());
                    }
                }


            // Second, open connection
            URLConnection conn = url.openConnection();

            if (proxyAuth != null) {
                // Only values in "Basic " form are sent; anything else, such as the "proxyAuth"
                // system property in another format, is reported and left out.
                if (proxyAuth.startsWith("Basic ") == true) {
                    conn.setRequestProperty("Proxy-Authorization", proxyAuth);
                } else {
                    System.err.println("RSS Proxy Authorization is not valid!");
                }
            }

            System.out.println("Connection: " + conn.toString());

            // Third, get reader from resource.
            BufferedInputStream bufis =
                new BufferedInputStream(conn.getInputStream());

            // This consumes the XML header bytes; the encoding branch below does not rewind, so
            // its reader starts just after the first '>'.
            String encoding = getXMLEncoding(bufis);
            if (encoding == null) {
                // No encoding was found, so the stream goes back to the mark set in getXMLEncoding
                // and the platform default charset decodes it from the first byte.
                bufis.reset(); // rewind to head of stream
                reader = new InputStreamReader (bufis);
            } else {
                System.out.println("encoding: " + encoding);
                reader = new InputStreamReader (bufis, encoding);
            }
        } catch (MalformedURLException ex) {
            System.out.println("Invalid URL:"+ex.toString());
        } catch (IOException ex) {
            System.out.println("Connection problem:"+ex.toString());
        }

        // return reader for feed
        return reader;
    }


    /**
     * Access XML header to find XML encoding.
     *
     * XML documents must start with a header line, e.g.
     * <?xml version="1.0" encoding="ISO-8859-1" ?>
     */
    private static String getXMLEncoding(BufferedInputStream bufis) {
        // Returns null when there is no "encoding=" attribute or its quotes cannot be matched.
        String encoding = null;

        // 4k header size
        bufis.mark(0x1000);
        try {
            StringBuffer head = new StringBuffer();
            int ch;
            do {
                ch = bufis.read();
                head.append( (char)ch );
            } while (ch>0 && ch!='>'); // try to find end of XML header
            System.out.println("heading: " + head);

            if (head.length() > 0) {
                // search for "encoding" string in read bytes
                String slice = head.toString();
                int pos = slice.indexOf("encoding=");
                // pos must be above 0; a match at the very first character is ignored.
                if (pos>0) {
                    // find start of argument (quote) and end (another quote)
                    final int offs = 9; // length of encoding= is nine chars
                    // The character just after "encoding=" is taken as the quote, e.g. for
                    // encoding="ISO-8859-1" it is '"' and the value between the two quotes is
                    // ISO-8859-1.
                    char quote = head.charAt(pos+offs);
                    int start = slice.indexOf(quote, pos);
                    int end = slice.indexOf(quote, start+1);
                    if (start > 0 && end > start) {
                        encoding = slice.substring(start+1, end);
                    }
                }
            }
        } catch(IOException ex) {
            ex.printStackTrace();
        }

        return encoding;
    }


    /**
     * Transform an RSS 2.0 compliant feed with the XSL transformer
     * identified by RSS_20_FEED.
     *
     * @param reader the reader for the RSS feed stream.
     * @param maxNumOfItems the maximum number of items (not used)
     * @return a CAT XML node of the loaded RSS 2.0 feed
     */
    public static CATXMLNode loadRSS20Feed(Reader reader, int maxNumOfItems) {
        String rssIdentifier = RSS_20_FEED; // the identifier standing for the extraction and transformation XSL file

        // return value
        CATXMLNode rssFeedNode = null;

        // get transformation style sheet
        File xslFile = getRSSTransformer(rssIdentifier);

        // A missing XSL file or a null reader gives a null result without an attempt.
        if (xslFile != null && reader!= null) {
            try {
                // first, transform using XSL transformer
                ByteArrayOutputStream xmlOutputStream = new ByteArrayOutputStream();

                // The transform writes UTF-8 and line 186 reads it back as UTF-8; both charsets
                // must stay the same.
                OutputStreamWriter xmlWriter = new OutputStreamWriter( xmlOutputStream, "UTF-8" );
                Reader xslReader = new FileReader(xslFile);

                XSLTransformer xslTransformer =
                    XSLTransformer.getInstance();
                xslTransformer.transform(reader, xslReader, xmlWriter);

                // second, build a CAT XML node
                // the XML stream is done, now convert it on the fly and pass to
                // the CAT XML utility method to create an XML node from it...
                ByteArrayInputStream bin =
                    new ByteArrayInputStream( xmlOutputStream.toByteArray() );
                InputStreamReader isrXML = new InputStreamReader( bin, "UTF-8" );

                rssFeedNode = CATXMLNode.createNode(isrXML);
                // done.

            } catch (Exception ex) {
                // Any transform or parse failure is printed and null is returned.
                System.err.println(ex);
            }
        }

        return rssFeedNode;
    }


    /**
     * get the transformer file describing the RSS extraction.
     * the parameter identifies the needed transformer and specifies the
     * respective XSL filename.
     *
     * @param rssIdentifier one of the RSS_20... static fields
     * @return the transformer file, or null if it hasn't been found
     */
    private static File getRSSTransformer(String rssIdentifier) {
        // The XSL file name is the identifier plus ".xsl", searched under the CATInstallPath
        // environment value.
        String searchString =
            "/resources/pprregistry/homepage/xsl/"+rssIdentifier+".xsl";

        File xslFile = null;
        xslFile = CATUtilities.searchFile(
            CATSession.getCurrentSession().getEnv().getValue("CATInstallPath", null),
                        searchString);
        return xslFile;
    }


    /**
     * build HTTP Basic access authentication string from given username and
     * password.
     * the result can be used as HTTP header "Proxy-Authorization" data.
     *
     * @param username the proxy username to access the RSS feed
     * @param password the proxy password to go with it
     * @return the HTTP basic access authentication
     */
    private static String getBasicAuthentication(String username, String password) {
        String auth = null;
        // Falls back to the "proxyAuth" system property only when either argument is null.
        if (username!=null && password!=null) {
            auth = username + ":" + password;
            auth = "Basic " + CATBase64Utils.encode(auth.getBytes());
        } else
            auth = System.getProperty("proxyAuth");

        return auth;
    }
}
