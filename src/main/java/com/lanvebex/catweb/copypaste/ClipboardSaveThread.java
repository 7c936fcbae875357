/*
 * Writes an encoded image of the command's 3D view to a stream on a minimum-priority thread. run
 * takes the raw RGB snapshot and crops it to the selection rectangle unless "All" is ticked. It
 * then asks the dialog's AsJPEG check for the format and streams the GraphicSaveModel packets into
 * the output. Afterwards it hides the wait cursor and unselects the command.
 */
package com.lanvebex.catweb.copypaste;

import com.lanvebex.catweb.base.catlet.model.CATStreamerNlsIDL;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.catlet.view.CommonView;
import com.lanvebex.catweb.graphicsave.model.GraphicSaveModel;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.visu.util.RawRGBImage;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.omg.CORBA.SystemException;

public class ClipboardSaveThread extends Thread {
  private static final Trace trace = Trace.getInstance("PLAcopyPaste");
  private ClipboardCommand command;
  private Rectangle rect;
  private FileOutputStream fos;
  private boolean hasAllSelected;

  ClipboardSaveThread(ClipboardCommand command, FileOutputStream fos, Rectangle rect, boolean allSelected) {
    BrowserServices.getBrowserServices().setThreadPriority(this,Thread.MIN_PRIORITY);
    this.rect = rect;
    this.command = command;
    this.fos = fos;
    hasAllSelected = allSelected;
  }
  
  /**
   * Copies rect.height rows of rect.width pixels, three bytes each, into a packed buffer. The
   * start offset counts rows from the bottom of the source. For example, with height 100, rect.y
   * 10 and rect.height 20, copying starts at source row 70 and ends at row 89.
   */
  private byte[] transform(byte init[], int width, int height) {
    // Cut all the selection as a single byte array
    int lg = width * 3; // size of a line in the picture from which to copy
    int nlg = rect.width * 3; // size of a transformed line
    byte transformed[] = new byte[nlg * rect.height];
    int l = lg * (height - rect.height - rect.y) + rect.x * 3;
    int e = 0;
    for (int i = 0; i < rect.height; i++) {
      System.arraycopy(init, l, transformed, e, nlg);
      e += nlg;
      l += lg;
    }
    return transformed;
  }

  public void run() {
    trace.println("Rectangle="+rect);
    CommonSupport.showWaitingCursor();
    CommonView commonView = (CommonView) (Object) command.getView();
    Canvas v = commonView.getView3D();
    Dimension size = v.getSize();
    
    // Just for hWnd
    int hWnd = (int) BrowserServices.get().getWindowHandle(v);

    trace.println("hWnd="+hWnd);
    RawRGBImage snapshot = command.getRawRGBImage();

    // Create image with GraphicSave
    GraphicSaveModel graphicSaveModel = new GraphicSaveModel();

    byte transform[] = snapshot.getPixels();
    snapshot.dispose(); // We don't need it anymore
    // Add the transformation if only a rectangular part has to be copied
    if (!hasAllSelected) {
      // When All is ticked, the full buffer is kept but its dimensions still come from rect, so
      // rect must then cover the whole view.
      transform = transform(transform, size.width, size.height);
    }
    String format = CheckAsJPEG.getFormat(command.dialog);
    createImage(transform,rect.width,rect.height,format,fos,graphicSaveModel);

    // Stop wait cursor
    CommonSupport.hideWaitingCursor();
    // Selection is unselected!
    command.unselectCommand();
  }

  public static void createImage(byte raw[], int width, int height, String format,
                            OutputStream os, GraphicSaveModel graphicSaveModel) {
    try {
      CATStreamerNlsIDL transfer = graphicSaveModel.createImage(raw, width, height, format);
      // A null result returns without writing or closing the stream.
      if (transfer == null) return;
      transfer.getTotalLength();
      transfer.getNumberOfPackets();
      int packet = transfer.getSizeOfPackets();
      int lg;
      // A packet shorter than the packet size is taken as the last one. For example, a packet size
      // of 4096 and 10000 bytes give 4096, 4096 and 1808, then stop. An exact multiple ends on an
      // empty packet.
      while (true) {
        byte bend[] = transfer.getNextPacket();
        lg = bend.length;
        os.write(bend);
        if (lg <= 0 || lg != packet) {
          break;
        }
      }
      os.close();

    } catch (SystemException ex) {
      trace.printStackTrace(ex);
    } catch (IOException iox) {
      trace.printStackTrace(iox);
    }
  }
}
