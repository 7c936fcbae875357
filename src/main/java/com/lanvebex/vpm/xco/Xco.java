/*
 * Sends each editor message to the application over one socket on localhost and hands the
 * application's answers back to listeners. sendXcoMessage first calls connect, and falls back to
 * launchAndConnect when that fails. It then writes the four length-prefixed parts through
 * writePart. Every new connection starts a daemon reader thread that decodes incoming frames and
 * posts fireAnswer to the event dispatch thread. The fields socket and out are shared by the
 * sending side and the reader, and both sides change them only while holding the instance monitor.
 * Once close clears them, the next send reconnects. The static helpers decode big-endian ints and
 * doubles out of the received message bytes.
 */
package com.lanvebex.vpm.xco;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.vpm.editor.event.CatEditorEvent;
import com.lanvebex.vpm.editor.event.CatEditorEventListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Client side of the XCO dialog with an editor application (the CAD system, the session
 * generator...). The messages the editor classes fire (CatEditorEvent) are sent on a socket to
 * the XCO port of the application, framed as XcoServerSocket reads them: four parts (the XCO
 * name of the message, the command, the encoded message, the name of the sender), each one
 * preceded by its length on four bytes in network order.
 * <p>
 * The data of a message (see MessageManager.getObjectArray) is encoded in order: a String as its
 * bytes followed by a zero byte, an Integer on four bytes, a Double on eight bytes, a DoubleArray
 * as its doubles, a byte array as it is.
 * <p>
 * The answers of the application, framed the same way, are given to the XcoListeners as
 * XcoEvents (command and encoded message), on the event dispatch thread.
 * <p>
 * When the application does not answer on its port, it is started with the command given to the
 * constructor, once.
 */
public class Xco implements CatEditorEventListener
{
    /**
     * One trace channel, shared by every instance of the class.
     */
    protected static Trace XcoTrace = Trace.getInstance("Interoperability");

    /** Number of tries to reach an application just started, every half second */
    private static final int CONNECTION_TRIES = 20;

    /** XCO name of this side of the dialog, sent as the last part of each message */
    protected String appli;

    /** Command starting the application */
    protected String command;

    /** Port of the application, -1 to read it from the application properties */
    protected int port = -1;

    /**
     * A non-null socket is taken to mean "connected": connect does not test it again, and only
     * close or a failed connect sets it back to null.
     */
    private Socket socket = null;
    private DataOutputStream out = null;
    /**
     * Set on the first launch attempt and never reset, so the command runs at most once per
     * instance, even when a later connection is lost.
     */
    private boolean launched = false;
    /**
     * Changed only under the instance monitor; fireAnswer works on a copy of it.
     */
    private Vector xcoListeners = new Vector();

    /**
     * @param appli    XCO name of this side of the dialog (eight characters)
     * @param command  command starting the application when it does not answer
     */
    public Xco(String appli, String command)
    {
        this.appli = appli;
        this.command = command;
    }

    /**
     * The application listens on this port, whatever the application properties say
     */
    public void setFixedPort(int port)
    {
        this.port = port;
    }

    /**
     * The port of the application: the fixed one, else catia.server.port of the application
     * properties; -1 when none is known.
     */
    public int getPort()
    {
        // A fixed port of zero or below is ignored, so setFixedPort(0) falls back to the
        // properties.
        if (port > 0)
            return port;
        try
        {
            return CommonSupport.getApplicationProperties().getIntProperty("catia.server.port");
        }
        catch (NullPointerException ex)
        {
            // Any NullPointerException raised while looking up the property counts as "no known
            // port".
            return -1;
        }
    }

    /**
     * True when the application answers on its port
     */
    public synchronized boolean isApplicationRunning()
    {
        // connect keeps the connection it opens and starts its reader, so this check also leaves
        // the client connected.
        return connect();
    }

    // --------------------------------------------------------------------------
    // Sending
    // --------------------------------------------------------------------------

