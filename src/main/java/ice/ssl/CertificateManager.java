/*
 * Decides whether a server certificate chain is acceptable and supplies client certificates when a
 * server asks for one. getErrorInfo checks the leaf's dates and matches its CN against the
 * resolved target host. It then walks the chain pairwise for issuer, signature and basic
 * constraints, and finally looks in cacerts for a CA that signed the last certificate.
 * acceptCertificate accepts a chain with no errors or one whose leaf is in trustedSites.
 * selectName and supplyPrivateKey both read signList, so keys only exist for certificates taken
 * from that list.
 */
package ice.ssl;

import ice.cert.CertificateException;
import ice.cert.CertificateExpiredException;
import ice.cert.CertificateNotYetValidException;
import ice.cert.X500Name;
import ice.cert.X509Certificate;
import ice.debug.Debug;

import java.net.InetAddress;
import java.security.PrivateKey;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

/**
 * The <code>CertificateManager</code> class is manages the certificates
 * needed by the SSL session. It keeps track of the Certificate Authority
 * certificates for the verifying the certificates signed by the CA's.
 * It provides a way for checking wheither the server certificates are trusted
 * and should be accepted or not. It also keeps the client certificates for
 * the authentication purposes.
 */
public class CertificateManager implements CertificateCallback
{
    public static CertificateManager theInstance = null;

    /* User resolutions */
    static final int CERT_REJECT         = 0;
    static final int CERT_SESSIONACCEPT  = 1;
    static final int CERT_ALWAYSACCEPT   = 2;
	
    /**
     * A certificate list which contains the Certificate Authority
     * certificates. This list is used for verifying
     * the certificate signatures which are provided by the server during
     * SSL handshake.
     */
    private ServerCertificateList cacerts = new ServerCertificateList();

    /**
     * A certificate list which contains the certificates which are trusted and
     * should not be subjected to the CA verification. If a server certificate
     * matches with a certificate in this list, the certificate is accepted.
     */
    private ServerCertificateList trustedSites = new ServerCertificateList();

    /**
     * A certificate list which contains the client certificates for different
     * servers
     */
    private ClientCertificateList clientCerts = new ClientCertificateList();

    /**
     * A certificate list used for signing messages when the server requests
     * client authentication
     */
    private ClientCertificateList signList = new ClientCertificateList();
    
    
    public static void setCertificateManager(CertificateManager cm)
    {
	theInstance = cm;
    }
		

    public static CertificateManager getCertificateManager()
    {
	return theInstance;
    }
	
	
    /** 
     * Gets possible errors detected in the validation 
     * of a certificate chain, indicating the validation 
     * of a session of a particular <code>SSLSocket</code>.
     * 
     * @param certChain the certificate chain (must not be 
     *                  <code>null</code>).
     * @param socket the socket (must not be <code>null</code>).
     * @return an array of <code>CertificateErrorInfo</code> instances 
     *         or <code>null</code> if no error was detected.
     */

