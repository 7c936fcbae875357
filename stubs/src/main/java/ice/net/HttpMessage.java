/*
 * Stand-in for ice.net.HttpMessage of the ICE browser library: an HTTP message, that is a start
 * line, header fields and an entity body.
 */
package ice.net;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;

public abstract class HttpMessage implements Cloneable, Serializable {

    /** The body of a message: bytes held in memory, or a stream read from the connection. */
    public static class EntityBody {
        private final byte[] bytes;
        private final InputStream stream;

        public EntityBody(byte[] bytes) {
            this.bytes = bytes;
            this.stream = null;
        }

        public EntityBody(InputStream stream) {
            this.bytes = null;
            this.stream = stream;
        }

        /** The body to read: a new stream over the bytes, or the connection's stream. */
        public InputStream getInputStream() {
            return bytes != null ? new ByteArrayInputStream(bytes) : stream;
        }

        byte[] getBytes() {
            return bytes;
        }

        void close() {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    // the stream is given up either way
                }
            }
        }
    }

    private HeaderMap headers = new HeaderMap();
    private transient EntityBody entityBody;

    /** The first line of the message, without its line end. */
    abstract String getStartLine();

    /** Adds the field; fields of the same name are kept (e.g. several Set-Cookie). */
    public void putHeader(String name, String value) {
        headers.putHeader(name, value, false);
    }

    public void removeHeaders(String name) {
        headers.removeHeaders(name);
    }

    public boolean containsHeader(String name) {
        return headers.containsFieldName(name);
    }

    public String[] getFieldValues(String name) {
        return headers.getFieldValues(name);
    }

    public String getFieldName(int index) {
        return headers.getFieldName(index);
    }

    public String getFieldValue(int index) {
        return headers.getFieldValue(index);
    }

    public int getHeaderCount() {
        return headers.getSize();
    }

    public void clearHeaders() {
        headers.clear();
    }

    public EntityBody getEntityBody() {
        return entityBody;
    }

    public void setEntityBody(EntityBody entityBody) {
        this.entityBody = entityBody;
    }

    /** Closes the stream of the body, if the body is a stream. */
    public void dispose() {
        if (entityBody != null) {
            entityBody.close();
        }
    }

    /** The start line and the header fields, as sent on the wire (CRLF line ends, blank line). */
    public String getMessage() {
        StringBuffer sb = new StringBuffer(getStartLine()).append("\r\n");
        for (int i = 0; i < headers.getSize(); i++) {
            sb.append(headers.getFieldName(i)).append(": ").append(headers.getFieldValue(i)).append("\r\n");
        }
        return sb.append("\r\n").toString();
    }

    public Object clone() {
        try {
            HttpMessage copy = (HttpMessage) super.clone();
            copy.headers = (HeaderMap) headers.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new InternalError(e.toString());
        }
    }
}
