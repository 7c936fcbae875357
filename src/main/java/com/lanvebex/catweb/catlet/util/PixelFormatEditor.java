/*
 * Property editor panel that lets the user pick an OpenGL pixel format from a Choice and shows a
 * live 3D preview drawn with it. addNotify builds the preview with createView and removeNotify
 * tears it down with disposeView. Each selection change disposes and rebuilds the view with the
 * new format, then fires a property change. The available formats are queried from the view's
 * window once, on the first createView, and fill the Choice in the same order as
 * availablePixelFormats. The edited value is the pixel format number held in currentPixelFormat.
 */
package com.lanvebex.catweb.catlet.util;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.base.settings.SettingRepository;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.catweb.tools.progress.ProgressStatus;
import com.lanvebex.catweb.tools.progress.URLDownloaderThread;
import com.lanvebex.catweb.visu.event.ViewpointChangedEvent;
import com.lanvebex.catweb.visu.event.ViewpointChangedEventListener;
import com.lanvebex.catweb.visu.hcg.HCGDecoder;
import com.lanvebex.catweb.visu.scene.Model3DGroup;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.Point3;
import com.lanvebex.catweb.visu.util.PolarViewpointParameters;
import com.lanvebex.catweb.visu.util.Viewpoint3D;
import com.lanvebex.catweb.visu.view.SceneViewer;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.ogl.WCanvasOGLGC;
import com.lanvebex.catweb.vmnative.CATwebGL.GLW;

import java.awt.BorderLayout;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;
import java.util.Random;

public class PixelFormatEditor extends PropertyEditorPanel implements
		ItemListener, ViewpointChangedEventListener, ComponentListener

