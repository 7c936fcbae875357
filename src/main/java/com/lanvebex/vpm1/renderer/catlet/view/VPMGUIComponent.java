/*
 * Abstract base for the renderer's GUI elements: it holds a name, a child list, foreground and
 * background colours, and a background mode that is original, lighter or darker. Subclasses supply
 * the Swing component through GetGUI, and the colour setters write both the stored field and that
 * component. The light and dark modes recolour from the shared default background by 5%, and each
 * mode change is skipped when the component is already in that mode.
 */
package com.lanvebex.vpm1.renderer.catlet.view;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;

import java.awt.Color;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JComponent;

public abstract class VPMGUIComponent {
  /**
   * Portal logger
   */
  protected static Trace oTrace = Trace.getInstance("VPMPageRenderer");

  /**
   * Main Frame of current VPMPageRenderer
   */
  private static Frame frmMain = CommonSupport.getMainFrame();

  /**
   * Name of the component
   */
  private String strName = null;
  protected Vector vChildren = new Vector();
  
//  Default background color use for VPMPageRenderer
  protected static Color clrBgDefault = PortalColors.getColor("Dialog.Background");
//	Default black foreground color use for VPMPageRenderer
  protected static Color clrFgDefault = Color.BLACK;
  
  private Color clrBackGround = clrBgDefault;
  private Color clrForeGround = clrFgDefault;


  /**
   * Starts at original and is changed only by the two Make methods.
   */
  private int nCurrentBgColorMode = BG_COLOR_MODE_ORIGINAL;

  public static final int BG_COLOR_MODE_ORIGINAL = 0;
  public static final int BG_COLOR_MODE_LIGHTER = 1;
  public static final int BG_COLOR_MODE_DARKER = 2;
  
  public VPMGUIComponent(String strName) {
    this.strName = strName;
  }

  public String getName() {
    return strName;
  }

  public void AddChild(VPMGUIComponent oChild) {
    vChildren.add(oChild);
  }

  public abstract JComponent GetGUI();

  public abstract void Clean();

  public static Frame GetMainFrame() {
    return VPMGUIComponent.frmMain;
  }
  
  public void MakeBackgroundLight() {
    if (getCurrentBgColorMode()==BG_COLOR_MODE_LIGHTER) {
      return;
    }
    // This uses the shared default, not the current colour, so switching between light and dark
    // does not compound: a default channel of 200 gives 210 here and 190 when dark.
    setBackGround(GetLightColor(clrBgDefault));

    nCurrentBgColorMode = BG_COLOR_MODE_LIGHTER;
    return;
  }

  public void MakeBackgroundDark() {
    if (getCurrentBgColorMode()==BG_COLOR_MODE_DARKER) {
      return;
    }

    setBackGround(GetDarkColor(clrBgDefault));

    nCurrentBgColorMode = BG_COLOR_MODE_DARKER;
    return;
  }

	public static Color GetDarkColor(Color clrColor) {
		// Scales each channel by 0.95 and truncates, e.g. 200 becomes 190 and 15 becomes 14; the
		// new Color is opaque, so any alpha is dropped.
		double dblDarkPar = 0.05;

		double dblRed = (double) clrColor.getRed();
		double dblGreen = (double) clrColor.getGreen();
		double dblBlue = (double) clrColor.getBlue();

		// compute dark color
		dblRed = dblRed * (1.0 - dblDarkPar);
		if (dblRed > 255) {
			dblRed = 255;
		}

		dblGreen = dblGreen * (1.0 - dblDarkPar);
		if (dblGreen > 255) {
			dblGreen = 255;
		}

		dblBlue = dblBlue * (1.0 - dblDarkPar);
		if (dblBlue > 255) {
			dblBlue = 255;
		}

		return new Color((int) dblRed, (int) dblGreen, (int) dblBlue);
	}

	public static Color GetLightColor(Color clrColor) {
		double dblLightPar = 0.05;

		double dblRed = (double) clrColor.getRed();
		double dblGreen = (double) clrColor.getGreen();
		double dblBlue = (double) clrColor.getBlue();

		// compute ligth color
		dblRed = dblRed * (1.0 + dblLightPar);
		// Scaling by 1.05 can pass 255, so each channel is clamped: 250 gives 262.5, stored as
		// 255, while 200 gives 210.
		if (dblRed > 255) {
			dblRed = 255;
		}

		dblGreen = dblGreen * (1.0 + dblLightPar);
		if (dblGreen > 255) {
			dblGreen = 255;
		}

		dblBlue = dblBlue * (1.0 + dblLightPar);
		if (dblBlue > 255) {
			dblBlue = 255;
		}

		return new Color((int) dblRed, (int) dblGreen, (int) dblBlue);
	}

	public Color getBackGround() {
		return clrBackGround;
	}

	/**
	 * GetGUI must already return a component whenever this is called.
	 */
	public void setBackGround(Color clrBackGround) {
		this.clrBackGround = clrBackGround;
		GetGUI().setBackground(clrBackGround);
	}

	public Color getForeGround() {
		return clrForeGround;
	}

	public void setForeGround(Color clrForeGround) {
		this.clrForeGround = clrForeGround;
		GetGUI().setForeground(clrForeGround);
	}

	public int getCurrentBgColorMode() {
		return nCurrentBgColorMode;
	}
}
