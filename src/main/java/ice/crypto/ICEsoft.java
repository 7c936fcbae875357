/*
 * Registers, under provider ICEsoft 1.0, the classes that the Java security framework loads by
 * name for DH key generation, DH agreement and X.509 certificates.
 */
package ice.crypto;

import java.security.Provider;

public class ICEsoft extends Provider {
    private static final String info = "The ICEsoft security provider.";

    // Creates a provider and puts the algorithms
    public ICEsoft() {
        super("ICEsoft", 1.0, info);

        put("KeyPairGenerator.DH", "ice.crypto.DHKeyPairGenerator");
        put("KeyAgreement.DH", "ice.crypto.DHKeyAgreement");
        put("CertificateFactory.X509", "ice.cert.X509CertificateFactory");
    }
}
