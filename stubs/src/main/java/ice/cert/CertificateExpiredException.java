/*
 * Stand-in for ice.cert.CertificateExpiredException of the ICE browser library: the certificate is past its end of validity.
 */
package ice.cert;

public class CertificateExpiredException extends CertificateException {

    public CertificateExpiredException() {
        super();
    }

    public CertificateExpiredException(String message) {
        super(message);
    }
}
