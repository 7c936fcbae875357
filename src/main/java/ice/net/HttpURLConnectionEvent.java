package ice.net;

import java.io.Serializable;
import java.net.URL;
import java.util.EventObject;

/**
 * Carries a request, and once received a response, for one of three phases of an HttpURLConnection
 * exchange.
 */
public class HttpURLConnectionEvent extends EventObject implements Serializable {
    
    /**The request was prepared and not issued yet*/
    public static final int REQUEST_PREPARED = 1;
    
    /**The request was sent to the server and no response received*/
    public static final int REQUEST_SENT = 2;
    
    /**A response to the request was received*/
    public static final int RESPONSE_RECEIVED = 3;
    
    /**flag if this event was consumed*/
    protected boolean consumed;
    
    /**the event type of this event*/
    private int eventType;
    
    /**the request of this event*/
    private HttpRequest request;
    
    /**the response of this event*/
    private HttpResponse response;
    
    public HttpURLConnectionEvent(Object source, int eventType, HttpRequest request) throws IllegalArgumentException {
        this(source, eventType, request, null);
    }
    
    public HttpURLConnectionEvent(Object source, int eventType, HttpRequest request, HttpResponse response) throws IllegalArgumentException {
        super(source);
        
        // Only the three phase constants are accepted, so listeners can switch on the type without
        // a default case.
        if (eventType != REQUEST_PREPARED && eventType != REQUEST_SENT && eventType != RESPONSE_RECEIVED) {
            throw new IllegalArgumentException("unknown evenType: "+eventType);
        }
        
        if (request == null) {
            throw new IllegalArgumentException("request is null");
        }
        
        this.eventType = eventType;
        this.request = request;
        // Response may be null, which is the expected case before RESPONSE_RECEIVED.
        this.response = response;
    }
    
    /**Consume this event.
     */
    public void consume() {
        // Consumption is one-way; nothing here clears the flag again.
        this.consumed = true;
    }
    
    /**Return the event type of this event
     *@return either REQUEST_PREPARED, REQUEST_SENT or RESPONSE_RECEIVED
     */
    public int getEventType() {
        return eventType;
    }
    
    /**Return the request of this event.
     *@return the <code>HttpRequest</code> of this event
     */
    public HttpRequest getRequest() {
        return request;
    }
    
    /**Return the response of this event.
     *@return the <code>HttpResponse</code> of this event or <code>null</code> if no response is available yet
     */
    public HttpResponse getResponse() {
        return this.response;
    }
    
    /**Returns the url of the source connection.
     *@return the <code>URL</code> of the source <code>HttpURLConnection</code>,
     *or <code>null</code> if the source is no <code>HttpURLConnection</code>
     */
    public URL getURL() {
        URL url = null;
        // The source can be any object, so the URL is null when the source is not an
        // HttpURLConnection.
        if (source instanceof HttpURLConnection) {
            url = ((HttpURLConnection)source).getURL();
        }
        return url;
    }
    
    /**Check whether this event was consumed
     *@return true if this event was consumed, false otherwise
     */
    public boolean isConsumed() {
        return this.consumed;
    }
}
