/*
 * Represents one remote element of a 3D document, identified by a pick path, as a leaf in the
 * local scene graph. Changes to visibility, highlight, color and transparency update local state
 * and are forwarded to the remote scene that the parent CORBAModel3D owns. Each remote call runs
 * while holding a lock on that scene object and reports failure through a ShortHolder error code,
 * which is only logged. Color and alpha are fetched remotely on first use and then cached, and
 * whether the element is graphical is asked once and remembered.
 */
package com.lanvebex.catweb.remote.model;

import com.lanvebex.catweb.catlet.model.PickedData;
import com.lanvebex.catweb.catlet.util.PickPathUtilities;
import com.lanvebex.catweb.catlet3D.model.CATWebScene3DNlsIDL;
import com.lanvebex.catweb.remote.util.Trace;
import com.lanvebex.catweb.visu.scene.Model3DElement;

import java.awt.Color;

import org.omg.CORBA.ShortHolder;
import org.omg.CORBA.SystemException;

public class CORBAElement3D extends Model3DElement
{
    // corba pick path :
    private PickedData[] pickPath = null;

    private Color color = null;
    private boolean transparency = false; // only there to know when to send a transparency alpha (0 or alpha if node previously invisible because of transparency)
    /**
     * Alpha last read from or sent to the remote scene; it is kept while transparency is off so
     * setTransparency(true) can send it again.
     */
    private int transparency_alpha = 0;

    /**
     * Three-state cache of isAGraphicalNode(CORBAModel3D): -1 not yet asked, 0 not graphical, 1
     * graphical.
     */
    private int isAGraphicalNode = -1;
    
    public CORBAElement3D(PickedData[] pickPath)
    {
	remote = true;
	this.pickPath = pickPath;
    }

    public CORBAElement3D(PickedData[] pickPath, int[] elemsXX)
    {
	remote = true;
	// The element's path is this model's pick path with the element indices appended by
	// concatenatePickPath.
	this.pickPath = PickPathUtilities.concatenatePickPath(pickPath, elemsXX);
    }

    public PickedData[] getPickPath()
    {
	return pickPath;
    }

    /**
     * The local flag is set through super before the remote call, so a remote failure leaves local
     * and remote out of step; getParent() must be a CORBAModel3D or the cast throws.
     */
    public void setVisible(boolean v)
    {
	ShortHolder ier = new ShortHolder((short)0);

	super.setVisible(v);

	// sends a corba call :
	CORBAModel3D modparent= (CORBAModel3D)getParent();
	Trace.println("parent=" + modparent);
	CATWebScene3DNlsIDL remoteScene = modparent.getRemoteScene();
	Trace.println("remoteScene=" + remoteScene);
	// Locking the shared scene object serialises calls from every node that uses the same remote
	// scene.
	synchronized (remoteScene)
	{
	    try
	    {
		remoteScene.setShowElement(v,pickPath,ier);
	    }
	    catch (SystemException e)
	    {
		Trace.println("CORBA error while showing/hiding document");
	    }
	}
	if(ier.value != 0)
	{
	    Trace.println("Couldn't hide/show model");
	}
	// end
    }

    public void setSelected(boolean v)
    {
	selected = v;
    }


   /**
    * Only the first call does any work; later calls return the cached answer whatever
    * parentDocument is passed. A null pickPath or parentDocument caches false for good. Otherwise
    * the element counts as graphical when highlightElement leaves ier at 0, and ier holds the code
    * from the second of the two calls.
    */
   public boolean isAGraphicalNode(CORBAModel3D parentDocument)
   {
    if(this.isAGraphicalNode != -1){
       return this.isAGraphicalNode==1; 
    }else{
    	  
    if (pickPath != null && parentDocument != null)
    {
      ShortHolder ier = new ShortHolder((short)0);

      // sends a corba call :
      CATWebScene3DNlsIDL remoteScene = parentDocument.getRemoteScene();
      synchronized (remoteScene)
      {
	try
	{
	  remoteScene.highlightElement(pickPath,ier);
	  remoteScene.highlightElement(pickPath,ier);
	}
	catch (SystemException e)
	{
	  Trace.println("CORBA error while highlighting");
	}
      }
      // end
      Trace.println(" IS GRAPHICAL NODE IER==== "+ier);
      if(ier.value != 0)
	{
	  this.isAGraphicalNode = 0;
	  return false; // couldn't highlight element
	}
      else
      {
		  this.isAGraphicalNode = 1;
		  return true;
      }
    }
    else{
      this.isAGraphicalNode = 0;
      return false;
	}
  }
   }
   
      /**
       * A cached 1 always answers true; a cached 0 or a not-yet-asked state falls back to the
       * current highlighted flag.
       */
      public boolean isAGraphicalNode()
   {
    if(this.isAGraphicalNode != -1){
       return (this.isAGraphicalNode==1)?true : highlighted; 
    }
    else{
       return highlighted;
}
}

    // highlight node in scene :
    public void setHighlighted(boolean v)
    {
	// Repeating the current state sends nothing; the flag is stored before the null-path check so
	// local state is kept even when nothing can be sent.
	if(v == highlighted)
	    return;
	highlighted = v;
	
	if (pickPath == null)
	    return;

	ShortHolder ier = new ShortHolder((short)0);

	// sends a corba call :
	CATWebScene3DNlsIDL remoteScene = ((CORBAModel3D)getParent()).getRemoteScene();
	
	synchronized (remoteScene)
	{
	    try
	    {
		remoteScene.highlightElement(pickPath,ier);
	    }
	    catch (SystemException e)
	    {
		Trace.println("CORBA error while highlighting");
	    }
	}
	// end

	if(ier.value != 0)
	{
	    Trace.println("Couldn't highlight model");
	}
    }


