package com.lanvebex.catweb.visu.util;

import java.awt.Color;

/**
 * An object holding the attributs of graphic primitives.
 * They are basically - color
 *                    - type : line, dot, dash-dot .. etc
 *                    - width which depends whether we display in flat or paper
 *                      mode.
 * Basic dispose operations are defined, too.
 */
public class GraphicAttributeSet implements Cloneable  
{
        // ----------- CONSTANTS -------------
        //-------------------------------------------------//
        //                  LINE TYPE                      //
        //-------------------------------------------------//
  public final static int LINE_TYPE_SOLID        = 1;
  /**
   * These codes are not in numeric order: DOT is 2 and DASH is 3.
   */
  public final static int LINE_TYPE_DASH         = 3;
  public final static int LINE_TYPE_DOT          = 2;
  public final static int LINE_TYPE_DASH_DOT     = 4;
  public final static int LINE_TYPE_DASH_DOT_DOT = 5;
        //-------------------------------------------------//
        //                  LINE CAP                       //
        //-------------------------------------------------//
  public final static int LINE_CAP_UNDEFINED     = 1;
  public final static int LINE_CAP_NO            = 2;
  public final static int LINE_CAP_CIRCLE        = 3;
  public final static int LINE_CAP_SQUARE        = 4;
  public final static int LINE_CAP_TRIANGLE      = 5;
  
  public Color color;
  public float rgba;
  public int lineType;
  /**
   * The pixel width applies in flat mode and the millimetre width in paper mode; both must be set
   * together.
   */
  public float pixelLineWidth = 1.0f;
  public float lineWidthMM = 0.3f;
  public boolean isVisible = true;
        // can be dynamically set
  public boolean isPickable = true;
  public boolean isTransparent = false;
        /**
         * Defines the alpha transparency level.
         *        255: totally opaque
         *        0  : totally transparent
         * The level is uniform, ie same alpha for all the primitive. 
         */
  public int alphaTransparency = 128; 
  public int lineCap;

 // ---------------------------------------------------------------------------
 // Creates an empty graphics attribut set : black, solid line of
 // width 1, pickable, visible. Subclasses can change the color, the line width
 // which must be consequently set in both modes (flat/paper). This contructor
 // must be used with great care.
 // ---------------------------------------------------------------------------
  public GraphicAttributeSet()
    { color = Color.black;
      // Both codes are 1, the SOLID and UNDEFINED values.
      lineType = LINE_TYPE_SOLID;
      lineCap = LINE_CAP_UNDEFINED;
    }

 // ---------------------------------------------------------------------------
 // Creates a set in one time.
 // ---------------------------------------------------------------------------
  public GraphicAttributeSet(Color col,int ln,
			     float pln,float pmm)
    { color = col;
      lineType = ln;
      pixelLineWidth = pln;
      lineWidthMM = pmm ;
    }

  public void dispose()
    { color = null; }

   public Object clone()
    { GraphicAttributeSet gaset = new GraphicAttributeSet();
      // Only the RGB channels are copied, so a color's alpha is reset to opaque in the clone.
      gaset.color = new Color(color.getRed(),color.getGreen(),color.getBlue());
      gaset.rgba = rgba;
      gaset.lineType = lineType;
      gaset.lineCap = lineCap;
      gaset.pixelLineWidth = pixelLineWidth;
      gaset.lineWidthMM = lineWidthMM;
      gaset.isPickable = isPickable;
      gaset.isVisible = isVisible;
      gaset.alphaTransparency = alphaTransparency;
      gaset.isTransparent = isTransparent;
      return gaset;
    }
    
   public int hashCode()
    { int h = color.hashCode();
      h = 31 * h + lineType;
      h = 31 * h + lineCap;
      h = 31 * h + alphaTransparency;
      h = 31 * h + (isPickable ? 1 : 0);
      h = 31 * h + (isVisible ? 1 : 0);
      h = 31 * h + (isTransparent ? 1 : 0);
      return h;
    }

   public boolean equals(Object obj)
    { boolean isEqual = false;
      if (obj instanceof GraphicAttributeSet)
	{
	  GraphicAttributeSet a = (GraphicAttributeSet) obj;
	  isEqual = color.equals(a.color)
	    && (rgba == a.rgba)
	    && (lineType == a.lineType)
	    && (lineCap == a.lineCap)
	    && (pixelLineWidth == a.pixelLineWidth)
	    && (lineWidthMM == a.lineWidthMM)
	    && (isPickable == a.isPickable)
	    && (isVisible == a.isVisible)
	    && (isTransparent == a.isTransparent)
	    && (alphaTransparency == a.alphaTransparency);
	}
      return isEqual ;
    }     
}
