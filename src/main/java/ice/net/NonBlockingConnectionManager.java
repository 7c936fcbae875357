/*
 * Opens TCP sockets on a worker thread so that a connection attempt can be given up after a fixed
 * wait. createSocket starts a CreateSocketThread with a fresh SocketStore, sleeps for the timeout,
 * then reads the store under its lock. The worker writes its socket or IOException into the same
 * store under that lock. The abandoned flag is set by the caller in the same locked step that
 * checks done, and it tells a late worker to close the socket it opened. On success the socket
 * gets the manager's read timeout and Nagle setting before it is returned.
 */
package ice.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * A connection manager that creates its sockets on a separate thread and
 * gives up on them after a timeout.
 */
public class NonBlockingConnectionManager extends ConnectionManager
{

  //--------------------------------------------------------------------------------
  // Inner Classes
  //--------------------------------------------------------------------------------

   private class SocketStore
   {
      /**
       * The worker writes these fields inside one synchronized block on this store and sets done
       * in that same step, so once the caller sees done under the lock the other fields hold the
       * final result.
       */
      public Socket socket = null;
      public boolean done = false;
      public IOException exception = null;
      public boolean abandoned = false;
   }

  //--------------------------------------------------------------------------------
  // Constructors
  //--------------------------------------------------------------------------------

   /**
    * Creates a ConnectionManager using the specified values.
    */
   public NonBlockingConnectionManager(int timeOut, HttpSession session)
   {
      super(session);
      // The wait is in milliseconds, since it is passed to Thread.sleep.
      this.timeout = timeOut;
   }
   
   public NonBlockingConnectionManager(int timeOut, ConnectionManagerSettings settings)
   {
      super(settings);
      this.timeout = timeOut;
   }

  //--------------------------------------------------------------------------------
  // Private Data Variables
  //--------------------------------------------------------------------------------

   private int timeout;

  //--------------------------------------------------------------------------------
  // Protected Methods
  //--------------------------------------------------------------------------------

   protected Socket createSocket(InetAddress inetAddress, int port)
              throws IOException
   {
      SocketStore socketStore = new SocketStore();
      CreateSocketThread createSocketThread = new CreateSocketThread(this);
      createSocketThread.setValues(socketStore, inetAddress, port);
      createSocketThread.start();
      try {
         // The caller sleeps the whole timeout even when the worker finishes sooner; an interrupt
         // ends the wait early and the result is checked at once.
         Thread.currentThread().sleep(timeout);
      }
      catch (InterruptedException interruptedException) {}
      // The worker is left running. A socket it opens after this point is closed by the worker
      // rather than returned to the caller.
      boolean timedOut;
      // Checking done and setting abandoned in one locked step means the worker has either
      // delivered before this point or will see abandoned and close its own socket.
      synchronized (socketStore) {
         timedOut = !socketStore.done;
         socketStore.abandoned = timedOut;
      }
      if (timedOut) {
         throw new IOException("Socket creation timed out: " +
                               inetAddress + + port);
      }
      else if (socketStore.exception != null) {
         throw socketStore.exception;
      }
      else {
         Socket socket = socketStore.socket;
         // Options are applied here, so only a socket that is handed to the caller receives them.
         socket.setSoTimeout(getSoTimeout());
         socket.setTcpNoDelay(!isNagleEnabled());
         return socket;
      }
   }

  //--------------------------------------------------------------------------------
  // Private Static Inner Classes
  //--------------------------------------------------------------------------------

   private static class CreateSocketThread extends Thread
   {
   
      private SocketStore socketStore = null;
      private InetAddress inetAddress = null;
      private int port = -1;
      private final NonBlockingConnectionManager manager;
      
      private CreateSocketThread(NonBlockingConnectionManager manager)
      {
         this.manager = manager;
      }

      public void setValues(SocketStore socketStore, InetAddress inetAddress,
                            int port)
      {
         this.socketStore = socketStore;
         this.inetAddress = inetAddress;
         this.port = port;
      }

      /**
       * The Socket constructor connects with no timeout of its own; whatever the outcome, the
       * worker records it under the store lock.
       */
      public void run()
      {
         Socket socket = null;
         IOException exception = null;
         try {
            socket = new Socket(inetAddress, port);
         }
         catch (IOException ex) {
            exception = ex;
         }
         synchronized (socketStore) {
            socketStore.socket = socket;
            socketStore.exception = exception;
            socketStore.done = true;
            if (socketStore.abandoned && socket != null) {
               try {
                  socket.close();
               }
               catch (IOException ex) {}
            }
         }
      }

   }

}