    public CertificateErrorInfo[] getErrorInfo(X509Certificate[] certChain,
                                               SSLSocket socket) 
    {
        // okCert turns false with each error that makes the chain fail, and erInfos collects the
        // error objects in detection order.
        boolean okCert = true;
        String msg = "";
        Vector erInfos = new Vector();
		
        /* Check date validity */
        try {
            // Only the server's own certificate at index 0 has its dates checked; the chain needs
            // at least one element because index 0 is read here first.
            certChain[0].checkValidity();
        }
        catch(CertificateNotYetValidException notValidEx) {
            erInfos.addElement((Object)new CertificateErrorInfo(
							CertificateErrorInfo.NOT_YET_VALID_DATE,
							"Certificate is not yet valid\n",
							null, null));
            okCert = false;
        }
        catch(CertificateExpiredException expiredEx){
            erInfos.addElement((Object)new CertificateErrorInfo(
							CertificateErrorInfo.EXPIRED_DATE,
							"Certificate is expired\n",
							null, null));
            okCert = false;
        }
		
		
        // Now we lookup the host in order to get the real host name
        String hostName = socket.getTargetHostName();
        // uip stays null if the lookup fails, and hostName then keeps the target name exactly as
        // given to the socket.
        InetAddress uip = null;

        try {
            uip = InetAddress.getByName(hostName);
            hostName = uip.getHostName();
        }
        catch(Exception ex) { 
        }
		
        /* if the host name and domain in certificate
           does not match issued host name it is an error */
        String x500HostName = ((X500Name)certChain[0].getSubjectDN()).
            getElement("CN").toLowerCase();
        hostName = hostName.toLowerCase();
		
        if (!x500HostName.startsWith("*.")){
            // For a non-wildcard CN the host passes in two cases: the CN is an IP address equal to
            // the target's address, or the CN resolved back to a name equals the resolved target
            // name. aip stays empty if the CN does not resolve.
            InetAddress[] aip = new InetAddress[0];
            String cnLiteral = x500HostName;
            try {
                aip = InetAddress.getAllByName(x500HostName);
                // The CN may be an IP address; resolve it to a host name
                x500HostName = InetAddress.getByName(x500HostName).
                    getHostName().toLowerCase();
            }
            catch(Exception ex) {
            }
	
            boolean ok = false;
            for(int i=0; i<aip.length; i++) {
                if(aip[i].equals(uip) && aip[i].getHostAddress().equals(cnLiteral)) {
                    ok = true;
                    break;
                }
            }
            if(x500HostName.equals(hostName))
                ok = true;

            if (!ok){
                erInfos.addElement((Object)new CertificateErrorInfo(
							    CertificateErrorInfo.NOT_MATCHING_HOST_NAME,
							    "Certificate is not issued for this host\n",
							    null, null));
                okCert = false;
            }
        } else { 
            // Keep the leading dot so only real subdomains match
            if (!hostName.endsWith(x500HostName.substring(1))) {
                erInfos.addElement((Object)new CertificateErrorInfo(
							    CertificateErrorInfo.NOT_MATCHING_HOST_NAME,
							    "Certificate is not issued for this host\n",
							    null, null));
                okCert = false;
            }
        }
		
        /* The signature tests */
        for(int i = 1; i < certChain.length; i++) {
            // For each adjacent pair, certificate i-1 must name certificate i as its issuer, and
            // its signature must verify with certificate i's public key; a one-element chain skips
            // this loop entirely.
            if(!certChain[i-1].getIssuerDN().equals (certChain[i].getSubjectDN())) {
                erInfos.addElement((Object)new CertificateErrorInfo(
							    CertificateErrorInfo.NOT_TRUSTED_CA,
							    "Issuer and subject dont match in chain \n",
							    null, null));
                okCert = false;
            }
			
            try {
                certChain[i-1].verify (certChain[i].getPublicKey());
            } catch (Exception e) { 
				
                erInfos.addElement((Object)new CertificateErrorInfo(
							    CertificateErrorInfo.NOT_TRUSTED_CA,
							    "Signature chain is incorrect\n",
							    null, null));
                okCert = false;
            }
					
            /* Check basic constraits */
            if (certChain[i].getBasicConstraints() < i ){
                // The certificate at position i must report a basic-constraints value of at least
                // i, e.g. at least 2 for the third certificate.
                erInfos.addElement((Object)new CertificateErrorInfo(
							    CertificateErrorInfo.NOT_TRUSTED_CA,
							    "Basic constraints are violated\n",
							    null, null));
            }
        }
		
        // The first CA whose subject is the last certificate's issuer and whose public key
        // verifies that certificate ends the search.
        Enumeration e = cacerts.getList();
        X509Certificate trustedCert = null;
		
        while(e.hasMoreElements()){
            trustedCert = (X509Certificate) e.nextElement();
			
            if (trustedCert.getSubjectDN().equals(
						   certChain[certChain.length - 1].getIssuerDN())){		
                try{
                    certChain[certChain.length - 1].verify(trustedCert.getPublicKey());
                    break;
                }
                catch(Exception ex){
                    if(Debug.ex) Debug.ex(ex);
                }
            }
            // Reset after every entry that did not break, so trustedCert is non-null after the
            // loop only when a verifying CA was found; an empty CA list therefore always adds the
            // not-trusted error.
            trustedCert = null;
        }
		
        /* User CA list didn't have the certificate */
        if (trustedCert == null){
            okCert = false;
            erInfos.addElement((Object)new CertificateErrorInfo(
						    CertificateErrorInfo.NOT_TRUSTED_CA,
						    "Certificate is not trusted \n",
						    null, null));
        }
		
        // The array is sized to all collected errors but returned only when okCert is false;
        // otherwise null means no error.
        CertificateErrorInfo[] errInfoArray = 
            new CertificateErrorInfo[erInfos.size()];
		
        if(!okCert){
            Enumeration de = erInfos.elements();
			
            for(int i=0; i<erInfos.size(); i++)
                errInfoArray[i] = (CertificateErrorInfo) de.nextElement();
				
            return errInfoArray;
        }
		
        return null;
    }
	
