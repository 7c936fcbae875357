/*
 * Shows a 2D preview image of a selected PE in one shared dialog owned by the application's main
 * frame. GetInstance creates the dialog lazily on first use. ShowPreview resolves the preview
 * path, loads the image, sizes the dialog and canvas to it and shows the dialog. The dialog stays
 * hidden until an image has loaded, because setVisible does nothing before then.
 */
package com.lanvebex.vpm1.preview;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.cdmaBOM.utils.VPM1DriverLanguage;
import com.lanvebex.catweb.cdmaBOM.utils.vpmTypeServices;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.tools.awt.ImageLoader;

import java.awt.Canvas;
import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Panel;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

public class VPM1ModelPreviewDlg extends Dialog implements ComponentListener 
{
    /**
     * Single shared instance, created on the first GetInstance call.
     */
    private static VPM1ModelPreviewDlg dlgInstance = null;
    /**
     * Looked up once when the class loads, so the title uses the language in effect at that
     * moment.
     */
    private static String msgDlgTitle = VPM1DriverLanguage.getWidgetsString("titleModelPreviewWindow");	
    
    private Panel pnlMain = null;
    
    //source data
	Image imgPreview = null;
	
	//target
	private Canvas canPreview = null;
	
	private VPM1ModelPreviewDlg()
	{
		super(CommonSupport.getMainFrame(), msgDlgTitle);
		
		GridBagLayout gridbaglayout = new GridBagLayout();
	    GridBagConstraints gridconstraints = new GridBagConstraints();

        this.pnlMain = new Panel();		

	    this.setLayout(gridbaglayout);
	    
	    this.addWindowListener(new VPM1ModelPreviewDlgClosure(this));

	    this.canPreview = new VPM1ModelPreviewDlgClosure2(this);

		this.addComponentListener(this);
	    
	    this.pnlMain.add(this.canPreview);
	    
	    // Cell 0,0 with weights 1 and BOTH fill makes the panel take all the dialog's space on
	    // resize, and componentResized then stretches the canvas to match.
	    buildConstraints(gridconstraints, 0, 0, 1, 1, 1, 1);
	    gridconstraints.fill = GridBagConstraints.BOTH;
	    gridbaglayout.setConstraints(this.pnlMain, gridconstraints);
	    this.add(this.pnlMain);	    
	}
	
	public void ShowPreview(PELeaf aPE)
	{
		if (aPE == null)
		{
			return;
		}

		// Other node types are ignored, and the dialog keeps whatever it showed before.
		if (vpmTypeServices.GetVpmNodeType(aPE) != 2 && vpmTypeServices.GetVpmNodeType(aPE) != 3)
		{
			return;
		}
    	
		String szPeviewPath = vpmTypeServices.get2DPreviewHTTPPath(aPE);
		// An empty or whitespace-only path counts as missing: the jpg representation path is
		// fetched and stored on the leaf for later calls, and only the bundled no-preview image is
		// used, without being stored, if that is still empty.
		if (szPeviewPath == null || szPeviewPath.trim().length() <= 0)
		{
			//it's null or empty, retrieve it
			vpmTypeServices.set2DPreviewHTTPPath(aPE,vpmTypeServices.retrieveRepHTTPPath(aPE,"jpg"));
			szPeviewPath = vpmTypeServices.get2DPreviewHTTPPath(aPE);
			
			if (szPeviewPath == null || szPeviewPath.trim().length() <= 0)
			{
				szPeviewPath = new String("Resources/VPM1Tree_NoPreview.gif");
			}
		}
		
		imgPreview = ImageLoader.loadImagefromClassRoot(szPeviewPath);		
		// A failed load leaves imgPreview null, so later setVisible calls do nothing until a load
		// succeeds.
		if (imgPreview == null)
		{
			 return;
		}
		
		// Sizes the dialog to the image before showing it, then gives the canvas the same size and
		// packs so the window fits around the canvas.
		this.setSize(imgPreview.getWidth(null),imgPreview.getHeight(null));
		
	    if (!this.isVisible())
	    {
	        this.setVisible(true);
	    }

	    this.canPreview.setSize(imgPreview.getWidth(null),imgPreview.getHeight(null));
	    this.canPreview.repaint();
	    this.pack();
	}

	public void setVisible(boolean b) 
	{
		// Both showing and hiding are ignored until an image has loaded.
		if (imgPreview != null)
		{
			super.setVisible(b);
		}
	}	
	
	public static VPM1ModelPreviewDlg GetInstance()
	{
		if (dlgInstance == null)
		{
			dlgInstance = new VPM1ModelPreviewDlg();
		}
		
		return dlgInstance;
	}

	public void componentResized(ComponentEvent e) 
	{		
		// Keeps the canvas filling the panel from its top-left corner whenever the dialog is
		// resized.
		this.canPreview.setSize(this.pnlMain.getSize());
		this.canPreview.setLocation(0,0);
		this.canPreview.repaint();
	}

	public void componentHidden(ComponentEvent e) 
	{
	}

	public void componentMoved(ComponentEvent e) 
	{
	}

	public void componentShown(ComponentEvent e) 
	{
	}	
	
	/**
	 * Sets grid position, span and weights and zeroes internal padding; fill, anchor and insets
	 * keep whatever gbc already holds.
	 */
	public static void buildConstraints(GridBagConstraints gbc,
            int gx, int gy,
            int gw, int gh,
            int wx, int wy)
	{
		  gbc.gridx = gx;
		  gbc.gridy = gy;
		  gbc.gridwidth = gw;
		  gbc.gridheight = gh;
		  gbc.weightx = wx;
		  gbc.weighty = wy;
		  gbc.ipadx = 0;
		  gbc.ipady = 0;
	}
}
