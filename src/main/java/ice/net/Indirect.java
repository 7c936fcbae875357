package ice.net;

import ice.util.Defs;

import java.io.Serializable;

/**Eine Abstrakte Klasse, die die Grundstruktur f&uuml;r Indirect-Wege implementiert&#46;
 * 
 */
public abstract class Indirect extends ConnectionRoute implements Serializable {

    /**The default retry interval for FAILED ConnectionRoutes, initialized to 1800000 msec (30 min)*/
    private static final long DEFAULT_RETRY_INTERVAL = 30 * 60 * 1000;

    /**
     * A long is read through an int property; the 30-minute default of 1800000 ms fits in an int.
     */
    private static long retryInterval = Defs.sysPropertyInt("ice.net.indirectRetryInterval", (int)DEFAULT_RETRY_INTERVAL);

    /**Z&auml;hler, wie oft dieser Indirect nicht funktioniert hat&#46;*/
    private int failedCounter = 0;

    /**Host des Indirect*/
    private String host;

    /**Ein Lock, um failedCounter auf safe zu machen*/
    private Object lock = new Object[0];

    /**Port des Indirect*/
    private int port;

    /**Timestamp, wann failedCounter zuletzt ver&auml;ndert wurde*/
    private long timestamp;

    /**Erzeugt eine neue Indirect-Instanz mit dem &uuml;bergebenen Host und Port.
     *@param host String, der Host-Name dieses Weges&#46;
     *@param port integer, der Port dieses Weges&#46;
     */
    protected Indirect(String host, int port) throws IllegalArgumentException {
        super();
        checkHost(host);
        checkPort(port);

        // Host is trimmed and lowercased, so equals treats " Proxy " and "proxy" as the same host.
        this.host = host.trim().toLowerCase();
        this.port = port;
    }

    /**Vergleicht zwei Indirect-Objekte miteinander auf Gleichheit&#46;
     * Zwei Indirect-Objekte sind dann gleich, wenn ihre Host- und Port-Attribute gleich sind,
     * sowie dann, wenn ihre Mode's gleich sind.
     * Diese Bedingung muss gelten, damit zwei Indirect's als gleich angesehen werden&#46;
     *@param o Das Objekt, mit dem die Gleichheit gepr&uuml;ft werden soll&#46;
     *@return true, wenn diese Objekte
     *Indirect sind und dieselben Mode's, Host- und Port-Attribute haben&#46;<br>
     * false sonst&#46;
     */
    public boolean equals(Object o) {
        if (o instanceof Indirect) {
            return super.equals(o) && host.equals(((Indirect)o).getHost()) && port == ((Indirect)o).getPort();
        }
        return false;
    }

    /**Liefert den Host, &uuml;ber den dieser Indirect erreicht wird&#46;
     *@return String
     */    
    public final String getHost() {
        return this.host;    
    }
    
    /**Liefert den Port, &uuml;ber den dieser Indirect erreicht wird&#46;
     *Wenn auf diesem Port kein Server l&auml;uft, kann der Weg auch nicht 
     *f&uuml;r Verbindungen verwendet werden&#46;
     *@return int
     */
    public final int getPort() {
        return this.port;
    }

    /**Liefert den Status dieses Indirects zur&uuml;ck.
     *Wenn dieser Indirect FAILED ist und die Zeit,die seit dem Zeitpunkt vergangen ist,
     *an dem der Indirect auf FAILED gesetzt worden ist, die maximale error-retry Zeit 
     *&uuml;bersteigt, wird der Status des Indirects UNCHECKED.
     *Mit jedem neuen Failed Status dieses Indirects wird die Zeitspanne zu dem vorherigen Failed Zeitpunkt
     *l&auml;nger&#46;
     *@return int
     */
    public final int getStatus() {
        int status = super.getStatus();
        // 3: FAILED, 1: UNCHECKED
        if (status == 3 && timestamp < System.currentTimeMillis() - failedCounter * retryInterval) {
            status = 1;
            // This read is not under the lock, so the status change here can race with setStatus.
            super.setStatus(1);
        }
        return status;                
    }
    
    /**
     * Each FAILED status adds one to failedCounter and resets the timestamp; nothing here ever
     * lowers the counter.
     */
    public final void setStatus(int status) {
        checkStatus(status);

        synchronized (lock) {
            super.setStatus(status);
            // 3: FAILED
            if (status == 3) {
                failedCounter++;
                timestamp = System.currentTimeMillis();
            }
        }
    }

    protected final void checkHost(String host) throws IllegalArgumentException {
        if (host == null) {
            throw new IllegalArgumentException("host is null");
        }
        if (host.trim().length() == 0) {
            throw new IllegalArgumentException("host is empty");
        }
    }

    protected final void checkPort(int port) throws IllegalArgumentException {
        // Accepts 0 and 65536, which is one above the highest TCP port.
        if (port < 0 || port > 65536) {
            throw new IllegalArgumentException("invalid port: " + port);
        }
    }

}
