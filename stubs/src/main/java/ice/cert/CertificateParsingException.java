/*
 * Stand-in for ice.cert.CertificateParsingException of the ICE browser library: the certificate data could not be decoded.
 */
package ice.cert;

public class CertificateParsingException extends CertificateException {

    public CertificateParsingException() {
        super();
    }

    public CertificateParsingException(String message) {
        super(message);
    }
}
