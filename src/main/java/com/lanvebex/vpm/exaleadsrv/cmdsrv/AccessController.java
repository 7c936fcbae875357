/*
 * Keeps a set of allowed client IP addresses, loaded from a file or http URI with one host name or
 * address per line, and answers whether a given address may connect. The constructor calls
 * loadFromUri, which clears the set and picks a loader by URI scheme. Each loader opens a stream
 * that loadFromStream resolves line by line into address keys. An empty URI string leaves the set
 * empty and inactive, and isHostAllowed then lets every address through.
 */
package com.lanvebex.vpm.exaleadsrv.cmdsrv;

import com.lanvebex.vpm.exaleadsrv.MessageLogger;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;

class AccessController {

    /**
     * Maps each resolved textual IP address to the line it came from; lookups use only the keys.
     */
    private HashMap _allowed;
    private MessageLogger _logger;
    /**
     * Set only after a load completes without throwing.
     */
    private boolean _active;

    AccessController(MessageLogger messageLogger, String uri) throws RuntimeException {
        _logger = messageLogger;
        _allowed = new HashMap();
        loadFromUri(uri);
    }

    /**
     * Reads to end of stream; any unresolvable line aborts the load with a RuntimeException, and
     * entries added before it stay in the map.
     */
    private void loadFromStream(InputStream is) throws RuntimeException {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String line;
            // parse hosts file
            while ((line = reader.readLine()) != null) {
                try {
                    // A host name resolves to the single address getByName returns, and only that
                    // address is stored.
                    String addr = InetAddress.getByName(line).getHostAddress();
                    _allowed.put(addr, line);
                } catch (UnknownHostException ex) {
                    throw new RuntimeException("HTTP access unknown host: " + line);
                }
            }
            reader.close();
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    private void loadFromFile(URI uri) {
        String path = (uri.getAuthority() != null)
                ? uri.getAuthority() + uri.getPath()
                : uri.getPath();
        File hostFile = new File(path);
        try {
            FileInputStream fis = new FileInputStream(hostFile);
            _logger.logln("HTTP access loading from " + path);
            loadFromStream(fis);
        } catch (FileNotFoundException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    private void loadFromHttp(URI uri) {
        InputStream is = null;

        URL url;
        try {
            url = uri.toURL();
        } catch (MalformedURLException ex) {
            throw new RuntimeException(ex.getMessage());
        }

        try {
            is = url.openStream();
            _logger.logln("HTTP access loading from " + url.toString());
            loadFromStream(is);
        } catch (IOException ex) {
            throw new RuntimeException(ex.getMessage());
        }
    }

    void loadFromUri(String value) throws RuntimeException {
        // Reset first, so a failed reload does not leave the previous list in force.
        _allowed.clear();
        _active = false;

        // A null value throws NullPointerException here.
        if (value.length() == 0) { // disable
            _logger.logln("HTTP access control disabled");
            return;
        }

        URI uri = null;
        try {
            uri = new URI(value);
        } catch (URISyntaxException ex) {
            throw new RuntimeException(ex.getMessage());
        }

        String scheme = uri.getScheme();
        if ("file".equals(scheme)) {
            loadFromFile(uri);
        } else if ("http".equals(scheme)) {
            loadFromHttp(uri);
        } else {
            throw new RuntimeException("Unsupported scheme: " + value);
        }

        _active = true;
        _logger.logln("HTTP access control activated");
    }

    boolean isControlActive() {
        // Also true when a failed load added some entries before throwing.
        return _active || !_allowed.isEmpty();
    }

    boolean isHostAllowed(InetAddress addr) {
        // Nothing loaded, so every address, including null, is allowed.
        if (!_active && _allowed.isEmpty()) {
            return true;
        }

        if (addr == null) {
            return false;
        }

        String ipaddr = addr.getHostAddress();
        // Exact string match on the textual address.
        return _allowed.containsKey(ipaddr);
    }
}