    /**
     * Sends the message of the event to the application, starting it when it does not answer.
     */
    public synchronized void sendXcoMessage(CatEditorEvent event)
    {
        XcoTrace.println("Xco.sendXcoMessage " + event.xcoApp + " : " + event.command);
        // Both calls return false at once once the launch has already been tried, so the message
        // is then dropped with only a trace line.
        if (!connect() && !launchAndConnect())
        {
            XcoTrace.println("Xco : application " + appli + " not reachable on port " + getPort());
            return;
        }
        try
        {
            // A null name is sent as a zero-length part, so every frame always has exactly four
            // parts; getBytes uses the platform charset.
            writePart(event.xcoApp == null ? new byte[0] : event.xcoApp.getBytes());
            writePart(event.command == null ? new byte[0] : event.command.getBytes());
            // encode(null) gives an empty part.
            writePart(encode(event.data));
            writePart(appli == null ? new byte[0] : appli.getBytes());
            out.flush();
        }
        catch (IOException ex)
        {
            XcoTrace.println("Xco : message not sent : " + ex.getMessage());
            // The message is not sent again; closing the connection lets the next call open a
            // fresh one.
            close();
        }
    }

    /**
     * Each part is a four-byte big-endian length followed by the bytes; a 3-byte part takes 7
     * bytes on the wire.
     */
    private void writePart(byte[] part) throws IOException
    {
        out.writeInt(part.length);
        out.write(part);
    }

    /**
     * Encodes the parts of a message, in order (see the class comment).
     */
    public static byte[] encode(Object[] data)
    {
        // For example {"AB", Integer 5} gives 'A', 'B', 0, 00, 00, 00, 05, which is 7 bytes. Null
        // elements and elements of any other type write nothing.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream stream = new DataOutputStream(bytes);
        try
        {
            for (int i = 0; data != null && i < data.length; i++)
            {
                Object o = data[i];
                if (o instanceof String)
                {
                    stream.write(((String) o).getBytes());
                    stream.writeByte(0);
                }
                else if (o instanceof Integer)
                    stream.writeInt(((Integer) o).intValue());
                else if (o instanceof Double)
                    stream.writeDouble(((Double) o).doubleValue());
                else if (o instanceof DoubleArray)
                {
                    // No count is written before the doubles, so the receiver must already know
                    // how many values follow.
                    double[] values = ((DoubleArray) o).getValue();
                    for (int j = 0; j < values.length; j++)
                        stream.writeDouble(values[j]);
                }
                else if (o instanceof byte[])
                    stream.write((byte[]) o);
            }
            stream.flush();
        }
        catch (IOException ex)
        {
            // writing in memory does not fail
        }
        return bytes.toByteArray();
    }

    // --------------------------------------------------------------------------
    // Connection
    // --------------------------------------------------------------------------

    private boolean connect()
    {
        if (socket != null)
            return true;
        // When no port is known, no socket is tried.
        int appliPort = getPort();
        if (appliPort <= 0)
            return false;
        try
        {
            socket = new Socket("localhost", appliPort);
            out = new DataOutputStream(socket.getOutputStream());
            // A reader is started for each new socket; it ends when that socket fails.
            startReader(new DataInputStream(socket.getInputStream()));
            XcoTrace.println("Xco : connected to " + appli + " on port " + appliPort);
            return true;
        }
        catch (IOException ex)
        {
            // Clearing both fields lets a later call try again from scratch.
            socket = null;
            out = null;
            return false;
        }
    }

