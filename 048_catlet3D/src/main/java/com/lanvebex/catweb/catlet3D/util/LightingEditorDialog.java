/*
 * Edits the scene's lights live: a Choice picks the light, a Checkbox enables or disables it, and
 * a LightSphereCanvas aims it with the mouse. The constructor reads the localised labels and
 * copies every light source into saveLighting; create must then be called to build and show the
 * widgets. Edits go straight into the shared Lighting, so OK and closing the window just hide the
 * dialog, while Cancel copies the saved lights back and repaints the scene viewer.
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

public class LightingEditorDialog extends CATletDialog implements ActionListener, WindowListener, ItemListener
{
    protected Panel mainPanel;
    protected Choice lightChoice;
    protected Checkbox enableCheckbox;
    protected LightSphereCanvas lsCanvas;
    protected Lighting lighting;
    protected int lightIndex;
    /**
     * Copies taken at construction, one per source in the same order; Cancel restores from them.
     */
    protected LightSource[] saveLighting;
    private SceneViewer sceneViewer;
    private Scene scene;

    /**
     * Per instance, so every dialog fetches its localised labels, replacing the English defaults
     * set in their field initialisers.
     */
    private boolean init_strings = true;
    private String ENABLED = "Enabled";
    private String LIGHT = "Light";
    private String TITLE = "Lighting Editor";
    private ICATlet catletForLinkUnlink = null;

    public LightingEditorDialog(Frame parent, SceneViewer sceneViewer, ICATlet catlet)
    {
	super(parent, "");
        if (init_strings)
        {
            String prefixeLabel = "LightingEditor_";
            init_strings = false;
            ENABLED = ViewerLanguage.getWidgetsString(prefixeLabel + "ENABLED");
            LIGHT = ViewerLanguage.getWidgetsString(prefixeLabel + "LIGHT");
            TITLE = ViewerLanguage.getWidgetsString(prefixeLabel + "TITLE");
        }
        this.sceneViewer = sceneViewer;
        scene = sceneViewer.getScene();
	lighting = scene.getLighting();
        catletForLinkUnlink = catlet;
	saveLighting = new LightSource[lighting.getNSources()];
	for (int i=0; i<lighting.getNSources(); i++)
	    saveLighting[i] = new LightSource(lighting.getLightSource(i));
	lightIndex = 0;
    }

    public void create()
    {
	lightChoice = new Choice();
        lightChoice.setName("lightChoice");
	for (int i=0; i<lighting.getNSources(); i++)
	{
	    lightChoice.add(LIGHT + (i+1));
	}
	enableCheckbox = new Checkbox(ENABLED);
        enableCheckbox.setName("LightenableCheckbox");
	// Assumes at least one light source: the checkbox and the canvas both start on light 0,
	// matching lightIndex.
	enableCheckbox.setState((lighting.getLightSource(0)).enabled);
	Panel topPanel = new Panel();
	topPanel.setLayout(new FlowLayout());
	topPanel.add(lightChoice);
	topPanel.add(enableCheckbox);
	setButtonsCombination(0);
        setListenDefaultCommand(false);
        addButtonActionListener(this);
	lsCanvas = new LightSphereCanvas(lighting, lighting.getLightSource(0), sceneViewer);
        lsCanvas.guessDriver();
	mainPanel = new Panel();
	mainPanel.setLayout(new BorderLayout());
	mainPanel.add(topPanel,"North");
	mainPanel.add(lsCanvas,"Center");
	setLayout(new BorderLayout());
	add(mainPanel,"Center");
	setLocation(20,20);
	setSize(200,300);
	setResizable(false);
	enableCheckbox.addItemListener(this);
	lightChoice.addItemListener(this);
	addWindowListener(this);
	setTitle(TITLE);
        if (catletForLinkUnlink != null)
        {
            linkToComponent(catletForLinkUnlink);
        }
	setVisible(true);
    }

    public void paint(Graphics g)
    {
    }

    /**
     * Sending update straight to the empty paint skips the default background clear; the dialog's
     * content is drawn by its child components.
     */
    public void update(Graphics g)
    {
	paint(g);
    }

    private void enable_light(boolean val)
    {
	if ((lightIndex < 0) || (lightIndex >= lighting.getNSources()))
	    return;
	// Repaints only when enableLightSource reports an actual change, so re-checking an already
	// enabled light does nothing.
	boolean changes_were_done = lighting.enableLightSource(lightIndex,val);
	if (changes_were_done)
        { lsCanvas.repaint();
        if (sceneViewer != null)
        {
            sceneViewer.repaintAll();
        }
    }
    }

    public void itemStateChanged(ItemEvent itemEvent)
    {
        Object source = itemEvent.getSource();
	if (source == enableCheckbox)
	{
	    boolean val = enableCheckbox.getState();
	    enable_light(val);
	}
	else
	{
	    if (source == lightChoice)
	    {
		int idx = lightChoice.getSelectedIndex();
		if ((idx<0) ||
		    (idx>=lighting.getNSources()))
		    return;
		lightIndex = idx;
		LightSource ls = lighting.getLightSource(idx);
		// Selecting a light always enables it: the checkbox first shows the stored state, then is
		// set checked after enable_light(true). setState called from code fires no ItemEvent, so
		// this does not re-enter itemStateChanged.
		enableCheckbox.setState(ls.enabled);
		lsCanvas.setLight(ls);
                enable_light(true);
                enableCheckbox.setState(true);
	    }
	}
    }

    public void actionPerformed(ActionEvent actionEvent)
    {
        if (actionEvent.getActionCommand().equals( "OK" ))
	{
	    // Edits are already applied, so OK only hides the dialog.
	    disposeDialog();
	}
	else if (actionEvent.getActionCommand().equals( "CANCEL" ))
	{
	    // Restores each light in place with set, relying on the source count being the same as
	    // when the snapshot was taken; touchLighting is then called before the scene repaints.
	    for (int i= 0; i < lighting.getNSources(); i++)
	    {
                (lighting.getLightSource(i)).set(saveLighting[i]);
            }
	    lighting.touchLighting();
            if (sceneViewer != null)
            {
                sceneViewer.repaintAll();
            }
            disposeDialog();
        }
    }

    public void disposeDialog()
    {
	setVisible(false);
        // Nothing is restored here; Cancel copies saveLighting back before calling this.
        if (catletForLinkUnlink != null)
        {
            unlinkToComponent(catletForLinkUnlink);
        }
    }

    public void windowOpened(WindowEvent event)
    {
    }

    public void windowClosed(WindowEvent event)
    {
    }

    public void windowIconified(WindowEvent event)
    {
    }

    public void windowDeiconified(WindowEvent event)
    {
    }

    public void windowDeactivated(WindowEvent event)
    {
    }

    public void windowActivated(WindowEvent event)
    {
    }

    public void windowClosing(WindowEvent event)
    {
	// Closing the window keeps the edits, like OK.
	disposeDialog();
    }
}
