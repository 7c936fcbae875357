package com.lanvebex.catweb.base.net.url;

import com.lanvebex.portalnative.security.SecurityCalls;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.EventObject;
import java.util.Vector;

public class SendURL {

    private int urlPort = defUrlPort;
    private int startPort = defStartPort;
    private String portalCmd;
    private boolean exitRequest = false;

/**
 * Setter for portal command
 * @param portalCmd
 */
  public void setPortalCommand(String portalCmd) {
     this.portalCmd = portalCmd;
  }

/**
 * Setter for url port
 * @param urlPort
 */
  public void setURLPort(int urlPort) {
    this.urlPort = urlPort;
  }
/**
 * Setter for startup port
 * @param port
 */
  public void setStartupPort(int port) {
    startPort = port;
  }

/**
 * Send the URL to portal if it is already running.<br>
 * It is sent through the socket on port "port" on local host.<br>
 * The format is the following:<br>
 * - the number of URLs (in an int)<br>
 * - the list of URLs (one url per string - these strings are UTF-coded)<br>
 * @param args the url list : each argument is an url.<br>
 * @returns true if an active application was found on the socket port and the url sent.
 */
    public boolean sendURLsToRunningPortal(String[] args ) {
    // get the url port and send url to it.
       Socket socket = null;
       try {
            //  try open socket to connect to the running application
            socket = SecurityCalls.getInstance()
              .newSocket(InetAddress.getLocalHost()
                , urlPort);
            writeURLsOnSocket( socket, args);
            socket.close();
            return true;
        } catch (java.io.IOException e) {
            // no Portal is runnning so far
            return false;
        }
    }
/**
 * Start the portal and send the URL
 * @param args the url list
 */
    public boolean startPortalWithURLs(final String[] args) {

        if (portalCmd == null) return false;

        // Start portal
        ProcessExec pelb = new ProcessExec(portalCmd, "Portal start command");
        pelb.addProcessEventListener(new ProcessEventListener() {
            public void processExited(ProcessEvent pee) {
                System.out.println("Portal exited on value: "+pee.getExitValue());
    		    // Set before connecting so that the main thread, released from accept by this very
    		    // connection, sees the exit and sends nothing.
    		    exitRequest = true;
    		    // connect to the startup port so that the pending accept returns:
    		    Socket clientSocket = null;
        	    try {
         	       // This dummy connection only unblocks the pending accept on startPort; it is
         	       // closed at once.
         	       clientSocket = SecurityCalls.getInstance().newSocket(InetAddress.getLocalHost(), startPort);
        	    } catch (IOException e) {
        		    System.out.println("couldn't bind on the socket...");
        	    } finally {
        		   // close the socket:
            	    try {
        	  	        if (clientSocket != null) clientSocket.close();
         	        } catch (IOException e) {}
        	    }
            }
        });
        // The process runs on its own thread because run() blocks until it exits while this thread
        // waits for the callback.
        new Thread(pelb, "Portal session").start();

        System.out.println("Portal started - waiting for callback...");
        // Create socket for startup:
        Socket   clientSocket = null;
        ServerSocket  serverSocket = null;
        boolean sent = false;
        try {
            System.out.println("Create server socket on port: " + startPort);
            serverSocket = SecurityCalls.getInstance().newServerSocket(startPort);
            // Without this timeout accept would block forever if the started portal never connects
            // back; 180000 ms is 3 minutes.
            serverSocket.setSoTimeout(180000); // 3min time out
            clientSocket = SecurityCalls.getInstance().accept(serverSocket);
            // A connection made after the portal exited comes from the exit listener, not the
            // portal, so URLs are only written when no exit was seen.
            if (!exitRequest) {
                // Send URLs:
                writeURLsOnSocket( clientSocket, args);
                sent = true;
            }
        } catch (InterruptedIOException iie) {
            System.out.println("Timeout.");
        } catch (IOException e) {
            System.out.println("Exception: " + e.getMessage());
        } finally {
            // close the sockets:
            if (clientSocket != null) {
                try {
                    clientSocket.close();
                } catch (IOException e) {
                }
            }
            if (serverSocket != null) {
                try {
                    serverSocket.close();
                } catch (IOException e) {
                }
            }
        }
    return sent;
    }


