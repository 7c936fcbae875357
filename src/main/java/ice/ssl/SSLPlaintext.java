/*
 * Carries one record after ReadRecord has decrypted and checked it; for SSL 2.0 records,
 * ReadRecord supplies the content type and version, which the wire does not carry.
 */
package ice.ssl;

/**
 * One record read from the server, decrypted and checked: its content type
 * (20 change cipher spec, 21 alert, 22 handshake, 23 application data),
 * the protocol version of the record and its data.
 */
final class SSLPlaintext {
    int contentType;
    int major;
    int minor;
    byte[] data;

    SSLPlaintext(int contentType, int major, int minor, byte[] data) {
        this.contentType = contentType;
        this.major = major;
        this.minor = minor;
        this.data = data;
    }
}
