/*
 * Models a parsed X.509 certificate whose package-private fields are set by the certificate
 * factory. Callers check the validity window against the current clock and verify the signature
 * over tbsCertificate with an issuer key. They can also write the certificate back out as DER or
 * as PEM. Equality and hashing depend only on the stored DER encoding.
 */
package ice.cert;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.Principal;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.Arrays;
import java.util.Date;

/**
 * An X.509 certificate, as read by X509CertificateFactory (which fills in
 * the fields). The signature is checked through java.security.Signature.
 */
public class X509Certificate implements Serializable {

    /** The whole DER encoding. */
    byte[] encoded;
    /** The DER encoding of the signed part. */
    byte[] tbsCertificate;
    int version;
    BigInteger serialNumber;
    OID sigOID;
    byte[] sigAlgParams;
    /** The signature, with one pad byte in front. */
    byte[] signature;
    X500Name issuerDN;
    X500Name subjectDN;
    Date notBefore;
    Date notAfter;
    PublicKey publicKey;

    /** Path length allowed below a CA certificate; -1 if not a CA. */
    private int basicConstraints = -1;

    X509Certificate() {
    }

    /**
     * Checks that the certificate is valid now.
     */
    public void checkValidity()
        throws CertificateExpiredException, CertificateNotYetValidException {
        final Date now = new Date();
        // A bound that is null is skipped. At exactly notAfter the certificate still passes,
        // because after is strict; the same holds at notBefore.
        if (notAfter != null && now.after(notAfter))
            throw new CertificateExpiredException("certificate expired on " + notAfter);
        if (notBefore != null && now.before(notBefore))
            throw new CertificateNotYetValidException("certificate not valid till " + notBefore);
    }

    public int getBasicConstraints() {
        return basicConstraints;
    }

    void setBasicConstraints(int pathLen) {
        basicConstraints = pathLen;
    }

    public byte[] getEncoded() throws CertificateException {
        if (encoded == null)
            throw new CertificateException("certificate has no encoding");
        // A copy is returned so callers cannot change the stored encoding that equals and hashCode
        // rely on.
        return encoded.clone();
    }

    public Principal getIssuerDN() {
        return issuerDN;
    }

    public Principal getSubjectDN() {
        return subjectDN;
    }

    /**
     * Returns the same object as getSubjectDN, typed as X500Name so element lookups need no cast.
     */
    public X500Name getSubject() {
        return subjectDN;
    }

    public Date getNotBefore() {
        return notBefore;
    }

    public Date getNotAfter() {
        return notAfter;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    /** The signature algorithm, e.g. "SHA1withRSA". */
    public String getSigAlgName() {
        return sigOID == null ? null : sigOID.getName();
    }

    /**
     * Checks that the certificate was signed with the private key matching
     * the given public key.
     */
    public void verify(Object key) throws GeneralSecurityException {
        // RSA keys, and DSA keys that carry full parameters, are rebuilt by the platform
        // KeyFactory from their numbers. Any other PublicKey is used as given, and an object that
        // is not a key is refused.
        PublicKey pk;
        if (key instanceof RSAPublicKey) {
            final RSAPublicKey rsa = (RSAPublicKey)key;
            pk = KeyFactory.getInstance("RSA").generatePublic(
                new RSAPublicKeySpec(rsa.getModulus(), rsa.getPublicExponent()));
        } else if (key instanceof DSAPublicKey && ((DSAPublicKey)key).getParams() != null
                   && ((DSAPublicKey)key).getParams().getP() != null) {
            final DSAPublicKey dsa = (DSAPublicKey)key;
            pk = KeyFactory.getInstance("DSA").generatePublic(
                new DSAPublicKeySpec(dsa.getY(), dsa.getParams().getP(),
                                     dsa.getParams().getQ(), dsa.getParams().getG()));
        } else if (key instanceof PublicKey) {
            pk = (PublicKey)key;
        } else {
            throw new InvalidKeyException("not a public key: " + key);
        }

        // drop the pad byte (and any leading zeros), RSA signatures take the modulus length
        int start = 0;
        // Leading zero bytes are dropped, but at least one byte is always kept, so an all-zero
        // field still yields a one-byte signature.
        while (start < signature.length - 1 && signature[start] == 0)
            start++;
        int size = signature.length - start;
        if (pk instanceof RSAPublicKey)
            size = Math.max(size, (((RSAPublicKey)pk).getModulus().bitLength() + 7) / 8);
        final byte[] sig = new byte[size];
        System.arraycopy(signature, start, sig, size - (signature.length - start),
                         signature.length - start);

        // The algorithm name comes from the signature OID. A name the providers do not know makes
        // getInstance throw NoSuchAlgorithmException, which is a GeneralSecurityException.
        final Signature s = Signature.getInstance(getSigAlgName());
        s.initVerify(pk);
        s.update(tbsCertificate);
        if (!s.verify(sig))
            throw new SignatureException("certificate signature does not match the key");
    }

    /** Writes the DER encoding. */
    public void save(FileOutputStream out) throws IOException {
        out.write(encoded);
    }

    /** Writes the certificate as PEM text (base64 between marker lines). */
    public void saveAsText(OutputStream out) throws IOException {
        final StringBuffer sb = new StringBuffer("-----BEGIN CERTIFICATE-----\n");
        // The MIME encoder breaks the base64 into 64-character lines separated by newlines and
        // adds no trailing newline, hence the newline written before the END line.
        sb.append(java.util.Base64.getMimeEncoder(64, new byte[] {'\n'}).encodeToString(encoded));
        sb.append("\n-----END CERTIFICATE-----\n");
        out.write(sb.toString().getBytes("US-ASCII"));
    }

    public boolean equals(Object obj) {
        return obj instanceof X509Certificate
            && Arrays.equals(encoded, ((X509Certificate)obj).encoded);
    }

    public int hashCode() {
        return Arrays.hashCode(encoded);
    }

    public String toString() {
        return "X.509 v" + version + " certificate\n"
            + "  serial number: " + serialNumber + "\n"
            + "  subject: " + subjectDN + "\n"
            + "  issuer: " + issuerDN + "\n"
            + "  valid from " + notBefore + " to " + notAfter + "\n"
            + "  signature algorithm: " + getSigAlgName() + "\n"
            + "  public key: " + (publicKey == null ? null : publicKey.getAlgorithm());
    }
}
