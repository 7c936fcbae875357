package ice.ssl;

import ice.cert.X500Name;
import ice.cert.X509Certificate;

import java.security.PrivateKey;

/**
 *  This interface is used for checking if a received server certificate
 *  can be accepted and for supplying a valid client certificate upon
 *  server request (handshake protocol 'Certificate Request' message).
 *  The implementation of this interface should be provided by the application
 *  which uses SSL support.
 */

public interface CertificateCallback
{
    /**
     *  This method is invoked by the SSL implementation when it has received
     *  a server certificate during a SSL handshake.
     *  The implementation of this method should return true if the certificate
     *  is acceptable. The certificate chain is provided as an argument
     *  to this method which may be used for various purposes (e.g. user
     *  queries, ignoring the certificate etc).
     *  If this method returns false then the SSL handshake will be terminated.
     *
     *  @param certChain is the certificate chain received from the server.
     *         certChain[0] is the server's certificate, certChain[i+1]
     *         is the next certificate in chain etc.
     *  @param socket is the SSLSocket instance for which the certificate
     *         is being checked. This argument is provided for informational
     *         purposes only.
     *  @return true if the certificate can be accepted, false otherwise.
     *          If false is returned, the SSL handshake will be terminated.
     */
    public boolean acceptCertificate(X509Certificate[] certChain,
				     SSLSocket socket);

    /**
     *  The method is invoked by the SSL implementation when it receives a
     *  Certificate Request message. The argument provides a list of
     *  distinguished names of acceptable certificate authorities.
     *  The implementation of this method should return a
     *  matching client certificate chain.
     *  If the client has multiple
     *  certificates the implementation shall determine the certificate
     *  which best matches the criteria stated by acceptableCAs parameter.
     *  If no appropriate certificate is available the method should return
     *  null.
     *
     *  @param acceptableCAs is an array of distinguised names of acceptable
     *         certificate authorities.
     *
     *  @return a certificate chain which matches the criteria stated by
     *          acceptableCAs. The client certificate must be the
     *          first one in the chain.
     *
     */
    public X509Certificate[] selectName(X500Name[] acceptableCAs);

    /**
     *  This method is invoked by the SSL implementation to provide
     *  access to the private key which corresponds to the client certificate
     *  chosen by selectName method.
     *
     *  @param cert is the client certificate (must be the first one in the
     *              certificate chain provided by selectName)
     *  @return the private key corresponding to cert
     *
     */
    public PrivateKey supplyPrivateKey(X509Certificate cert);
	
}
