package com.lanvebex.catweb.visu.view;

import com.lanvebex.catweb.visu.Trace;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.CATCompressedDepthBuffer;
import com.lanvebex.catweb.visu.util.CATCompressedImage;
import com.lanvebex.catweb.visu.util.Viewpoint;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.vrd.PickPathList;
import com.lanvebex.catweb.visu.vrd.VRD;
import com.lanvebex.catweb.visu.vrd.VRDBackground;

/** 
 * A <code>RemoteView</code> is an extension of a <code>View</code> to support
 * client/server and front/back ends.
 *  
 */
public class RemoteView
{

  protected RemoteViewInterface interfaze = null;
  protected View view;
  protected VRDBackground background;
  protected CATCompressedImage imageToUncompress = null;
  /**
   * Both sizes default to 10 and setImageSize never stores zero or negative values, so an attached
   * interface always sees at least a 1 by 1 size.
   */
  protected int width = 10, height = 10; // les dimensions de la vue


  /**
   * The view is kept until dispose and is not null-checked: draw and pick dereference it directly.
   */
  public RemoteView(View view)
  {
    this.view = view;
    background = null;
  }

  //----------------------------------------------------------------------------

  public void dispose()
  {
    // After dispose, view is null, so draw or pick would throw; callers must stop using this
    // object first.
    Trace.println("RemoteView.dispose()");

    view = null;
    interfaze = null;

    if (background != null)
    {
      background.dispose();
      background = null;
    }

    if (imageToUncompress != null)
    {
      imageToUncompress.dispose();
      imageToUncompress = null;
    }
  }


  public View getView()
  {
    return view;
  }

  public void setInterface(RemoteViewInterface interfaze)
  {
    this.interfaze = interfaze;
    // A newly attached interface gets the current size at once, so it never renders at a size it
    // was not told.
    if (interfaze != null) interfaze.setImageSize(width, height);
  }


  public RemoteViewInterface getInterface()
  {
    return interfaze;
  }

  /**
   * Changes the background image. This image is usually obtained from the
   * RemoteView server (i.e. from getImage()). The pointer <code>image</code>
   * should point to a BMP image or it should be null. The image must have the
   * scene dimensions but this is not checked.
   * 
   * @see RemoteViewInterface#getImage
   */

  public void setBackground(CATCompressedImage image)
  {
    // The image is only stored here; uncompressing waits for the next draw, on the drawing thread.
    synchronized (this)
    {
      imageToUncompress = image;
    }

    // image type 3 is not uncompressed: the background is dropped
    if (image != null && image.getType() != 3)
      return;

    // Reached for null or type 3: the current background is dropped and draw shows only the
    // cleared color.
    background = null;
  }


  /**
   * Displays the view using Viewpoint viewpoint. If a new image
   * (imageToUncompress) has been downloaded, and not uncompressed yet, it will
   * be uncompressed there (so that this step is asynchronous with downloading).
   * The value returned by getImage(viewpoint) is used as the view background
   * (see setBackground(Image image)) ; if null, the background is
   * filled with the scene backgroundColor. In any case, the scene childs are
   * drawn on top of it (drawing childs is done by the Scene class).
   */

  public void draw(VRD vrd, int renderParams)
  {
    // Converts a new fetched image
    CATCompressedImage image = imageToUncompress;
    if (image != null && image.getType() != 3)
    {
      // Uncompressing image
      synchronized (image)
      {
        // Calls VRDImplementation uncompressing primitives
        background = vrd.uncompressBackground(image, background);
      }

      // Cleared after use so the same image is not uncompressed again on each frame.
      synchronized (this)
      {
        if (imageToUncompress == image) imageToUncompress = null;
      }
    }

    // Clear
    Scene scene = view.getScene();

    // A faded clear is used only when the scene asks for it and the view is 3D; 2D views always
    // get a flat clear.
    if (scene.getFadedBackgroundFlag() && view.is3D())
      vrd.smoothClear(scene.getBackgroundColor());
    else
      vrd.clear(scene.getBackgroundColor());

    // Without a background the clear alone is the result.
    if (background == null) return;
    // Draws
    vrd.drawBackground(background);
  }

  /** w,h are the size of the viewer */

  public void setImageSize(int w, int h)
  {
    // A zero or negative width falls back to 10, e.g. setImageSize(0, 300) gives 10 by 300.
    if (w <= 0)
      width = 10;
    else
      width = w;

    if (h <= 0)
      height = 10;
    else
      height = h;

    if (interfaze != null)
      interfaze.setImageSize(width, height);
  }

  /**
   * Gets a new background from the interface, or null if there is no
   * interface.
   * <br><br>
   * The image must have the width scene dimensions but this is not checked.
   *
   * @see setBackground(Image image)
   */

  public CATCompressedImage getImage(Viewpoint viewpoint)
  {
	System.out.println("grab de l'image : "+width+" "+height);
    return interfaze == null ? null : interfaze.getImage(viewpoint);
  }
  
  public CATCompressedDepthBuffer getDepthBuffer(Viewpoint3D viewpoint)
  {
	  return interfaze == null ? null : interfaze.getDepthBuffer(viewpoint);
  }

  /** Pick */

  public PickPathList pick(int x, int y)
  {
    // Picks with the view's current viewpoint, so the result matches what is on screen now; null
    // when no interface is attached.
    return interfaze == null ? null : interfaze.pick(x, y, view.getViewpoint());
  }
}
