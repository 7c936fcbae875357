/*
 * Wraps a java.security.MessageDigest behind MyDigest; getInstance must run first, since until
 * then update does nothing, digest returns null and toString returns an empty string.
 */
package ice.net;

import java.security.MessageDigest;

class MyMessageDigest implements MyDigest {

    MessageDigest theDigest = null;

    public MyDigest getInstance(String algorithm) throws Throwable {

        try {
            // Replaces any earlier digest and returns this same object rather than a new one.
            theDigest =  MessageDigest.getInstance(algorithm);
            return this;
        } catch (Throwable t) {
            throw t;
        }
    }

    public void update(byte[] input) {
        if (theDigest != null) {
            theDigest.update(input);
        }
    }

    public byte[] digest() {
        if (theDigest != null) {
            // MessageDigest.digest resets the digest, so later updates start a new hash.
            return theDigest.digest();
        } else {
            return null;
        }
    }
    public String toString() {
        if (theDigest != null) {
            return theDigest.toString();
        } else {
            return "";
        }
    }
}
