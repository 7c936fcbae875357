/*
 * Stand-in for ice.cert.CertificateNotYetValidException of the ICE browser library: the certificate is not valid yet.
 */
package ice.cert;

public class CertificateNotYetValidException extends CertificateException {

    public CertificateNotYetValidException() {
        super();
    }

    public CertificateNotYetValidException(String message) {
        super(message);
    }
}
