package com.lanvebex.catweb.remote.util;

import com.lanvebex.catweb.visu.util.Direction3;

import java.beans.PropertyEditorSupport;

/**
 * this class manages the property editor used by the reference plane option
 */

public class ReferencePlaneEditor extends PropertyEditorSupport {

  // -------------------------------------------------------------------------
  // -- Internal Members
  // -------------------------------------------------------------------------
    
    // -- Plane names
  private String XY = new String("(x , y)");
  private String XZ = new String("(x , z)");
  private String YZ = new String("(y , z)");
    
  // -- Name of selected plane
  private String myName;

  // -------------------------------------------------------------------------
  // -- Methods 
  // -------------------------------------------------------------------------
    
  /**
   * Return an array of tags that can be used by an editor/selector
   * when rendering a value.
   */
  public String[] getTags()
    {
      // These tags are the same strings setAsText compares against, so any tag a selector hands
      // back maps to a plane direction.
      return new String[] {XY, XZ, YZ};
    }

  /**
   * Set the value of this property editor. Only Direction3 values
   * along one of the main axes select a plane; other values are ignored.
   *
   * @param  value  The new value. 
   */ 
  public void setValue(Object value)
    {
      // Values that are not Direction3 are ignored without an exception, and the current plane
      // name stays as it was.
      if (!(value instanceof Direction3)) return;
      Direction3 d = (Direction3)value;
      Trace.print("setvalue: "); Trace.print(d.x); Trace.print(" "); Trace.print(d.y); Trace.print(" "); Trace.println(d.z);

      // Exact float comparison: only unit vectors along a positive axis match. A vector such as
      // (0,0,-1) or (0,0,0.999) selects nothing and keeps the previous name. A plane is named by
      // the two axes perpendicular to its normal, so the z normal gives (x , y).
      if (d.x == 0 && d.y == 0 && d.z == 1)
        myName = new String(XY);
      else if (d.x == 0 && d.y == 1 && d.z == 0)
        myName = new String(XZ);
      else if (d.x == 1 && d.y == 0 && d.z == 0)
          myName = new String(YZ);
    }

  /**
   * Return the value of this property. 
   * 
   * @return value The property's current value.
   */
  public Object getValue() {
    // This is the inverse of setValue and maps the stored name back to the plane's axis normal.
    if (myName == null || myName.compareTo(XY) == 0)
      return new Direction3(0f, 0f, 1f);
    else if (myName.compareTo(XZ) == 0)
      return new Direction3(0f, 1f, 0f);
    else if (myName.compareTo(YZ) == 0)
      return new Direction3(1f, 0f, 0f);
	  
	  // A name that matches no tag, such as free text passed to setAsText, falls back to the z
	  // normal, which is the (x , y) plane.
	  Trace.print("my name has not a good value: ");
	  Trace.println(myName);
    return new Direction3(0f, 0f, 1f);
  }


  /**
   * @param string
   * The property value is expressed as a String.
   */ 
 
  public void setAsText (String string)
    {
      // The text is stored before it is matched, so getAsText returns unknown text as given even
      // though no plane was selected.
      myName = new String (string);
      Trace.print("Set as text: "); Trace.println(string);
	  
      if (string.compareTo(XY) == 0)
		setValue(new Direction3(0f, 0f, 1f));
      else if (string.compareTo(XZ) == 0)
		setValue(new Direction3(0f, 1f, 0f));
      else if (string.compareTo(YZ) == 0)
		setValue(new Direction3(1f, 0f, 0f));

	  // Listeners are notified on every call, including calls whose text matched no tag.
	  firePropertyChange();
    }

  /**
   * @return String
   * Fetch the current value of the property as text.
   */
  public String getAsText ()
    {
      Trace.print("getastext: "); Trace.println(myName);
      return myName;
    }


}