    /** 
     * Checks if a certificate chain belongs to a list of 
     * trusted Internet sites.
     *
     * @param certChain the certificate chain.
     * @return <code>true</code> if the certificate chain 
     *         belongs to a list of trusted Internet sites,
     *         <code>false</code> otherwise.
     */
    private boolean inTrustedSitesList(X509Certificate[] certChain) {
        // Only the server's certificate is compared. An entry matches when both its subject and
        // its full encoding equal it, so a reissued certificate with the same subject does not
        // match.
        Enumeration e = trustedSites.getList();
		
        X509Certificate serverCert = certChain[0];

        while (e.hasMoreElements()) {
            X509Certificate trustedCert = 
                (X509Certificate) e.nextElement ();
            if (serverCert.getSubject().equals(trustedCert.getSubject()) &&
                sameEncoding(serverCert, trustedCert))
                return true;
        }
        return false;
    }

    private static boolean sameEncoding(X509Certificate a, X509Certificate b) {
        try {
            return Arrays.equals(a.getEncoded(), b.getEncoded());
        } catch (CertificateException ex) {
            // An encoding failure on either certificate counts as no match rather than
            // propagating.
            if(Debug.ex) Debug.ex(ex);
            return false;
        }
    }

    /**
     *  The interface method
     */
    public boolean acceptCertificate(X509Certificate[] certChain,
				     SSLSocket socket)
    {
	// getErrorInfo runs first, including its DNS lookups, even for chains that the trusted-sites
	// list would accept.
	if(this.getErrorInfo(certChain, socket) == null)
            return true;
		
	if(this.inTrustedSitesList(certChain))
            return true;
		
        return false;
    }

    public X509Certificate[] selectName(X500Name[] names)
    {
	// An empty match is turned into null, which CertificateRequest treats as having no client
	// certificate.
	X509Certificate[] crtChain = matchList(names, signList);
		
	if(crtChain.length > 0) 
            return crtChain;
	return null;
    }
	
    /**
     * Returns the private key corresponding to the given client
     * certificate.
     */
    public PrivateKey supplyPrivateKey(X509Certificate cert)
    {
	// Looks the key up in signList, the same list selectName draws from, so a certificate from
	// elsewhere may yield no key.
	return signList.getPrivateKey(cert);
    }
	

    /**
     * sets Certificate Authority list
     */
	
    public void setCAList(ServerCertificateList cal)
    {
	cacerts = cal;
    }

    /**
     * Returns the Certificate Authority list
     */
    public ServerCertificateList getCAList()
    {
	return cacerts;
    }
	
    /**
     * Sets the trusted sites list
     */
    public void setTrustedSites(ServerCertificateList sites)
    {
	trustedSites = sites;
    }
	
    /**
     * Returns the trusted sites list
     */
    public ServerCertificateList getTrustedSites()
    {
	return trustedSites;
    }
	
    /**
     * Sets the client certificates.
     */
    public void setClientCertificates(ClientCertificateList client)
    {
	clientCerts = client;
    }
	
    /**
     * Returns the client certificates.
     */
    public ClientCertificateList getClientCertificates()
    {
	return clientCerts;
    }
	
    /**
     * Sets the list for signing purposes.
     */
    public void setSignList(ClientCertificateList signs)
    {
	signList = signs;
    }
	
    /**
     * Returns the list for signing purposes.
     */
    public ClientCertificateList getSignList()
    {
	return signList;
    }
	
    /**
     * For each requested name in order, every non-null certificate in clist whose issuer equals it
     * is appended. The result is therefore ordered by name first and list order second, and
     * duplicate names give duplicate entries. An empty names array gives an empty result.
     */
    private X509Certificate[] matchList(X500Name[] names,
					ClientCertificateList clist)
    {
	clist.getList();
		
	Vector Vchain = new Vector();
        for(int j = 0; j < (names.length); j++) {
            X500Name actName = names[j];
	    
            Enumeration edest = clist.getList();
            while (edest.hasMoreElements ()) {
                X509Certificate clientCert = 
                    (X509Certificate) edest.nextElement ();
                if(clientCert!=null &&
                   actName.equals(clientCert.getIssuerDN()))
                    Vchain.addElement((Object)clientCert);
            }
        }
        X509Certificate[] crtChain;
        crtChain = new X509Certificate[Vchain.size()];
		
        for(int i=0; i<Vchain.size(); i++){
            crtChain[i] = (X509Certificate)Vchain.elementAt(i);
        }
        return crtChain;
    }
	

 

    public X509Certificate[] matchIssuers(X500Name[] names)
    {
        // Unlike selectName, this searches clientCerts, and it returns null only when that list
        // has been set to null.
        if (clientCerts != null)
            return matchList(names, clientCerts);
        else
            return null;
    }

}
