/*
 * Stand-in for ice.cert.CertificateException of the ICE browser library: a certificate could not be read, checked or stored (a java.security.cert.CertificateException).
 */
package ice.cert;

public class CertificateException extends java.security.cert.CertificateException {

    public CertificateException() {
        super();
    }

    public CertificateException(String message) {
        super(message);
    }
}
