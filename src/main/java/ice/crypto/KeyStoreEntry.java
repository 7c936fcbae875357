/*
 * Plain holder of one key store entry's data; every field starts null and is set directly by code
 * in the same package.
 */
package ice.crypto;

import ice.cert.X509Certificate;

import java.io.Serializable;
import java.util.Date;

/**
 * One entry of the KeyStore: a trusted certificate, or a private key
 * (encrypted with the store password) with its certificate chain.
 */
final class KeyStoreEntry implements Serializable {
    X509Certificate cert;
    X509Certificate[] certChain;
    Date creationDate;
    byte[] encryptedKey;
}
