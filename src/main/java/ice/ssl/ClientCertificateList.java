/*
 * Keeps client certificate chains with their private keys for SSL client authentication, indexed
 * by the decimal string of the first certificate's hashCode. Each addCertificate call writes that
 * alias into two places. One is a KeyStore that backs chain and key lookups, saving and restoring.
 * The other is a Hashtable of KeyEntry objects, which the enumeration from getList reads to return
 * each chain's first certificate. restoreListFromPEM builds a list by reading certificate and
 * private key text blocks in pairs and adding each pair as a one-certificate chain.
 */
package ice.ssl;

import cryptix.provider.rsa.CryptixRSAPrivateKeyPatch;

import ice.cert.CertificateException;
import ice.cert.PKCS8PrivateKeyFactory;
import ice.cert.X509Certificate;
import ice.cert.X509CertificateFactory;
import ice.crypto.KeyStore;
import ice.crypto.KeyStoreException;
import ice.crypto.RSAPublicKey;
import ice.debug.Debug;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.security.Key;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.util.Enumeration;
import java.util.Hashtable;

public class ClientCertificateList implements Cloneable  {

	/**
	 * Holds every entry under its hashCode alias; it is the only structure that save writes and
	 * restoreList fills.
	 */
	private KeyStore clientCertStore;
	/**
	 * Pairs a key with its full chain, as stored in clientCertHash under the same alias used in
	 * the KeyStore.
	 */
	final class KeyEntry {
		public Key theKey;
		public X509Certificate [] certChain;
	}

        /*
         * For each certificate chain we keep the (certificate chain,
         * private key) pair in a Hashtable. The key is the hash code
         * of the first certificate and the element is a KeyEntry
         * object, which contains the key and the whole certificate chain.
         */
	private Hashtable clientCertHash = new Hashtable();

	/**
	 * Zero-length password array shared by every setKeyEntry and getKey call, so keys are read
	 * back with the same value they were stored with.
	 */
	private static final char [] pwd = new char[0];

	/**
	 * Wraps a KeyStore that restoreList has already loaded; clientCertHash starts empty here.
	 */
	private ClientCertificateList(KeyStore clientCertStore) {
		this.clientCertStore = clientCertStore;
	}

	public ClientCertificateList() {
		clientCertStore = new KeyStore();
		try {
			// load(null, null) initialises an empty store; any failure is only reported through
			// Debug.
			clientCertStore.load(null,null);
		} catch (Exception ex) {
			if (Debug.ex) Debug.ex(ex);
		}
	}

	/**
	 * Rejects a null or empty chain before touching either store. Because the alias is the first
	 * certificate's hashCode in decimal, a later chain whose first certificate has the same
	 * hashCode replaces this one in clientCertHash.
	 */
	public void addCertificate(X509Certificate [] certChain, PrivateKey theKey) {
		if (certChain==null || certChain.length<1)
	     		throw new IllegalArgumentException("The certificate chain must contain at least one certificate.");
		try {
			String aliasName = Integer.toString(certChain[0].hashCode());

                        KeyEntry ke = new KeyEntry();
                        ke.theKey = theKey;
                        ke.certChain = certChain;
                        // The Hashtable entry is written before the KeyStore entry, so it remains
                        // even if setKeyEntry throws.
                        clientCertHash.put(aliasName, ke);

			clientCertStore.setKeyEntry(aliasName,theKey,pwd,certChain);
		} catch (KeyStoreException ex) {
			// should not occur !
		}
	}

	public void addCertificate(InputStream is) {
		throw new IllegalArgumentException("This method is not implemented !");
	}

	/**
	 * Deletes by the same hashCode alias that addCertificate used.
	 */
	public void removeCertificate(X509Certificate xcert) {
		try {
			clientCertStore.deleteEntry(Integer.toString(xcert.hashCode()));
		} catch (KeyStoreException ex) {
		    // should not occur !
		}
	}

	/**
	 * This enumeration uses the KeyEntry elements
	 * of the hashtable.
	 */
	class ClientCertEnum implements Enumeration {
		private KeyStore ks;
		private Hashtable certHash;
		private Enumeration internEnum;

