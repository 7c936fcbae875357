/*
 * Shows a model in a viewport by reacting to the model's property changes. "scene3D" takes an
 * Image3D out of a Transferable and hands its image to the GUI, and "viewpoint" updates the
 * renderer. "representation" draws tree representations straight onto the viewport's graphics. A
 * non-local representation is kept and drawn again each time the GUI reports it was painted, so it
 * stays visible after repaints. Removing a non-local representation instead asks for a GUI
 * repaint.
 */
package com.lanvebex.catweb.basev4.catlet.view;

import com.lanvebex.catweb.base.awt.Image3D;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.datatransfer.CATIADataFlavor;
import com.lanvebex.catweb.base.event.GuiPaintedEvent;
import com.lanvebex.catweb.base.event.GuiPaintedListener;
import com.lanvebex.catweb.base.scene.TreeRep;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.basev4.scene.Render3D;
import com.lanvebex.catweb.basev4.scene.Viewpoint3D;
import com.lanvebex.catweb.basev4.util.BaseV4Language;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.datatransfer.Transferable;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.text.MessageFormat;

import javax.swing.JComponent;

/**
 * Rendering window for a Modeller model
 */
public class Modeller3DView extends ModellerView
                            implements ItemListener,
										GuiPaintedListener {
				
	private Image3D image3D;
    private Render3D render3D;
    private TreeRep localTreeRep;
    /**
     * The last non-local representation, drawn again in guiPainted and cleared when a non-local
     * one is removed without replacement.
     */
    private TreeRep globalTreeRep;

	/**
	 * Registering as paint listener is what makes the kept global representation come back after
	 * each GUI paint.
	 */
	public Modeller3DView() {
		super();
		modellerGui.addGuiPaintedListener(this);
		render3D = new Render3D();
	}

	public void setViewportBackground(Color c) {
		modellerGui.setViewportBackground(c);
	}

	public Color getViewportBackground() {
		return modellerGui.getViewportBackground();
	}
    
    /**
     * Draws at the viewport's current size and does nothing when either the graphics or the kept
     * representation is null.
     */
    public void drawGlobalTreeRep(Graphics g)
    {
        Dimension size = modellerGui.getViewportComponent().getSize();
    	if(g != null && globalTreeRep != null)
         render3D.drawTreeRep(globalTreeRep,g,size.width,size.height);
    }

	/**
	 * Only events whose source is a Model are handled, and only for the three property names;
	 * everything else is ignored.
	 */
	public void propertyChange(PropertyChangeEvent event) {
		String propName = event.getPropertyName();
        
        if(event.getSource() instanceof Model &&
			propName.compareTo("scene3D")==0){
			try {
				// The new value must be a Transferable that offers image3DFlavor. Any failure in
				// fetching or showing the image is reported as a non-ack message carrying the
				// exception text.
				image3D = (Image3D)((Transferable)event.getNewValue()).getTransferData(CATIADataFlavor.image3DFlavor);
                modellerGui.setImage(image3D.getImage());
            } catch (Exception e) {
				String[] args = new String[1];
				args[0] = e.toString();
				CommonSupport.sendNonAckMessage(1,MessageFormat.format(
					BaseV4Language.getMessagesString("Message_20"),
					args));
				System.out.println("Problem with data Flavor support: ");
			}
		}
		else if(event.getSource() instanceof Model &&
				     propName.compareTo("viewpoint")==0){
            // A viewpoint value that is not a Viewpoint3D leaves the renderer unchanged.
            if(event.getNewValue() instanceof Viewpoint3D){
               render3D.setViewpoint((Viewpoint3D)event.getNewValue());
            }
		}
		else if(event.getSource() instanceof Model &&
				     propName.compareTo("representation")==0 &&
                    (event.getNewValue() instanceof TreeRep ||
                     event.getOldValue() instanceof TreeRep))
		{
			Component viewportComponent = modellerGui.getViewportComponent();
			Dimension size = viewportComponent.getSize();

			// Drawing happens at once, outside the paint cycle. getGraphics gives null when the
			// component is not displayable, and the event is then dropped.
			Graphics g = viewportComponent.getGraphics();
			if(g == null){
				System.out.println("Ca merde, pas de graphics");
				return;
			}
			if(viewportComponent instanceof JComponent)
			{
				// Clipping to the visible rectangle keeps the drawing within the part of the
				// viewport that is shown.
				Rectangle r = ((JComponent)viewportComponent).getVisibleRect();
				g.setClip(r.x,r.y,r.width,r.height);
			}
			
            TreeRep oldTree = (TreeRep)event.getOldValue();
			// An old local tree is drawn again directly on the viewport, while an old global tree
			// triggers a GUI repaint.
			if(oldTree!=null && oldTree.isLocal())
				render3D.drawTreeRep(oldTree,g,size.width,size.height);
            else if(oldTree!=null && !oldTree.isLocal())
                 getGUI().repaint();
            
            TreeRep newTree = (TreeRep)event.getNewValue();
            if(newTree!=null)
            {
            	render3D.drawTreeRep(newTree,g,size.width,size.height);
                
                // The new tree is kept by locality, so only a non-local one is drawn again on
                // later paints.
                if(newTree.isLocal())
                    localTreeRep = newTree;
                else
                    globalTreeRep = newTree;
            }
            
			// The graphics came from getGraphics, so it must be disposed here.
			g.dispose();
            
            
            // Clearing this after the repaint request keeps guiPainted from drawing the removed
            // global tree again.
            if(newTree==null && oldTree!=null && !oldTree.isLocal())
            	globalTreeRep = null;
            	
		}
	}

	// ItemListener
	public void itemStateChanged(ItemEvent e) {
	}
	
	// GuiPaintedListener
	public void guiPainted(GuiPaintedEvent e){
		drawGlobalTreeRep(e.getGraphics());
	}

	/**
	 * Sets the renderer's color and repaints so the change shows at once.
	 */
	public void setRenderColor(Color color){
		if(render3D != null)
		{
			render3D.setXorColor(color);
			getGUI().repaint();
		}
	}

	public Color getRenderColor(){
		if(render3D != null)
			return render3D.getXorColor();
		return null;
	}
}
