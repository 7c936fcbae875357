/*
 * Loads a CGR payload on a background uploader thread and turns it into scene content inside the
 * given Model3DGroup. run() may load a native library, waits until the inherited input stream
 * knows its total size, buffers every byte and hands the array to the version-2 decoder, which
 * fills the group. It then closes the stream and fires reframe and refresh events for the group.
 * Listeners are told the outcome by a reflective call to their public handleEvent(EventObject),
 * and failures use the same call with the exception as the event source.
 */
package com.lanvebex.catweb.visu.cgr;

import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.ProgressException;
import com.lanvebex.catweb.tools.progress.UploaderThread;
import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.util.UnsupportedFormatException;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.EventListener;
import java.util.EventObject;
import java.util.Vector;

/**
 * Upload a CGR format.
 */
public final class CGRDecoder extends UploaderThread {
  private Model3DGroup group;
  private int major_version = 2;
  private Vector listeners;
  /**
   * Argument signature for the reflective handleEvent lookup; at class initialisation
   * eventObjectClass is still null, so classForName resolves java.util.EventObject and caches it
   * there.
   */
  static private Class[] parameters = new Class[] { CGRDecoder.eventObjectClass == null ? (CGRDecoder.eventObjectClass = classForName("java.util.EventObject"))
      : CGRDecoder.eventObjectClass };
  static Class eventObjectClass;

  /**
   * Construct a CGR Upload thread.
   */
  public CGRDecoder(Model3DGroup group) {
    this.group = group;

    listeners = new Vector(1);
  }

  /**
   * Upload the CGR
   */
  public void run() {
    /*
     * Loading of the Native method
     */
    BrowserServices browserServices = BrowserServices.getBrowserServices();
    // The native library is requested only on non-Microsoft VMs; a failed load is just printed and
    // decoding still goes ahead.
    boolean bUseJDirect = (browserServices.getVMID() == BrowserServices.VM_MICROSOFT) ? true : false;
    if (!bUseJDirect) {
      try {
        browserServices.loadLibrary("PLNExtractCGRJNI");

      } catch (java.lang.UnsatisfiedLinkError exception) {
        System.out.println("Unable to load PLNExtractCGRJNI library.");
      }
    }

    try {
      Trace.println("Reading CGR");
      DataInputStream stream = new DataInputStream(inputStream);
      long l = -1;
      // A total of -1 means the size is not known yet; the loop polls every 100 ms with no upper
      // limit, so run() blocks until the stream reports a size.
      while (l == -1) {
        l = inputStream.getTotalAmountOfBytes();
        if (l == -1)
          try {
            Thread.sleep(100);
            System.out.println("Waiting because the size is not known yet...");
          } catch (Exception e) {
          }
      }

      byte[] data = new byte[(int) l];
      stream.readFully(data);
      System.out.println("Buffer size : " + l);

      switch (major_version) {
      case 2:
        new com.lanvebex.catweb.visu.cgr.v2.CGRDecoder(data, group).run();
        break;

      default:
        break;
      }
    } catch (ProgressException e) {
      fireEvent(new java.util.EventObject(e));
      Trace.println("CGRDecoder caught a cancel exception!");
    } catch (IOException e) {
      // I/O and format failures return at once: the stream is not closed and no refresh or
      // completion event is fired.
      fireEvent(new java.util.EventObject(e));
      return;
    } catch (UnsupportedFormatException e) {
      fireEvent(new java.util.EventObject(e));
      return;
    }

    try {
      inputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    inputStream.fireReframeEvent(group);
    inputStream.fireRefreshEvent(group, true);
    // The completion event's source is this decoder, whereas failure events carry the exception as
    // source, which lets handlers tell them apart.
    fireEvent(new java.util.EventObject(this));
  }

  /**
   * Adds an event listener.
   */
  public void addListener(java.util.EventListener listener) {
    listeners.addElement(listener);
  }

  /**
   * Removes an event listener.
   */
  public void removeListener(java.util.EventListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * Sends an event to all handleEvent listeners.
   */
  private void fireEvent(EventObject event) {
    int count = listeners.size();

    for (int i = 0; i < count; i++) {
      java.util.EventListener listener = (java.util.EventListener) listeners.elementAt(i);

      send(event, listener);
    }

  }

  /**
   * Sends an event to a handleEvent listener through reflection.
   */
  private void send(java.util.EventObject event, java.util.EventListener listener) {
    Object[] values = new Object[1];
    values[0] = event;

    try {
      // getMethod finds only public methods; any lookup or invocation exception is printed and
      // swallowed, so the remaining listeners still receive the event.
      java.lang.reflect.Method method = listener.getClass().getMethod("handleEvent", parameters);
      method.invoke(listener, values);
    } catch (Exception exception) {
      System.err.println("CGRDecoder can't send an event to " + listener);
      exception.printStackTrace();
    }
  }

  static Class classForName(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException ex) {
      throw new NoClassDefFoundError(ex.getMessage());
    }
  }
}
