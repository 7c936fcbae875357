/*
 * Edits the lights of a SceneViewer's scene in a dialog, and can undo the edits. The constructor
 * translates the labels and keeps copies of every light. create must run next: it builds a light
 * Choice, an Enabled Checkbox and a LightSphereCanvas, then shows the dialog. Choosing a light
 * makes it the one the canvas aims and turns it on, and the checkbox toggles it. OK or closing the
 * window keeps the changes, while Cancel copies the saved lights back before hiding.
 */
package com.lanvebex.catweb.catlet3D.util;

import com.lanvebex.catweb.base.awt.CATletDialog;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.catlet.util.ViewerLanguage;
import com.lanvebex.catweb.visu.scene.Lighting;
import com.lanvebex.catweb.visu.scene.Scene;
import com.lanvebex.catweb.visu.util.LightSource;
import com.lanvebex.catweb.visu.view.SceneViewer;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
* The class <code>LightingEditorDialog</code> is a class to manage the
* lights editor dialog.
* You can enable/disable lights, move them.
*/
public class LightingEditorDialog extends CATletDialog implements ActionListener, WindowListener , ItemListener
{
	// Members
	protected Panel mainPanel;
	protected Choice lightChoice;
	protected Checkbox enableCheckbox;
	protected LightSphereCanvas lsCanvas;

	protected Lighting lighting;
	protected int lightIndex;
	/**
	 * Copies of all lights taken in the constructor, sized to the light count at that moment.
	 * Cancel writes them back by index.
	 */
	protected LightSource[] saveLighting;
	private SceneViewer sceneViewer;
	private Scene scene;

	/**
	 * Per instance, so every dialog looks up its translated strings, replacing the English
	 * defaults.
	 */
	private boolean init_strings =true;
	/**
	 * These English defaults are replaced in every constructor call by the translated strings for
	 * the keys LightingEditor_ENABLED, _LIGHT and _TITLE.
	 */
	private String ENABLED  = "Enabled";
	private String LIGHT    = "Light";
	private String TITLE    = "Lighting Editor";

	private ICATlet catletForLinkUnlink = null;

	/**
	* Constructs a new lightings dialog.
	* @param frame the frame belonging to the lightings dialog.
	* @param sceneViewer instance of SceneViewer.
	* @param linkUnlink the CATlet the dialog is linked to, may be null.
	* @see com.lanvebex.catweb.visu.view.SceneViewer
	*/
	public LightingEditorDialog(Frame frame,SceneViewer sceneViewer, ICATlet linkUnlink)
	{
		super(frame,"");

		if(init_strings)
		{
			String key = "LightingEditor_";
			init_strings = false;
			ENABLED = ViewerLanguage.getWidgetsString(key+"ENABLED");
			LIGHT = ViewerLanguage.getWidgetsString(key+"LIGHT");
			TITLE = ViewerLanguage.getWidgetsString(key+"TITLE");
		}

		this.sceneViewer = sceneViewer;
		// sceneViewer is dereferenced here, so it must be non-null when the dialog is constructed.
		scene = this.sceneViewer.getScene ();
		lighting = scene.getLighting();
		catletForLinkUnlink = linkUnlink;
		saveLighting = new LightSource[lighting.getNSources()];
		// Copies are needed because the dialog edits the live LightSource objects directly.
		for (int i=0;i<lighting.getNSources();i++)
			saveLighting[i]=new LightSource(lighting.getLightSource(i));
		lightIndex=0;

	}