		/**
		 * The aliases come from the KeyStore, and each is mapped through certHash, so the
		 * enumeration order follows ks.aliases().
		 */
		ClientCertEnum(KeyStore ks, Hashtable certHash) {
			this.ks = ks;
			this.certHash = certHash;
			try {
				internEnum = ks.aliases();
			} catch (KeyStoreException ex) {
				// nothing to do
			}
		}

		public  boolean hasMoreElements() {
			return internEnum.hasMoreElements();
		}

		/**
		 * Each alias from the store is looked up in certHash, and the first certificate of the
		 * stored chain is returned; a KeyStoreException yields null for that element.
		 */
		public   Object nextElement() {
			try {
				String aliasName = (String) internEnum.nextElement();
				ks.getCertificate(aliasName);

                                KeyEntry ke = (KeyEntry) certHash.get(aliasName);
                                return ke.certChain[0];

			} catch (KeyStoreException ex) {
				return null;
			}
		}
	}

	/**
	 * Each call starts a new enumeration over the store's aliases.
	 */
	public Enumeration getList(){
		return new ClientCertEnum(clientCertStore,clientCertHash);
	}

	/**
	 * Uses the same hashCode alias as addCertificate; returns null when the store raises
	 * KeyStoreException.
	 */
	public X509Certificate[] getCertificateChain(X509Certificate xcert) {
		try {
			String aliasName = Integer.toString(xcert.hashCode());
			return clientCertStore.getCertificateChain(aliasName);
		} catch (KeyStoreException ex) {
			// should not occur !
			return null;
		}
	}

        public PrivateKey getPrivateKey (X509Certificate xcert) {

            PrivateKey theKey = null;

            try {                
                // The alias here comes from the KeyStore's own certificate match rather than from
                // hashCode; any exception, including a failed cast, leaves null.
                theKey = (PrivateKey)clientCertStore.getKey(clientCertStore.getCertificateAlias(xcert),pwd);
            } catch (Exception ex) {
                // nothing to do
            }

            return theKey;
        }

	/**
	 * Loads a whole KeyStore from the stream with the given password and wraps any failure in an
	 * IOException that carries the original message; the returned list's clientCertHash is empty.
	 */
	public static ClientCertificateList restoreList(InputStream is, char[] password) throws IOException {

		KeyStore ks = new KeyStore();

		try{
			ks.load(is,password);
		}
		catch (Exception ex) {
			throw new IOException("Cannot restore the list : "+ex.getMessage());
		}

		return new ClientCertificateList(ks);
	}

	/**
	 * Writes only the KeyStore, in the form restoreList reads back; any failure becomes an
	 * IOException.
	 */
	public void save(OutputStream os, char[] password) throws IOException {
		try {
			clientCertStore.store(os,password);
		}
		catch (Exception ex) {
			throw new IOException("Cannot store the list : "+ex.getMessage());
		}
	}

	/**
	 * super.clone copies the fields, then the KeyStore field is replaced by a clone of the store.
	 * Cloneable is implemented, so CloneNotSupportedException is not expected.
	 */
	public Object clone() {
		try {
			ClientCertificateList clientCert =  (ClientCertificateList) super.clone();
			clientCert.clientCertStore = (KeyStore) clientCertStore.clone();
			return clientCert;
		} catch (CloneNotSupportedException ex) {
			throw new InternalError();
		}
	}

	/**
	 * Turns read errors into null, so callers treat an I/O failure the same as end of stream.
	 */
	private String readLine(LineNumberReader lnr) {
		try {
			return lnr.readLine();
		} catch (IOException ex) {
			return null;
		}
	}

	/**
	 * Skips lines until one passes the start test and returns null if the stream ends first. From
	 * that line on, it collects each line plus a newline up to and including one of the three END
	 * CERTIFICATE marker lines.
	 */
	private String readCertificateText(LineNumberReader lnr) {

		String myLine, certString=null;

                do {
                    myLine = readLine(lnr);
                    if (myLine==null)
                        return null;
                } while (!("".equals(myLine)) && !("".equals(myLine)) && !("".equals(myLine)));

		// The start line is kept as the first line of the block handed to the certificate factory.
		certString=myLine+"\n";

		do{
			myLine= readLine(lnr);
			certString+=myLine+"\n";
		} while (myLine!=null &&
			  !"-----END CERTIFICATE-----".equals(myLine) &&
			  !"-----END X509 CERTIFICATE-----".equals(myLine) &&
			  !"-----END TRUSTED CERTIFICATE-----".equals(myLine));

		return certString;
	}