    /**
     * Starts the application (once) and waits for it to answer
     */
    private boolean launchAndConnect()
    {
        if (launched || command == null || command.length() == 0)
            return false;
        // Set before exec, so a command that fails to start is not tried again either.
        launched = true;
        try
        {
            XcoTrace.println("Xco : starting " + command);
            Runtime.getRuntime().exec(command);
        }
        catch (IOException ex)
        {
            XcoTrace.println("Xco : " + command + " not started : " + ex.getMessage());
            return false;
        }
        // Up to 20 tries at 500 ms, about ten seconds. The caller holds the monitor during this,
        // so other synchronized calls wait.
        for (int i = 0; i < CONNECTION_TRIES; i++)
        {
            if (connect())
                return true;
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException ex)
            {
                // An interrupt ends the wait early and counts as a failure.
                return false;
            }
        }
        return false;
    }

    /**
     * Closes the connection; the next message opens a new one
     */
    public synchronized void close()
    {
        // Errors while closing are ignored, and the fields are cleared in every case. Closing the
        // socket makes the reader's blocked read fail, which ends that thread.
        try
        {
            if (socket != null)
                socket.close();
        }
        catch (IOException ex)
        {
        }
        socket = null;
        out = null;
    }

    /**
     * Reads the answers of the application until the connection closes
     */
    private void startReader(final DataInputStream in)
    {
        // Captured so the thread can tell later whether the connection it reads is still the
        // current one.
        final Socket readerSocket = socket;
        Thread reader = new Thread("XcoReader")
        {
            public void run()
            {
                try
                {
                    while (true)
                    {
                        // The first part, the XCO name, is read and dropped.
                        readPart(in);
                        String answerCommand = new String(readPart(in));
                        byte[] message = readPart(in);
                        // The sender name is read and dropped.
                        readPart(in);
                        final XcoEvent answer = new XcoEvent(Xco.this, answerCommand, message);
                        // Each answer becomes its own invokeLater, so listeners get answers on the
                        // event dispatch thread in the order they arrived.
                        SwingUtilities.invokeLater(new Runnable()
                        {
                            public void run()
                            {
                                fireAnswer(answer);
                            }
                        });
                    }
                }
                catch (IOException ex)
                {
                    // End of stream, a negative length or any other read error ends the loop.
                    XcoTrace.println("Xco : connection closed");
                    synchronized (Xco.this)
                    {
                        // Closes only when no newer connection has replaced this one, so an old
                        // reader cannot close a newer socket.
                        if (socket == readerSocket)
                            close();
                    }
                }
            }
        };
        // Being a daemon, the reader does not keep the JVM running.
        reader.setDaemon(true);
        reader.start();
    }

    private static byte[] readPart(DataInputStream in) throws IOException
    {
        int length = in.readInt();
        if (length < 0)
            throw new IOException("Invalid message length : " + length);
        byte[] part = new byte[length];
        // Blocks until all bytes arrive; a stream that ends first raises an IOException, which
        // ends the reader.
        in.readFully(part);
        return part;
    }

    // --------------------------------------------------------------------------
    // Listeners
    // --------------------------------------------------------------------------

    public synchronized void addXcoListener(XcoListener l)
    {
        // Adding the same listener twice has no effect.
        if (!xcoListeners.contains(l))
            xcoListeners.addElement(l);
    }

    public synchronized void removeXcoListener(XcoListener l)
    {
        xcoListeners.removeElement(l);
    }

    protected void fireAnswer(XcoEvent answer)
    {
        Vector listeners;
        synchronized (this)
        {
            // The listeners run on the copy without holding the lock, so they may add or remove
            // listeners; such changes take effect from the next answer.
            listeners = (Vector) xcoListeners.clone();
        }
        for (int i = 0; i < listeners.size(); i++)
            ((XcoListener) listeners.elementAt(i)).answer(answer);
    }

    // --------------------------------------------------------------------------
    // Network byte order
    // --------------------------------------------------------------------------

    /**
     * The int given by the four first bytes, in network order
     */
    public static int ntohs(byte[] bytes)
    {
        return byteToInt(bytes, 0);
    }

    /**
     * The int given by the four bytes from offset, in network order
     */
    public static int byteToInt(byte[] bytes, int offset)
    {
        // Masking with 0xff undoes sign extension. Bytes 00 00 01 02 give 258. Four bytes from
        // offset must exist, otherwise an ArrayIndexOutOfBoundsException is thrown.
        return ((bytes[offset] & 0xff) << 24) | ((bytes[offset + 1] & 0xff) << 16)
            | ((bytes[offset + 2] & 0xff) << 8) | (bytes[offset + 3] & 0xff);
    }

    /**
     * The double given by the eight bytes from offset, in network order
     */
    public static double byteToDouble(byte[] bytes, int offset)
    {
        // The 0xffffffffL mask keeps the low word's sign bit from filling the high word. Bytes 3F
        // F0 00 00 00 00 00 00 give 1.0.
        long high = byteToInt(bytes, offset) & 0xffffffffL;
        long low = byteToInt(bytes, offset + 4) & 0xffffffffL;
        return Double.longBitsToDouble((high << 32) | low);
    }
}