    public static void main(String[] args) {

        SendURL thiz = new SendURL();

        Vector vect = new Vector();
        boolean ask = true;
        boolean startit = true;

        for (int nbarg = 0; nbarg < args.length; nbarg++) {
            String carg = args[nbarg];
            if (carg.equals("-purl")) {
                // An option that expects a port number with nothing after it throws
                // ArrayIndexOutOfBounds; a non-number throws NumberFormatException.
                nbarg++;
                thiz.setURLPort(Integer.parseInt(args[nbarg]));
            } else if (carg.equals("-pstart")) {
                nbarg++;
                thiz.setStartupPort(Integer.parseInt(args[nbarg]));
            } else if (carg.equals("-start")) {
                ask = false;
                startit = true;
            } else if (carg.equals("-nostart")) {
                ask = false;
                startit = false;
            } else if (carg.equals("-portalcmd")) {
                StringBuffer sb = new StringBuffer();
                // -portalcmd takes every remaining argument, so it must come last; each part gets
                // a leading space, e.g. "-portalcmd a b" gives " a b".
                for (nbarg++; nbarg < args.length; nbarg++) {
                    sb.append(" "+args[nbarg]);
                }
                thiz.setPortalCommand(sb.toString());
            } else if (carg.equals("-help")) {
                    System.out.println("usage:");
                    System.out.println("java [java options] SendURL [options] \"url1\" [\"url2\" \"url3\" ...]");
                    System.out.println("Progam options:");
                    System.out.println("-purl portnb  : to set the URL port (default: 6245)");
                    System.out.println("-pstart portnb: to set the Startup port (default: 6246)");
                    System.out.println("-start        : Portal is started automatically if no running session is detected");
                    System.out.println("-nostart      : nothing is done if no running session is detected");
            } else if (!carg.equals("")) {
                vect.addElement(carg);
              }
        }

        String[] argums = new String[vect.size()];
        vect.copyInto(argums);

        // get the url port and send url to it.
        if (thiz.sendURLsToRunningPortal(argums)) {
            // An application was running so far on port
            // and the url was sent to it - exit with no error
            System.out.println("Portal was started and url sent to it");
            System.exit(0);
        }
        // No portal is running

        // Ask user for portal to start:
        if (ask) {
            // Only asked when neither -start nor -nostart was given; the dialog's answer replaces
            // the default of starting.
            startit = ChoiceDialog.getChoice("not responding...", "Portal not responding.\nDo you want to start it?");
        }

        if (startit) {
            System.out.println("Start Portal and send url");
            if (thiz.startPortalWithURLs( argums)) {
                System.out.println("Portal was started and url sent to it");
                System.exit(0);
            }
        }
        // all failed or User chose not to start it:
        System.exit(1);

    }


    /**
     * Wire format: an int count, then one writeUTF string per URL, in order; the array elements
     * are rewritten in place when decoded.
     */
    private static void writeURLsOnSocket(Socket socket,String[] argums) throws
            java.io.IOException {
        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
        out.writeInt(argums.length);
        for (int i = 0; i < argums.length; i++) {
            // for a URL with a PublishVersion parameter, decode the % characters
            if (argums[i].indexOf("PublishVersion=") != -1)
                 argums[i] = publishDecode(argums[i]);
            System.out.println("sending URL : " + argums[i]);
            out.writeUTF(argums[i]);
        }
       out.flush();
       out.close();
    }


    private static String publishDecode(String chaine) {

    StringBuffer result = new StringBuffer();

    for (int ic = 0; ic < chaine.length(); ic++) {
        // A '%' needs two characters after it to be decoded; closer to the end it is copied as is.
        if ((chaine.charAt(ic) == '%') && ( (ic + 2) < chaine.length())) {
            String val = new String();
            boolean booLong = false;
            // Two escapes back to back, e.g. "%00%41", are read as one four-digit hex value 0x0041
            // giving 'A'.
            if ( ( (ic + 5) < chaine.length()) && (chaine.charAt(ic + 3) == '%')) {
                booLong = true;
            }
            if (booLong) {
                val += chaine.charAt(ic + 1) + "" + chaine.charAt(ic + 2) +
                    "" +
                    chaine.charAt(ic + 4) + "" + chaine.charAt(ic + 5);
            }
            else {
                val += chaine.charAt(ic + 1) + "" + chaine.charAt(ic + 2);
            }
            try {
                int intval = Integer.parseInt(val, 16);
                char decode = (char) intval;
                result.append(decode);
                if (booLong) {
                    ic += 5;
                }
                else {
                    ic += 2;
                }
            }
            catch (NumberFormatException exception) {
                exception.printStackTrace();
            }
        }
        else {
            result.append(chaine.charAt(ic));
        }
    }
    return result.toString();
    } // publishDecode


    class ProcessExec implements Runnable {
        Vector pelList = new Vector();
        String cmd;
        String name;
        public ProcessExec(String cmd) {
            this(cmd, cmd);
        }
        public ProcessExec(String cmd, String name) {
            this.cmd = cmd;
            this.name = name;
        }
        public void addProcessEventListener(ProcessEventListener pel) {
            pelList.addElement(pel);
        }
        public void removeProcessEventListener(ProcessEventListener pel) {
            pelList.removeElement( pel);
        }
        public void run() {
            Process p;
            // Stays -1 when the command could not start or the wait was interrupted, so listeners
            // still get an event.
            int ret = -1;
            try {
                p = Runtime.getRuntime().exec(cmd);
                p.waitFor(); // Wait for application to exit
                ret = p.exitValue();
            }
            catch (java.io.IOException iox) {
            	iox.printStackTrace();
                System.out.println("Couldn't start the command: ["+cmd+"]");
            }
            catch ( java.lang.InterruptedException ie) {
            	ie.printStackTrace();
                System.out.println("Wait for end of process ["+cmd+"] interrupted");
            }
            // Listeners are told in every case, including a failed start, which lets the startup
            // wait end early.
            ProcessEvent pee = new ProcessEvent( SendURL.this, this, name, ret);
            for (int i=0; i<pelList.size(); i++) {
                ((ProcessEventListener)pelList.elementAt(i)).processExited( pee);
            }
        }
    } // ProcessExec

    interface ProcessEventListener {

        public void processExited( ProcessEvent pee);

    } // ProcessEventListener

    static class ProcessEvent extends EventObject {
        int code;
        String name;
        private final SendURL owner;

        public ProcessEvent (SendURL sendURL, Object src, String name, int code) {
			super( src);
			owner = sendURL;
			this.code = code;
            this.name = name;
        }

        public int getExitValue() {
            return code;
        }

        public String getProcessName() {
            return name;
        }

    } // ProcessEvent

public static final int defUrlPort = 6245;
/**
 * The startup port defaults to the port after the URL port, 6246.
 */
public static final int defStartPort = defUrlPort+1;
} // SendURL