	/**
	 * Scans like readCertificateText but stops at one of the three private key END markers; it
	 * returns null only when no start line is found.
	 */
	private String readPrivateKeyText(LineNumberReader lnr) {
		String myLine, keyString=null;

		do{
			myLine = readLine(lnr);
			if (myLine==null)
				return null;
		} while (!("".equals(myLine)) &&
			 !("".equals(myLine)) &&
			 !("".equals(myLine)));

		keyString=myLine+"\n";
		do {
			myLine = readLine(lnr);
			keyString+=myLine+"\n";
		} while (myLine!=null &&
			 !"-----END PRIVATE KEY-----".equals(myLine) &&
			 !"-----END ENCRYPTED PRIVATE KEY-----".equals(myLine) &&
			 !"-----END RSA PRIVATE KEY-----".equals(myLine));

		return keyString;
	}

	/**
	 * Reads a certificate block and then a private key block, repeating until no further
	 * certificate block is found. A null pvFactory selects a new PKCS8PrivateKeyFactory. A
	 * certificate or key that fails to parse is only reported through Debug, and its variable
	 * stays null.
	 */
	public static ClientCertificateList restoreListFromPEM(InputStream is, PKCS8PrivateKeyFactory pvFactory) throws IOException{

		ClientCertificateList mylist;

		mylist = new ClientCertificateList();
		InputStreamReader isr = new InputStreamReader(is);
		LineNumberReader lnr = new LineNumberReader(isr);
		PKCS8PrivateKeyFactory pkcs8Factory;

		X509CertificateFactory cf = new X509CertificateFactory();

                if (pvFactory==null)
                    pkcs8Factory = new PKCS8PrivateKeyFactory();
                else
                    pkcs8Factory = pvFactory;

		String strCert;
		do {

                    strCert = mylist.readCertificateText(lnr);
                    // End of stream before a certificate block returns the pairs read so far.
                    if (strCert == null)
                                return mylist;

                    if (strCert != null){
                            X509Certificate myCert=null;
                            try{
                                    myCert = cf.generateCertificate(new ByteArrayInputStream(strCert.getBytes()));
                            } catch (CertificateException ex) {
                                    if (Debug.ex) Debug.ex(ex);
                                    if(Debug.trace) Debug.trace("WARNING: error building certificate" + ex);
                            }
                            strCert="";

                            String strPrivateKey = mylist.readPrivateKeyText(lnr);
                            // A certificate with no following key block is not added; the list is
                            // returned without it.
                            if (strPrivateKey==null)
                                    return mylist;
                            else {
                                    CryptixRSAPrivateKeyPatch prKey = null;
                                    try {
                                            prKey = (CryptixRSAPrivateKeyPatch) pkcs8Factory.parsePrivateKey(new ByteArrayInputStream(strPrivateKey.getBytes()));
                                    } catch (CertificateException ex) {
                                            if (Debug.ex) Debug.ex(ex);
                                            if(Debug.trace) Debug.trace("WARNING: error parsing private key" + ex);
                                    }


                                    strPrivateKey="";

                                    /*** check that key and certificate match ***/
                                    PublicKey keyInCert = myCert.getPublicKey();

                                    if (keyInCert instanceof RSAPublicKey) {
                                            if (!prKey.getModulus().equals(((RSAPublicKey) keyInCert).getModulus())) {
                                                    if (Debug.trace)
                                                            Debug.trace("WARNING: Certificate and private key do not match in certificate list");
                                            }
                                    }
                                    X509Certificate [] myChain = new X509Certificate[1];
                                    myChain[0] = myCert;
                                    mylist.addCertificate(myChain,prKey);
                            }
                    }
                } while (strCert!=null);

		return mylist;
	}

}
