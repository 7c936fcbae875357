/*
 * Keeps aliases mapped to entries that hold either a certificate or a password-protected key with
 * its chain and creation date. It saves and restores the whole table as one password-checked
 * stream. load must run first, either with a null stream for an empty store or with a stream
 * written by store; until then every other public method except getType and clone throws
 * KeyStoreException. setKeyEntry passes keys through encrypt, which serializes the key and XORs it
 * with a stream derived from the password, and getKey reverses this with decrypt.
 */
package ice.crypto;

import ice.cert.CertificateException;
import ice.cert.X509Certificate;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.InvalidClassException;
import java.io.OutputStream;
import java.security.Key;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;

public final class KeyStore implements Cloneable {
    // the keystore is initialized with false and set to true by the load method
    private boolean initialized = false;

    // maps each alias to its keystore entry
    private Hashtable warehouse;

    // this is used to control version of the stored data
    private static final byte version[]="ICEKeyStore1.0".getBytes();

    public final String getType() {
        return "IceKeyStore";
    }

    /**
     * Returns null both for an unknown alias and for a certificate-only entry. For a key entry the
     * password must match the one given to setKeyEntry, or decrypt throws
     * UnrecoverableKeyException.
     */
    public final Key getKey(String alias,char[] password) throws KeyStoreException,NoSuchAlgorithmException,UnrecoverableKeyException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        if(entry!=null && entry.encryptedKey!=null)
            return decrypt(entry.encryptedKey,password);
        else return null;
    }
    
    /**
     * Returns a copy of the array, so callers cannot reorder the stored chain, though the
     * certificates themselves are shared. Certificate-only entries have no chain and give null.
     */
    public final X509Certificate[] getCertificateChain(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        if(entry!=null && entry.certChain!=null)
            return entry.certChain.clone();
        else return null;
    }

    /**
     * Only entries made by setCertificateEntry carry cert, so key entries return null here even
     * though they have a chain.
     */
    public final X509Certificate getCertificate(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        return (entry==null)?null:entry.cert;
    }

    public final Date getCreationDate(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        return (entry==null)?null:entry.creationDate;
    }
    
    /**
     * A private key needs a non-empty chain, while other key types may have none. The new entry
     * replaces whatever the alias held, including a certificate entry, and is stamped with the
     * current time.
     */
    public final void setKeyEntry(String alias,Key key,char[] password,X509Certificate[] chain) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        if((key instanceof PrivateKey) &&
                (chain==null || chain.length==0)) throw new IllegalArgumentException("Private key must be accompanied by certificate chain");

        KeyStoreEntry entry=new KeyStoreEntry();
        // Copying the array keeps later changes to the caller's array out of the store.
        if(chain!=null) entry.certChain=chain.clone();
        entry.creationDate=new Date();
        // The key is kept only in encrypted form, so the same password is needed later in getKey.
        entry.encryptedKey=encrypt(key,password);
        warehouse.put(alias,entry);
    }

    public final void setKeyEntry(String alias,byte[] key,X509Certificate[] chain) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        throw new IllegalArgumentException("This method is not implemented !");
    }

    /**
     * Replaces any existing entry for the alias, which drops a stored key as well.
     */
    public final void setCertificateEntry(String alias,X509Certificate cert) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=new KeyStoreEntry();
        entry.cert=cert;
        entry.creationDate=new Date();
        warehouse.put(alias,entry);
    }
    
    public final void deleteEntry(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        warehouse.remove(alias);
    }

    public final Enumeration aliases() throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        return warehouse.keys();
    }
    
    public final boolean containsAlias(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        return warehouse.containsKey(alias);
    }

    public final int size() throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        return warehouse.size();
    }
    
    /**
     * An entry counts as a key entry only when it holds encrypted key bytes and as a certificate
     * entry only when it holds cert; entries built by the setters never have both.
     */
    public final boolean isKeyEntry(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        return((entry!=null) && (entry.encryptedKey!=null));
    }
    
    public final boolean isCertificateEntry(String alias) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
        return((entry!=null) && (entry.cert!=null));
    }
    
    /**
     * Certificate entries match by their certificate and key entries by the first element of their
     * chain. When several aliases match, the one returned depends on the Hashtable's enumeration
     * order.
     */
    public final String getCertificateAlias(X509Certificate cert) throws KeyStoreException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        Enumeration enumeration=warehouse.keys();

        while(enumeration.hasMoreElements()) {
            String alias=(String)enumeration.nextElement();
            KeyStoreEntry entry=(KeyStoreEntry)warehouse.get(alias);
            if(entry!=null && entry.cert!=null && entry.cert.equals(cert))
                return alias;
            if(entry!=null && entry.certChain!=null && entry.certChain.length>0 && entry.certChain[0].equals(cert))
                return alias;
        }
        return null;
    }
    
    /**
     * Writes three serialized byte arrays in this order: the version tag, a digest over the
     * password bytes followed by the serialized table, and the serialized table itself. load reads
     * them back in the same order.
     */
    public final void store(OutputStream outputStream,char[] password) throws KeyStoreException,IOException,NoSuchAlgorithmException,CertificateException {
        if(!initialized) throw new KeyStoreException("Uninitialized keystore");
        ObjectOutputStream dataOutputStream;

        // transform the password into binary array
        byte[] password_binary=new byte[password.length*2];
        // Each char is split into a low byte in the first half and a high byte in the second half,
        // so "ab" becomes 61 62 00 00. load, encrypt and decrypt build the same layout, and all
        // four must stay identical or passwords stop matching.
        for(int i=0;i<password.length;i++) {password_binary[i]=(byte) password[i];password_binary[i+password.length]=(byte) (password[i]>>8);} //transform each char into bytes

        MessageDigest md;
        byte[] data=null;
        try {
            md=MessageDigest.getInstance("SHA");
        } catch(NoSuchAlgorithmException nsae) {
            throw new KeyStoreException(nsae.getMessage());
        }

        // serialize the keystore
        ByteArrayOutputStream serializedOutputStream=new ByteArrayOutputStream();
        // The table is serialized into memory first so the digest covers exactly the bytes that
        // are written out.
        ObjectOutputStream keyOut=new ObjectOutputStream(serializedOutputStream);
        keyOut.writeObject(warehouse);
        keyOut.flush();
        data=serializedOutputStream.toByteArray();
        keyOut.close();
        serializedOutputStream.close();

        dataOutputStream=new ObjectOutputStream(outputStream);
        dataOutputStream.writeObject(version); // add version data
        md.reset();
        md.update(password_binary);
        md.update(data);
        dataOutputStream.writeObject(md.digest()); // add digest
        dataOutputStream.writeObject(data); // add complete repository
        dataOutputStream.flush();
        // Closing the ObjectOutputStream also closes the caller's stream.
        dataOutputStream.close();
    }
    
    /**
     * Replaces the whole table. A null stream gives an empty store and ignores the password;
     * otherwise the version, digest and table are read back from a stream written by store.
     */
    public final void load(InputStream stream,char[] password) throws IOException,NoSuchAlgorithmException {
        // is stream equals to null, the user wants to reset the repository and re-initialize it
        if(stream==null) {
            warehouse=new Hashtable();
            initialized=true;
            return;
        }

        ObjectInputStream dataInputStream=null;
        byte[] version_read=null;
        byte[] digest=null;
        byte[] data=null;

        // read keystore
        try {
            dataInputStream=new ObjectInputStream(stream) {
                // Only byte arrays may appear in the outer stream; any other class description
                // throws InvalidClassException, which reaches the caller as an IOException.
                protected Class resolveClass(ObjectStreamClass desc) throws IOException,ClassNotFoundException {
                    if(!"[B".equals(desc.getName())) throw new InvalidClassException(desc.getName(),"Unexpected data");
                    return super.resolveClass(desc);
                }
            };
            version_read=(byte[])dataInputStream.readObject();
            // The version tag must match byte for byte, so data written with any other tag is
            // refused before the digest is compared.
            if(version_read.length!=version.length) throw new IOException("Wrong data version, cannot load.");
            // compare version value
            for(int i=0;i<version_read.length;i++)
                if(version_read[i]!=version[i]) throw new IOException("Wrong data version, cannot load.");
            // read digest and data
            digest=(byte[])dataInputStream.readObject();
            data=(byte[])dataInputStream.readObject();
            // This close also closes the caller's stream.
            dataInputStream.close();
        } catch(ClassNotFoundException cnfe) {
            throw new IOException("Corrupted data, cannot load.");
        }

        // transform the password into binary array
        byte[] password_binary=new byte[password.length*2];
        for(int i=0;i<password.length;i++) {password_binary[i]=(byte) password[i];password_binary[i+password.length]=(byte) (password[i]>>8);} //transform each char into bytes
        // compare digest
        MessageDigest md=MessageDigest.getInstance("SHA");
        md.reset();
        md.update(password_binary);
        md.update(data);
        byte[] digest_calculated=md.digest();
        // The digest is checked before the table is deserialized, so a wrong password or altered
        // data throws without touching the current table. Both cases give the same message.
        if(digest.length!=digest_calculated.length) throw new IOException("Corrupted data or wrong password.");
        for(int i=0;i<digest.length;i++)
            if (digest[i]!=digest_calculated[i]) throw new IOException("Corrupted data or wrong password.");

        // de-serialize the keystore
        try {
            ByteArrayInputStream deSerializedInputStream=new ByteArrayInputStream(data);
            ObjectInputStream keyIn=new ObjectInputStream(deSerializedInputStream);
            // warehouse is replaced only after the digest matched, and initialized is set
            // afterwards. A first load that fails therefore leaves the store unusable.
            warehouse=(Hashtable)keyIn.readObject();
            keyIn.close();
            deSerializedInputStream.close();
        } catch(ClassNotFoundException cnfe) {
            throw new IOException("Corrupted data, cannot load.");
        }

        initialized=true;
    }

    /**
     * Serializes the key, XORs it with a keystream built from the password, and appends a digest
     * of the plaintext so decrypt can detect a wrong password or changed bytes.
     */
    private byte[] encrypt(Key key,char[] password) throws KeyStoreException {
        byte[] data=null;
        MessageDigest md;
        try {
            md=MessageDigest.getInstance("SHA");
        } catch(NoSuchAlgorithmException nsae) {
            throw new KeyStoreException(nsae.getMessage());
        }

        // convert the key into bytes
        try {
            ByteArrayOutputStream serializedOutputStream=new ByteArrayOutputStream();
            ObjectOutputStream keyOut=new ObjectOutputStream(serializedOutputStream);
            keyOut.writeObject(key);
            keyOut.flush();
            data=serializedOutputStream.toByteArray();
            keyOut.close();
            serializedOutputStream.close();
        } catch(IOException ioe) {
            throw new KeyStoreException("Cannot encrypt the key "+ioe.getMessage());
        }

        // transform the password into binary array
        byte[] password_binary=new byte[password.length*2];
        for(int i=0;i<password.length;i++) {password_binary[i]=(byte) password[i];password_binary[i+password.length]=(byte) (password[i]>>8);} //transform each char into bytes

        // the pseudo-random stream is generated by using the output of the hash function to salt the password

        // initialize the stream
        md.update(password_binary);
        // Keystream: block 0 is H(H(pw) || pw), each later block is H(previous block || pw), and
        // every block is one digest long.
        byte[] in=md.digest();
        byte[] salt_stream=new byte[data.length+in.length]; // this also stores the digest

        // salt the password with the stream
        int t=data.length/in.length+1;
        for(int i=0;i<t;i++) {
            md.reset();
            md.update(in);
            md.update(password_binary);
            in=md.digest();
            System.arraycopy(in,0,salt_stream,i*in.length,in.length);
        }

        // encrypt the data
        byte[] encryptedData=new byte[salt_stream.length];
        // Only the first data.length bytes are XORed; the tail is left free for the digest.
        for(int i=0;i<data.length;i++)
            encryptedData[i]=(byte)(data[i]^salt_stream[i]);

        // append its digest for consistency check
        md.reset();
        md.update(data);
        byte[] encrypted_digest=md.digest();
        // The result is data.length plus the digest length long, which is 65 bytes in the example
        // above.
        System.arraycopy(encrypted_digest,0,encryptedData,data.length,encrypted_digest.length);

        return encryptedData;
    }

    /**
     * Inverse of encrypt: it rebuilds the same keystream, XORs off the plaintext, checks the
     * appended digest and deserializes the key.
     */
    private Key decrypt(byte[] data,char[] password) throws NoSuchAlgorithmException,UnrecoverableKeyException {
        MessageDigest md=MessageDigest.getInstance("SHA");

        // transform the password into binary array
        byte[] password_binary=new byte[password.length*2];
        for(int i=0;i<password.length;i++) {password_binary[i]=(byte) password[i];password_binary[i+password.length]=(byte) (password[i]>>8);} //transform each char into bytes

        // regenerate the pseudo-random stream

        // initialize the stream
        md.update(password_binary);
        byte[] in=md.digest();
        byte[] salt_stream=new byte[data.length];

        // salt the password with the stream
        int t=data.length/in.length;
        for(int i=0;i<t;i++) {
            md.reset();
            md.update(in);
            md.update(password_binary);
            in=md.digest();
            System.arraycopy(in,0,salt_stream,i*in.length,in.length);
        }

        // decrypt the data
        byte[] decryptedData=new byte[data.length-in.length];
        for(int i=0;i<decryptedData.length;i++)
            decryptedData[i]=(byte)(data[i]^salt_stream[i]);

        // compare digest
        md.reset();
        md.update(decryptedData);
        byte encrypted_digest[]=md.digest();
        // A mismatch means a wrong password or changed data, and it is reported before any
        // deserialization is attempted.
        for(int i=0;i<encrypted_digest.length;i++)
            if(data[i+decryptedData.length]!=encrypted_digest[i]) throw new UnrecoverableKeyException("Invalid key or incorrect password.");

        // convert the decrypted data into a key
        Key key=null;
        try {
            ByteArrayInputStream deSerializedInputStream=new ByteArrayInputStream(decryptedData);
            ObjectInputStream keyIn=new ObjectInputStream(deSerializedInputStream);
            key=(Key)keyIn.readObject();
            keyIn.close();
            deSerializedInputStream.close();
        } catch(IOException ioe) {
            throw new UnrecoverableKeyException(ioe.getMessage());
        } catch(ClassNotFoundException cnfe) {
            throw new UnrecoverableKeyException(cnfe.getMessage());
        }
        return key;
    }

    /**
     * The copy gets its own Hashtable, so adding or removing aliases in one store leaves the other
     * alone. Entries stay shared, which holds because the setters always put new entry objects
     * instead of changing existing ones, and the initialized flag is copied.
     */
    public Object clone(){
        try{
            KeyStore ks=(KeyStore)super.clone();
            if(warehouse!=null) ks.warehouse=(Hashtable)warehouse.clone();
            return ks;
        }catch (CloneNotSupportedException e){
            // Cannot happen while the class implements Cloneable.
            throw new InternalError();
        }
    }


}
