/*
 * Stands in for the local viewer program (the CAD session of the desktop) that the DMU load applets
 * (catweb.ApplicationDriver.CATIAV5Services.light.DMUV5LoadApplet and its variants) reach on this
 * machine over a socket on their PortNumber, through the backbone of com.lanvebex.com.backbone: a
 * host program, not in the tree. This plain stand-in accepts the connections, reads each backbone
 * message (its header, then the DMU request the applet streams: the application name, the
 * commands, each a tree of nodes whose leaves are the documents with their file) and reports what
 * it was asked to load, one line per document on its output:
 *   LocalViewer: ASMLOAD into <product>: <document name> (<uid>) from <file>
 * It loads nothing: there is no renderer here. It is started with main: the port.
 */
package com.lanvebex.standin.viewer;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

public class LocalViewer
{
    /** The size of the backbone header that follows the length of a message. */
    private static final int HEADER_SIZE = 176;

    public static void main(String[] args) throws IOException
    {
        ServerSocket server = new ServerSocket(Integer.parseInt(args[0]));
        System.out.println("LocalViewer: listening on " + server.getLocalPort());
        while (true) {
            final Socket socket = server.accept();
            new Thread() {
                public void run()
                {
                    read(socket);
                }
            }.start();
        }
    }

    /** Reads the messages of a connection until it closes. */
    static void read(Socket socket)
    {
        try (Socket open = socket) {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            while (true) {
                byte[] message = new byte[in.readInt()];
                in.readFully(message);
                request(new DataInputStream(new ByteArrayInputStream(message, HEADER_SIZE, message.length - HEADER_SIZE)));
            }
        } catch (EOFException closed) {
        } catch (IOException e) {
            System.out.println("LocalViewer: " + e);
        }
    }

    /** A DMU request: its header, then per command its type and the tree of its nodes. */
    private static void request(DataInputStream in) throws IOException
    {
        text(in, 8);
        in.readInt();
        int commands = in.readInt();
        in.readByte();
        String product = text(in, 47).trim();
        for (int i = 0; i < commands; i++) {
            in.readInt();
            String type = text(in, 8).trim();
            in.readInt();
            node(in, type, product);
        }
        System.out.flush();
    }

    /** A node and its children; a node with a file is a document to load. */
    private static void node(DataInputStream in, String type, String product) throws IOException
    {
        in.readInt();
        String uid = string(in);
        string(in);
        String name = string(in);
        for (int i = 0; i < 12; i++)
            in.readDouble();
        int shapes = in.readInt();
        for (int i = 0; i < shapes; i++)
            System.out.println("LocalViewer: " + type + " into " + product + ": " + name + " (" + uid + ") from " + string(in));
        int children = in.readInt();
        for (int i = 0; i < children; i++)
            node(in, type, product);
    }

    private static String text(DataInputStream in, int length) throws IOException
    {
        byte[] bytes = new byte[length];
        in.readFully(bytes);
        return new String(bytes, "ISO-8859-1");
    }

    private static String string(DataInputStream in) throws IOException
    {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, "UTF-8");
    }
}
