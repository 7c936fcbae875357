/*
 * Base for program commands that work on the product class currently selected in the master catlet
 * and show their UI in a dialog. subInitialize calls initProdSelection, which requires the catlet
 * model to be a PCModelInterface whose current product class is a product root class, and wraps
 * that node as a ProgramProduct for subclasses through getProduct. getProgramModel lazily builds a
 * ProgramModel of the command's own from the catlet model's client ID and server host. start opens
 * a centered dialog around the inherited UI, and closing the window stops the command. listToSeq
 * turns program objects from views into XNode arrays for model calls.
 */
package com.lanvebex.enovia.variant.program.command;

import com.lanvebex.catweb.base.awt.CATDialog;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.variant.base.command.VariantCommandListener;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.program.catlet.ProgramCATlet;
import com.lanvebex.enovia.variant.program.model.ProgramModel;
import com.lanvebex.enovia.variant.program.object.ProgramFactory;
import com.lanvebex.enovia.variant.program.object.ProgramObject;
import com.lanvebex.enovia.variant.program.object.ProgramProduct;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.interfaces.PCModelInterface;
import com.lanvebex.vpm.product.catlet.model.object.productClass;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

public abstract class PCEditorCommandBase extends ProgramCommand
{
    /**
     * Assigned only by initProdSelection, and may be null if the factory returns null.
     */
    private ProgramProduct product;

    /**
     * Created on first use by getProgramModel and kept for this command's lifetime.
     */
    private ProgramModel programModel;

    /**
     * Replaced on each showDialog; stop only hides it.
     */
    private CATDialog frame;

    public PCEditorCommandBase()
    {
	super();
    }

    public void start()
    {
	super.start();
	// The dialog opens only if the inherited ui field is set after super.start().
	if (ui != null)
	{
	    showDialog();
	}
    }

    public void stop()
    {
	super.stop();
	if ( (frame != null) && frame.isVisible())
	    frame.setVisible(false);
    }

    public VariantCommandListener getCommandListener()
    {
	// These commands supply no command listener.
	return null;
    }

    public ProgramModel getProgramModel()
    {
        // Create a new program model, if necessary
        if (programModel == null)
        {
            // The master catlet and its model must already exist on first call; later calls reuse
            // the same model.
            Model m = getMasterCATlet().getModel();
            programModel = new ProgramModel(m.getClientID(), m.getServerHost());
        }
        return programModel;
    }

    public ProgramCATlet getProgramCATlet()
    {
	System.out.println("ERROR! Do not call getProgramCATlet");
        return null;
    }

    public boolean subInitialize()
    {
	if (! initProdSelection()) return false;

	return true;
    }

    protected ProgramProduct getProduct()
    {
        return product;
    }

    /**
     * Each failing check prints its reason and returns false; product is changed only once the
     * checks have passed.
     */
    protected boolean initProdSelection()
    {
	ICATlet catlet = getMasterCATlet();
	if (catlet == null)
	{
	    System.out.println("ERROR! Catlet is null");
	    return false;
	}

	Model model = catlet.getModel();
	if (! (model instanceof PCModelInterface))
	{
	    System.out.println("ERROR! Catlet model does not implement PCModelInterface");
	    if (model != null)
	    {
		System.out.println("model: " + model.getClass().getName());
	    }
	    return false;
	}

	productClass prodClass = ((PCModelInterface) model).getCurrentProductClass();
	if (prodClass == null)
	{
	    System.out.println("ERROR! Selection is null");
	    return false;
	}
	Node prodNode = prodClass.getNode();
	// Only nodes of type ENOVIA_VPMProductRootClass are accepted; other product class nodes are
	// rejected.
	if (! "ENOVIA_VPMProductRootClass".equals(prodNode.Type))
	{
	    System.out.println("ERROR! Selection is not a product root class: " + prodNode.Type);
	    return false;
	}

	// Create an xnode for the ProgramProduct
	XNode xnode = NodeUtilities.createXNode(prodNode);
	product = ProgramFactory.createProgramProduct(xnode);
	if (product == null)
	{
	    System.out.println("ERROR! Failed to create program product");
	    // The XNode is printed to help see why the factory returned null.
	    NodeUtilities.print(xnode, "", "");
	    return false;
	}
	return true;
    }

    /**
     * Entries that are not ProgramObject, including nulls, are logged and skipped, so the result
     * holds only their XNodes in input order. For example, a program, a null and a string give an
     * array of length 1.
     */
    protected XNode[] listToSeq(Object[] objects)
    {
	System.out.println("objects.length = " + objects.length);
	Vector v = new Vector(objects.length);
	for (int i = 0; i < objects.length; ++i)
	{
	    if (objects[i] instanceof ProgramObject)
	    {
		v.addElement(((ProgramObject) objects[i]).getXNode());
	    }
	    else if (objects[i] != null)
	    {
		System.out.println("objects["+i+"] = " + objects[i].getClass().getName());
	    }
	    else
	    {
		System.out.println("objects["+i+"] = null");
	    }
	}
	XNode[] prodList = new XNode[v.size()];
	v.copyInto(prodList);
	return prodList;
    }

    protected void showDialog()
    {
        frame = new CATDialog(CommonSupport.getMainFrame(),
            	    getTitle());
        frame.addWindowListener(new WindowAdapter()
        {
            public void windowClosing(WindowEvent e)
            {
                // Closing the window stops the command rather than only hiding the dialog.
                stopCmd();
            }
        });
        frame.setLayout(new BorderLayout());
        frame.add(getGUI());
        // Packing before centerDialog gives the frame the real size the centering math reads.
        frame.pack();
        centerDialog();
        frame.setVisible(true);
    }

    /**
     * Centers the dialog over the catlet when the catlet is a Component, else over the whole
     * screen. For example, an area 1280 wide and a frame 400 wide give x = 440; a frame 1400 wide
     * gives -60, flipped to 60. The catlet's screen position is then added to each coordinate.
     */
    protected void centerDialog()
    {
	Point screenLoc = null;
	Dimension screenSize;
	ICATlet catlet = getMasterCATlet();
	if (catlet != null && catlet instanceof Component)
	{
		// getLocationOnScreen needs the catlet component to be showing on screen.
		screenLoc = ((Component) catlet).getLocationOnScreen();
		screenSize = ((Component) catlet).getSize();
	}
	else
	{
		screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	}
		
	Dimension frameSize = frame.getSize();
	int x = (screenSize.width - frameSize.width) / 2;
	if (x < 0)
	    x *= -1;
	if (screenLoc != null) x += screenLoc.x;
	int y = (screenSize.height - frameSize.height) / 2;
	if (y < 0)
	    y *= -1;
	if (screenLoc != null) y += screenLoc.y;
	frame.setLocation(x, y);
    }
}
