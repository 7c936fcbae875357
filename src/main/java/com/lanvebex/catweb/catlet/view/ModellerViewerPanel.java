/*
 * Extends ModellerPanel so it can host the main View of a SceneViewer. addView creates the viewer,
 * opens a graphics driver of the requested kind ("best" by default), and sends an error message
 * when a non-awt request ends on the awt driver. It then sizes the viewport and adds the view. The
 * overridden add wraps the first View in a one-cell Panel placed in the viewport, and later
 * components go to the normal container. cleanup removes the view, disposes the viewer, then runs
 * the parent cleanup.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.catlet.util.Trace;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Panel;

/** Base class for trivial viewers or scene viewers that offer a panel to Catlets. 
  *
  *
  */
public class ModellerViewerPanel extends ModellerPanel
{
	public SceneViewer sceneViewer = null;
	protected View canvasView = null;
	/**
	 * Set when the first View is wrapped and never reset. Any later View, even after cleanup, goes
	 * through super.add unwrapped.
	 */
	private boolean bolCanvas = false;
	
	public void cleanup(){
      Trace.println("ModellerViewerPanel: cleanup()");
		if(canvasView!=null){
         
			// This goes through the overridden remove, which detaches the view from its wrapper
			// panel; the wrapper itself stays in the viewport.
			remove(canvasView);
			canvasView = null;
		}

		if(sceneViewer!=null){
			sceneViewer.dispose();
			sceneViewer = null;
		}
		
		// Call parent's cleanup
		super.cleanup();
	}

	public void addView(){
		this.addView("best");
	}

	public void addView(String viewerKind){
      
		sceneViewer = new SceneViewer();
		canvasView = sceneViewer.getMainView();
		
		// A failure to open a driver is only traced; the view is still sized and added below.
		if(canvasView.openDriver(viewerKind)==false) Trace.println("Panic: unable to open any graphics driver");
		// When a non-awt driver was requested but the view reports "awt", a level-2 message is
		// sent. The message key itself is used as the text if no translation is found.
		if(!viewerKind.equals("awt")){
			if(canvasView.getDriverName().equals("awt")){
				String message = ViewerLanguage.getMessagesString("Catlet_VRD_Instantiation_Error");
				if (message == null)
					message = "Catlet_VRD_Instantiation_Error";
				// 2: error message level
				CommonSupport.sendNonAckMessage(2, message);
			}
		}
		
		// Sizing comes before add so that the wrapper panel created in add takes the current
		// viewport size.
		setNewSize(this.getViewportSize());
		add(canvasView);
		validate();
	}

	public View getView(){
		return canvasView;
	}

	public SceneViewer getSceneViewer(){
		return sceneViewer;
	}

	/**
	 * When set through setParent, getParent returns this container instead of the AWT parent.
	 */
	private Container parent = null;
        
	public void setSceneViewer(SceneViewer sceneViewer){
		// Only stores references; the view is not added to the panel here.
		this.sceneViewer = sceneViewer;
		canvasView = sceneViewer.getMainView();
	}

	public void setParent(Container parentC){
		parent = parentC;
	}

	public Container getParent(){
		if(parent!=null) return parent;
		else return super.getParent();
	}

	@Override
	public void update(Graphics g){
		// Calling paint directly skips AWT's default clearing of the background before each
		// repaint.
		paint(g);
	}

	@Override
	public Component add(Component comp){
		Trace.println("add component Viewer");
		if(!bolCanvas && comp instanceof View){
			// add CanvasView
			Trace.println("add 3D component Viewer");
			bolCanvas = true;
			Dimension dim = getViewportSize();
			Panel _panel = new Panel(){
				public void update(Graphics g){ paint(g);}
			};
			_panel.setLayout(new GridLayout(1,1));
			_panel.add(comp);
			// The wrapper is sized to the viewport at 0,0. Its 1x1 GridLayout stretches the view
			// to fill it.
			_panel.setSize(dim.width,dim.height);
			_panel.setLocation(0,0);
			Trace.println("add other component Viewer");
		    super.addComponentInViewport(_panel);
		}
		else super.add(comp);
		validate();
		return comp;
	}

	@Override 
	public void remove(Component comp){
       
		if(comp instanceof View){
			((Panel)comp.getParent()).remove(comp);
			validate();
		}else	super.remove(comp);
	}

	/**
	 * Both overloads only forward to setViewportSize.
	 */
	public void setNewSize(int width, int height){
		setViewportSize(width, height);
	}
	public void setNewSize(Dimension dim){
		setViewportSize(dim.width, dim.height);
	}
}