    public int getNodeType()
    {
	return 103;
    }

    public int[] getElementTab()
    {
       return PickPathUtilities.getElementTab(pickPath);
    }

    
    
    /**
     * Compares against a PickedData[] entry by entry: types must match, then type 1 compares
     * uuid4DN and other types compare uuidCatia. Any other kind of object gives false.
     */
    public boolean isEqual(Object pp)
    {
	if (pp instanceof PickedData[])
	{
	    PickedData[] pp2 = (PickedData[])pp;

	    if (pickPath.length != pp2.length)
		return false;

	    for (int i = 0 ; i < pickPath.length ; i++)
	    {
		PickedData pd1 = pickPath[i];
		PickedData pd2 = pp2[i];
		
		if (pd1.type == pd2.type)
		{
		    // type 1 compares the 16 entries of uuid4DN, any other type the 4 entries of uuidCatia
		    if (pd1.type == 1)
		    {
			for (int j = 0 ; j < 16 ; j++)
			{
			    if (pd1.uuid4DN[j] != pd2.uuid4DN[j])
				return false;
			}
		    }
		    else
		    {
			for (int j = 0 ; j < 4 ; j++)
			{
			    if (pd1.uuidCatia[j] != pd2.uuidCatia[j])
				return false;
			}
		    }
		}
		else
		    return false;
	    } //for
	}//if
	else
	{
	    return false;
	}
	return true;
    }

    public Color getColor()
    {
	// Once cached, the color is never asked for again. On a CORBA exception black with alpha 0 is
	// cached; a nonzero ier is only logged and the holders' values are cached anyway.
	if (color != null)
	    return color;
	else
	{
	    ShortHolder ier = new ShortHolder((short)0);

	    ShortHolder r = new ShortHolder((short)0);
	    ShortHolder g = new ShortHolder((short)0);
	    ShortHolder b = new ShortHolder((short)0);
	    ShortHolder t = new ShortHolder((short)0);

	    int[] rgba = new int[4];

	    // sends a corba call :
	    try
	    {
		CATWebScene3DNlsIDL remoteScene = ((CORBAModel3D)getParent()).getRemoteScene();
		synchronized (remoteScene)
		{
		    remoteScene.getDocumentRGBAColor(pickPath,r,g,b,t,ier);
		}
		rgba[0] = r.value;
		rgba[1] = g.value;
		rgba[2] = b.value;
		rgba[3] = t.value;
	    }
	    // end
	    catch (org.omg.CORBA.SystemException sysExc)
	    {
		Trace.printStackTrace(sysExc);
		rgba[0] = 0;
		rgba[1] = 0;
		rgba[2] = 0;
		rgba[3] = 0;
	    }

	    if (ier.value != 0)
	    {
		Trace.println("couldn't obtain rgba colors");
	    }

	    color = new Color(rgba[0],rgba[1],rgba[2]);
	    transparency_alpha = rgba[3];
	    // A positive alpha turns transparency on, but nothing here turns it off.
	    if (transparency_alpha > 0) transparency = true;

	    return color;
	}
    }

    public int getTransparencyAlpha()
    {
	// Called for its side effect: the first call loads transparency_alpha from the remote scene.
	getColor();
	return transparency_alpha;
    }
    
    public void setTransparencyAlpha(byte alpha)
    {
	// With transparency off the alpha is only stored, to be sent later by setTransparency(true).
	if (transparency)
	{
	    Color col = getColor();
	    updateColor(col.getRed(),col.getGreen(),col.getBlue(),alpha);
	}
	else
	{
	    transparency_alpha = alpha;
	}
    }
    
    public void setTransparency(boolean activate)
    {
	if (activate == transparency)
	    return;

	// Turning transparency off sends nothing, so the remote element keeps its current alpha.
	transparency = activate;
	if (transparency)
	{
	    Color col = getColor();
	    updateColor(col.getRed(),col.getGreen(),col.getBlue(),transparency_alpha);
	}
	else
	{
	    // transparency_alpha stays stored inside the model
	}
    }
    
    public void setColor(Color col)
    {
	// Only RGB is compared, so the same color with a different alpha sends nothing; with no cached
	// color any color is sent.
	if (color != null &&
	    color.getRed() == col.getRed() &&
	    color.getGreen() == col.getGreen() &&
	    color.getBlue() == col.getBlue())
	    return;
	
	updateColor(col.getRed(),col.getGreen(),col.getBlue(),transparency_alpha);
    }

    /**
     * The cached color and alpha change only after the remote call succeeds with ier 0; an
     * exception or an error code leaves them as they were.
     */
    private void updateColor(int r, int g, int b, int t)
    {
	ShortHolder ier = new ShortHolder((short)0);
	try
	{
	    // sends a corba call :
	    CATWebScene3DNlsIDL remoteScene = ((CORBAModel3D)getParent()).getRemoteScene();
	    synchronized (remoteScene)
	    {
		remoteScene.setDocumentRGBAColor(pickPath,(short)r,(short)g,(short)b,(short)t,ier);
	    }
	}
	// end

	catch (org.omg.CORBA.SystemException sysExc)
	{
	    return;
	}

	if (ier.value != 0)
	{
	    Trace.println("couldn't set rgba colors");
	    return;
	}

	color = new Color(r,g,b);
	transparency_alpha = t;
	if (transparency_alpha > 0) transparency = true;
    }
}
