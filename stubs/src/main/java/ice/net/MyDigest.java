/*
 * Stand-in for ice.net.MyDigest of the ICE browser library: the message digest used for HTTP
 * digest authentication (MyMessageDigest wraps java.security.MessageDigest).
 */
package ice.net;

interface MyDigest {

    MyDigest getInstance(String algorithm) throws Throwable;

    void update(byte[] input);

    byte[] digest();
}