{

	Choice pixelFormatChoice = null;
	SettingRepository openGLSettings = null;
	SceneViewer sceneViewer = null;
	View testView = null;
	Panel viewPanel = null;
	Model3DGroup group = null;
	/**
	 * Format numbers parallel to the Choice items, so a selected index maps straight to a format.
	 */
	int availablePixelFormats[] = null;
	int currentPixelFormat = 0;
	Random random = new Random();
	/**
	 * Lets the Choice be filled only on the first createView; rebuilt views reuse the existing
	 * items.
	 */
	boolean firstTime = true;

	public PixelFormatEditor() {
		super();
		addComponentListener(this);
		initPanel();
	}

	private void initPanel() {
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints gc = new GridBagConstraints();
		setLayout(layout);

		String PixelFormat = ViewerLanguage.getWidgetsString("PixelFormat");

		Label t = new Label(PixelFormat + " :");
		gc.weightx = 0.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.NONE;
		gc.gridwidth = 1;
		gc.anchor = GridBagConstraints.WEST;
		layout.setConstraints(t, gc);
		add(t);

		pixelFormatChoice = new Choice();
		gc.weightx = 1.0;
		gc.weighty = 0.0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.anchor = GridBagConstraints.EAST;
		layout.setConstraints(pixelFormatChoice, gc);
		add(pixelFormatChoice);
		pixelFormatChoice.addItemListener(this);

		viewPanel = new Panel();
		gc.weightx = 1.0;
		gc.weighty = 1.0;
		gc.fill = GridBagConstraints.BOTH;
		gc.gridwidth = GridBagConstraints.REMAINDER;
		gc.gridheight = GridBagConstraints.REMAINDER;
		viewPanel.setLayout(new BorderLayout());
		layout.setConstraints(viewPanel, gc);
		add(viewPanel);
	}

	public void createView() {
		int hdc;

		// Set before the view and its OpenGL driver are created below, so the preview uses the
		// chosen format.
		WCanvasOGLGC.setPreferredPixelFormat(currentPixelFormat);
		group = new Model3DGroup();
		sceneViewer = new SceneViewer();
		sceneViewer.setLODSupport(false);
		sceneViewer.setAnimationsSupport(true);
		testView = sceneViewer.getMainView();
		testView.openDriver("ogl");

		testView.enableAxes(false);

		Scene scene = sceneViewer.getScene();
		scene.setBackgroundColor(Color.blue);
		scene.get3DLayer().addChild(group);

		Viewpoint3D viewpoint = new Viewpoint3D();
		PolarViewpointParameters param = new PolarViewpointParameters();
		param.center = new Point3(0.F, 0.F, 0.F);
		// Camera placed 5000 units from the origin, with near and far planes at 0.5 and 1000000.
		param.distance = 5000.F;
		viewpoint.setPolar(param);
		viewpoint.setFocusDistance(1.F);
		viewpoint.setFarPlaneDistance(1000000.F);
		viewpoint.setNearPlaneDistance(0.5F);
		viewpoint.setConicFlag(true);

		testView.addViewpointChangedEventListener(this);
		testView.setViewpoint(viewpoint);

		// The view is added and validated before its window handle is requested for GetDC.
		viewPanel.add(testView, BorderLayout.CENTER);
		viewPanel.validate();

		hdc = GLW.GetDC((int) BrowserServices.getBrowserServices()
				.getWindowHandle(testView));
		if (firstTime) {
			availablePixelFormats = WCanvasOGLGC.getAvailablePixelFormats(hdc);
			for (int i = 0; i < availablePixelFormats.length; i += 1) {
				String description = WCanvasOGLGC.getPixelFormatDesc(
						availablePixelFormats[i], hdc);
				pixelFormatChoice.add(description);
				// Selects the entry whose format equals currentPixelFormat; if none matches, the
				// Choice keeps its default selection.
				if (currentPixelFormat == availablePixelFormats[i]) {
					pixelFormatChoice.select(i);
				}
			}
			firstTime = false;
		}

		testView.setHaveBeenFullyInitialized(true);

		try {
			String fullCodeBase = BrowserServices.codeBase;
			// The URL is built by plain concatenation, so codeBase must end with a separator; any
			// exception is printed and not rethrown.
			URL url = new URL(fullCodeBase + "Resources" + "/" + "test.hcg");
			URLDownloaderThread downloaderThread = new URLDownloaderThread(url);
			HCGDecoder hcgDecoder = new HCGDecoder(group);
			ProgressStatus progressStatus = new ProgressStatus(hcgDecoder,
					downloaderThread);
			progressStatus.setAutoReframeMode(true);
			progressStatus.addProgressStatusListener(testView);
			progressStatus.startProgress();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void disposeView() {
		// Does nothing when no view exists, so calls after the first are no-ops; the listener is
		// removed and animation stopped before the viewer is disposed.
		if (sceneViewer != null) {
			testView.removeViewpointChangedEventListener(this);
			testView.stopViewpointAnimation();
			sceneViewer.getScene();
			sceneViewer.dispose();
			sceneViewer = null;
			testView = null;
		}
	}

	public void itemStateChanged(ItemEvent event) {

		// Maps the selected index through availablePixelFormats, then rebuilds the preview before
		// notifying listeners.
		currentPixelFormat = availablePixelFormats[pixelFormatChoice
				.getSelectedIndex()];
		disposeView();
		createView();
		firePropertyChange();

	}

	/**
	 * Event notifications
	 */
	public void viewpointChanged(ViewpointChangedEvent viewpointChangedEvent) {
		Viewpoint3D vpoint = new Viewpoint3D((Viewpoint3D) testView
				.getViewpoint());
		PolarViewpointParameters param = vpoint.computePolarParameters();

		// nextFloat is in [0, 1), so 1 - 2r lies in (-1, 1]: head and roll fall in (-3.14, 3.14]
		// and pitch in (-1.57, 1.57]; e.g. r = 0.25 gives head 1.57.
		param.head = 3.14F * (1.F - 2.F * random.nextFloat());
		param.pitch = 1.57F * (1.F - 2.F * random.nextFloat());
		param.roll = 3.14F * (1.F - 2.F * random.nextFloat());
		vpoint.setPolar(param);
		testView.smoothlySetViewpoint(vpoint);
	}

	/**
	 * Property editor
	 */
	public Component getCustomEditor() {
		return this;
	}

	public boolean supportsCustomEditor() {
		return true;
	}

	/**
	 * Non-Integer values are ignored; the new format takes effect on the next createView and does
	 * not change the Choice selection.
	 */
	public void setValue(Object object) {
		if (!(object instanceof Integer))
			return;
		currentPixelFormat = ((Integer) object).intValue();
		return;
	}

	public void paintValue(Graphics g, Rectangle rectangle) {
		g.setColor(new Color(230, 230, 230));
		g.fillRect(rectangle.x, rectangle.y, rectangle.width, rectangle.height);
		g.setColor(Color.black);
		// The text sits at fixed offsets (7, 18), not relative to rectangle.
		g.drawString(ViewerLanguage.getWidgetsString("CUSTOMIZE"), 7, 18);
	}

	public boolean isPaintable() {
		return true;
	}

	public Object getValue() {
		return new Integer(currentPixelFormat);
	}

	/**
	 * Component
	 */

	public void componentResized(ComponentEvent event) {
	}

	public void componentShown(ComponentEvent event) {
	}

	public void componentMoved(ComponentEvent event) {
	}

	public void componentHidden(ComponentEvent event) {
	}

	/**
	 * The preview is built only once the panel has a native peer, and torn down in removeNotify
	 * before the peer goes.
	 */
	public void addNotify() {
		super.addNotify();
		createView();
	}

	public void removeNotify() {
		disposeView();
		super.removeNotify();
	}

	public Dimension getPreferredSize() {
		return new Dimension(300, 300);
	}

}
