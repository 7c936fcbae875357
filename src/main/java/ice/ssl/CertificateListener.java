package ice.ssl;

import java.util.EventListener;

/**
 * Is asked by SSLSocket whether a server certificate that raised a
 * certificate event is to be accepted.
 */
public interface CertificateListener extends EventListener {

    /**
     * @param event the certificate and the errors found in it.
     * @return <code>true</code> to accept the certificate and go on with the
     *         connection, <code>false</code> to refuse it.
     */
    boolean certificateReceived(CertificateEvent event);
}
