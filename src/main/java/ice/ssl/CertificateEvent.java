/*
 * Event handed to certificate listeners that pairs the checked certificate with the errors found
 * for it. A missing error list is normalised to an empty array, so callers can test isVerified or
 * loop over getErrors without null checks. CertificateManager.getErrorInfo returns null when
 * nothing failed, and this constructor turns that into zero errors.
 */
package ice.ssl;

import ice.cert.X509Certificate;

import java.util.EventObject;

/**
 * <code>CertificateEvent</code> objects are used to notify 
 * <code>CertificateListener</code> objects about any certificate
 * errors encountered during an SSL socket authentication.
 */
public class CertificateEvent extends EventObject 
{
    /** The certificate. */
    private X509Certificate cert;

    /** The detected errors. */
    private CertificateErrorInfo[] errors;

    /**
     * Creates a new <code>CertificateEvent</code> instance.
     *
     * @param source the source of the event.
     * @param cert the certificate being authenticated.
     * @param errors the detected errors (possibly <code>null</code>).
     *
     * @see #getErrors()
     * @see #getCertificate() 
     */
    public CertificateEvent(SSLSocket source, 
                            X509Certificate cert, 
                            CertificateErrorInfo[] errors) {
        super(source);
        this.cert = cert;
        this.errors = errors == null? new CertificateErrorInfo[0] : errors;
    }

    /**
     * Gets the certificate being authenticated.
     *
     * @return The certificate.
     */
    public X509Certificate getCertificate() {
        return cert;
    }

    /**
     * Gets any errors detected during certificate authentication.
     *
     * @return The errors (never <code>null</code>).
     */
    public CertificateErrorInfo[] getErrors() {
        // Returns the stored array itself, so changes made by a caller are seen by later calls.
        return errors;
    }

    /**
     * Check if the certificate was verified without errors.
     * 
     * @return <code>true</code> if the certificate was verified, 
     *            <code>false</code> otherwise.
     */
    public boolean isVerified() {
        // True exactly when the constructor received null or an empty array.
        return errors.length == 0;
    }
}