	public void create()
	{

		lightChoice = new Choice();
  		lightChoice.setName("lightChoice");
		for (int i=0;i<lighting.getNSources();i++)
		{
			// With the default label, the entries read "Light1", "Light2" and so on, with no space
			// before the number.
			lightChoice.add(LIGHT + (i+1));
		}
		enableCheckbox = new Checkbox(ENABLED);
		enableCheckbox.setName("LightenableCheckbox");
		// Index 0 matches the initial lightIndex, so the scene needs at least one light before
		// create is called.
		enableCheckbox.setState(lighting.getLightSource(0).enabled);
		// Creation of the panels
		Panel p=new Panel();
		p.setLayout(new FlowLayout());
		p.add(lightChoice);
		p.add(enableCheckbox);

		setButtonsCombination(0);
		setListenDefaultCommand(false);
		// Button presses reach actionPerformed, which tells OK from Cancel by their command
		// strings.
		addButtonActionListener(this);

		lsCanvas = new LightSphereCanvas(lighting,lighting.getLightSource(0),sceneViewer);
		lsCanvas.guessDriver();
		mainPanel = new Panel();
		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(p, "North");
		mainPanel.add(lsCanvas, "Center");

		this.setLayout(new BorderLayout ());
		this.add(mainPanel, "Center");
		this.setLocation(20,20);
		this.setSize(200,300);
		this.setResizable(false);

		enableCheckbox.addItemListener(this);
		lightChoice.addItemListener(this);

		this.addWindowListener (this);
		this.setTitle(TITLE);

		// The dialog is linked only when a CATlet was given, and disposeDialog unlinks under the
		// same condition.
		if(catletForLinkUnlink!=null) linkToComponent(catletForLinkUnlink);

		this.setVisible(true);
	}

	public void paint(Graphics g)
	{
		// ne rien faire
	}

	/**
	 * Overriding update to call the empty paint skips AWT's default background clear.
	 */
	public void update (Graphics g)
	{
		paint(g);
	}

	private void enable_light(boolean b)
	{
		// The canvas and viewer are repainted only when enableLightSource reports true.
		if (lightIndex<0||lightIndex>=lighting.getNSources()) return;
		if (lighting.enableLightSource(lightIndex,b))
		{
			lsCanvas.repaint();

			if (sceneViewer!=null)
			{
				sceneViewer.repaintAll();
			}
		}
	}

	/**
	* Listeners.
	*/
	public void itemStateChanged(ItemEvent e)
	{
		Object source = e.getSource();

		if (source == enableCheckbox)
		{
			enable_light(enableCheckbox.getState());
		}
		else if (source == lightChoice)
		{
			// Selecting a light first mirrors its state in the checkbox, then always enables it
			// and checks the box. Picking a disabled light therefore turns it on.
			int index = lightChoice.getSelectedIndex();
			if (index>=0&&index<lighting.getNSources())
			{
				lightIndex = index;
				LightSource light = lighting.getLightSource(index);
				enableCheckbox.setState(light.enabled);
				lsCanvas.setLight(light);
				enable_light(true);
				enableCheckbox.setState(true);
			}
		}
	}

	public void actionPerformed(ActionEvent e)
	{
		if (e.getActionCommand().equals("OK"))
		{
			disposeDialog();
		}
		else if (e.getActionCommand().equals("CANCEL"))
		{
			for(int i=0;i<lighting.getNSources();i++)
			{
				// set copies the saved values into the existing objects, so any holder of these
				// sources, the canvas included, sees the restored state.
				lighting.getLightSource(i).set(saveLighting[i]);
			}
			lighting.touchLighting();

			if (sceneViewer!=null)
			{
				sceneViewer.repaintAll();
			}
			disposeDialog();
		}
	}

	public void disposeDialog()
	{
		// The window is only hidden, not disposed, so create's components and listeners stay in
		// place.
		setVisible (false);
		if(catletForLinkUnlink!=null) unlinkToComponent(catletForLinkUnlink);
	}


	/*
	* Window listeners
	*/
	public void windowOpened      (WindowEvent e){}
	public void windowClosed      (WindowEvent e){}
	public void windowIconified   (WindowEvent e){}
	public void windowDeiconified (WindowEvent e){}
	public void windowDeactivated (WindowEvent e){}
	public void windowActivated   (WindowEvent e){}

	public void windowClosing(WindowEvent e)
	{
		// Closing the window behaves like OK, so the edits made so far are kept.
		disposeDialog();
	}
}
