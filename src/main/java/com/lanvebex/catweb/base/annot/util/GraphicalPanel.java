/*
 * Builds and drives a dialog for editing an annotation's font, stroke color, fill color and fill
 * transparency, then applies the choices to the selected annotations' dynamic properties. Call
 * createDlg first to wrap this panel in a dialog. Then call setAnnotationInterface, which builds
 * the editors once through init and loads them from the selection, and then setState and showDlg.
 * Each editor and dialog class is looked up by reflection and falls back to a plain AWT class when
 * the lookup fails. Button clicks come back through actionPerformed, which writes the values into
 * each DynamicProperties, previews them, or stores them as defaults in the SettingsDispatcher.
 */
package com.lanvebex.catweb.base.annot.util;

import com.lanvebex.catweb.base.annot.beans.ColorEditor;
import com.lanvebex.catweb.base.annot.beans.TextEditorSizeStyle;
import com.lanvebex.catweb.visu.annot.AnnotationInterface;
import com.lanvebex.catweb.visu.annot.DynamicProperties;
import com.lanvebex.catweb.visu.util.List;
import com.lanvebex.catweb.visu.view.View;
import com.lanvebex.catweb.visu.vrd.VRDCanvas;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class GraphicalPanel extends Panel
	implements ActionListener, ItemListener, ComponentListener, WindowListener
{
	/**
	 * Modes for setState: ALL shows every editor, COLOR hides the font editor, FONT hides the
	 * color and fill editors.
	 */
	public static final int ALL = 0;
	public static final int COLOR = 1;
	public static final int FONT = 2;

	private Choice transparency = null;
	private Panel textEditor = null;
	private Panel colorEditor = null;
	private Panel fillEditor = null;
	private Panel colorPanel;
	private Panel textPanel;
	private Panel fillPanel;
	private Button ok;
	private Button cancel;
	private Button preview;
	private Button setDefault;
	private Dialog graphDialog = null;
	/**
	 * The DynamicProperties of the annotations being edited, in selection order; null when nothing
	 * is selected, so OK and Cancel then only hide the dialog.
	 */
	private List currentDynamicProp = null;
	/**
	 * Font and color loaded from the selection; setState tests new_font to decide whether the font
	 * editor applies.
	 */
	private Font new_font = null;
	private Color new_color = null;
	/**
	 * Last fill color read from the fill editor; getNewFill returns it unchanged while no selected
	 * object can have a fill.
	 */
	private Color fillColor = null;
	/**
	 * Fill alpha; only 0x00 (no fill), 0xFF (opaque) and 0xB4 (transparent) are mapped to and from
	 * the transparency choice. It survives between selections, so setAnnotationInterface starts
	 * from the last chosen transparency.
	 */
	private byte alpha = (byte)0x00;
	private View view = null;
	/**
	 * True when at least one selected object accepts a fill color; gates the fill panel and the
	 * fill and alpha getters.
	 */
	private boolean couldHaveFill;

	/**
	 * Guards init so the editors and panels are built only once per instance.
	 */
	private boolean isAlreadyLoaded = false;
	/**
	 * Set when the dialog is hidden because the view was hidden, so componentShown can reopen it.
	 */
	private boolean wasShowing = false;

	private SettingsDispatcher setDispatcher;
	
	/**
	 * True when the CATletDialog constructor lookup fails; the panel then supplies its own AWT
	 * buttons and matches events by source instead of by action command.
	 */
	private boolean isAppletMode = false;

	/**
	 * Lazily filled caches for the reflection lookups; each use site assigns the class on first
	 * need.
	 */
	static Class frameClass, stringClass, fontClass, colorClass;
	static Class actionListenerClass;

	public GraphicalPanel(View v)
	{
		view = v;
		
		/*
		 * Find out whether an Applet dialog or a CATletDialog
		 * has to be used
		 */
		try
		{
			Class catletClass = Class.forName("com.lanvebex.catweb.base.awt.CATletDialog");
			// Only probes whether a (Frame, String) constructor exists; the dialog itself is built
			// in createDlg. Any failure, including a missing class, selects applet mode.
			catletClass.getConstructor(new Class[] { frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
		}
		catch(Exception e)
		{
			/*
			 * CATletDialog doesn't exist, we use Applet dialog instead 
			 */
			isAppletMode = true;
			// The buttons exist only in applet mode; otherwise these fields stay null, and getOK
			// and getCancel return null.
			ok = new Button("OK");
			cancel = new Button("Cancel");
			preview = new Button("Preview");
			setDefault = new Button("Set default");
		}
		
		setDispatcher =	new SettingsDispatcher();
	}

	/**
	 * Creates the editors, labeled sub-panels and transparency choice the first time it runs and
	 * does nothing later. Each part is loaded by name so a replacement class can be used, with the
	 * directly imported class as the fallback.
	 */
	private void init()
	{
		if(!isAlreadyLoaded)
		{
			// if possible show a waiting cursor
			try
			{
				// The waiting cursor is optional; any reflection failure is ignored, and the
				// matching hide call runs after the layout is built.
				Class commonSupportClass = Class.forName("com.lanvebex.catweb.base.util.CommonSupport");
				Method m = commonSupportClass.getMethod("showWaitingCursor", null);
				m.invoke(null, null);
			}
			catch (Exception e)
			{
				// can not find CommonSupport class or method showWaitingCursor
			}
			
			try
			{
				Class textClass = Class.forName("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
				textEditor = (Panel)textClass.newInstance();
				// Failure in any step, including setFont, falls back to a new directly built
				// editor with the default font.
				Method m = textClass.getMethod("setFont", new Class[] { fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass } );
				m.invoke(textEditor, new Object [] { setDispatcher.getDefaultFont() });
			}
			catch(Exception e)
			{
				textEditor = new TextEditorSizeStyle();
				((TextEditorSizeStyle)textEditor).setFont(setDispatcher.getDefaultFont());
			}
			
			try
			{
				Class colorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
				colorEditor = (Panel)colorClass.newInstance();
				fillEditor = (Panel)colorClass.newInstance();
			}
			catch(Exception e)
			{
				colorEditor = new ColorEditor();
				fillEditor = new ColorEditor();
			}

			Panel displayPanel;
			try
			{
				// All four panels come from one reflected class and each gets setDALBorder; if any
				// step fails, all four are replaced with plain panels.
				Class panelClass = Class.forName("com.lanvebex.catweb.base.awt.BorderPanel");
				Method m = panelClass.getMethod("setDALBorder", null);
				displayPanel = (Panel)panelClass.newInstance();
				m.invoke(displayPanel, null);
				textPanel =	(Panel)panelClass.newInstance();
				m.invoke(textPanel, null);
				colorPanel = (Panel)panelClass.newInstance();
				m.invoke(colorPanel, null);
				fillPanel = (Panel)panelClass.newInstance();
				m.invoke(fillPanel, null);
			}
			catch (Exception e)
			{
				displayPanel = new Panel();
				colorPanel = new Panel();
				textPanel = new Panel();
				fillPanel = new Panel();
			}
			// The button bar is only added in applet mode; in CATlet mode the dialog provides its
			// own buttons.
			if(isAppletMode)
			{
				Panel oCP = new Panel();
				ok.addActionListener(this);
				cancel.addActionListener(this);
				preview.addActionListener(this);
				setDefault.addActionListener(this);
				oCP.setLayout( new FlowLayout(FlowLayout.RIGHT) );
				oCP.add( ok );
				oCP.add( preview );
				oCP.add( cancel );
				Panel bottomLeft = new Panel( new FlowLayout(FlowLayout.RIGHT) );
				bottomLeft.add( setDefault );
				displayPanel.setLayout(new BorderLayout());
				displayPanel.add("West", bottomLeft);
				displayPanel.add("East", oCP);
			}

			textPanel.setLayout(	new BorderLayout());
			textPanel.add("North",	new Label(StaticData.CHOOSE_FONT));
			textPanel.add("Center",	textEditor);

			colorPanel.setLayout(	new BorderLayout());
			colorPanel.add("North",	new Label(StaticData.CHOOSE_COLOR));
			colorPanel.add("Center",colorEditor);

			fillPanel.setLayout(	new BorderLayout());
			fillPanel.add("North",	new Label(StaticData.FILL_COLOR));
			fillPanel.add("Center",	fillEditor);

			Panel transp_inner_panel = new Panel();
			transp_inner_panel.setLayout(new FlowLayout());
			transp_inner_panel.add(new Label(StaticData.CHOOSE_TRANSPARENT));

			transparency = new Choice();
			transparency.addItem(StaticData.NO_FILL);
			transparency.addItem(StaticData.OPAQUE);
			// Requires the View given to the constructor to be a VRDCanvas. The transparent option
			// is offered only when the driver name does not contain "awt" in any case.
			if (((VRDCanvas)view).getDriverName().toLowerCase().indexOf("awt")==-1)
				transparency.addItem(StaticData.TRANSPARENT);
			transparency.select(StaticData.NO_FILL);
			transparency.addItemListener(this);
			transp_inner_panel.add(transparency);

			fillPanel.add("South", transp_inner_panel);

			setLayout(new BorderLayout());
			Panel bottom_panel = new Panel();
			bottom_panel.setLayout(new BorderLayout());
			bottom_panel.add("Center", fillPanel);
			bottom_panel.add("North", colorPanel);
			bottom_panel.add("South", textPanel);
			// Fill sits in the center, with the color editor above it and the font editor below
			// it.
			add("North", bottom_panel);
			if(isAppletMode)
			{
				add("South", displayPanel);
			}
			
			validate();

			isAlreadyLoaded = true;
				
			try
			{
				Class commonSupportClass = Class.forName("com.lanvebex.catweb.base.util.CommonSupport");
				Method m = commonSupportClass.getMethod("hideWaitingCursor", null);
				m.invoke(null, null);
			}
			catch (Exception e)
			{
				// can not find CommonSupport class or method hideWaitingCursor
			}
		}
	}

	/**
	 * Wraps this panel in a modal dialog owned by uiRef and registers for window events and for
	 * the view's visibility. Must run before showDlg, setAnnotationInterface's button calls or any
	 * event handling, since they all use graphDialog.
	 */
	public void createDlg(Frame uiRef, Component view)
	{
		try
		{
			Class catletClass = Class.forName("com.lanvebex.catweb.base.awt.CATletDialog");
			Constructor cstCatletDlg = catletClass.getConstructor(new Class[] { frameClass == null ? (frameClass = classForName("java.awt.Frame")) : frameClass, stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });
			// All methods are looked up before the dialog is created, so a missing method sends
			// every step to the plain Dialog fallback.
			Method setButtonsCombination = catletClass.getMethod("setButtonsCombination", new Class[] {Integer.TYPE});
			Method setListenDefaultCommand = catletClass.getMethod("setListenDefaultCommand", new Class[] {Boolean.TYPE});
			Method addLeftCATButtonIF = catletClass.getMethod("addLeftCATButtonIF", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass, stringClass });
			Method addButtonActionListener = catletClass.getMethod("addButtonActionListener", new Class[] { actionListenerClass == null ? (actionListenerClass = classForName("java.awt.event.ActionListener")) : actionListenerClass });
			
			graphDialog = (Dialog)cstCatletDlg.newInstance(new Object[] { uiRef, StaticData.GRAPHICAL_PROP });
			graphDialog.setName("AnnotationGraphicalProperties");
			setButtonsCombination.invoke(graphDialog, new Object[] {new Integer(1)});
			setListenDefaultCommand.invoke(graphDialog, new Object[] {new Boolean(false)});
			// Adds the left button whose command "default_cmd" actionPerformed treats as
			// set-default.
			addLeftCATButtonIF.invoke(graphDialog, new Object[] {StaticData.BUTTON_DEFAULT, "default_cmd" });
			addButtonActionListener.invoke(graphDialog, new Object[] {this});
		}
		catch (Exception e)
		{
			graphDialog = new Dialog(uiRef, "Graphical properties");
			graphDialog.setName("AnnotationGraphicalProperties");
		}
		
		graphDialog.setModal(true);
		graphDialog.setLayout(new BorderLayout());
		graphDialog.add("North",this);

		graphDialog.addWindowListener(this);
		// The same component must later be passed to cleanup so this listener can be removed.
		view.addComponentListener(this);
		
		return;
	}

	/**
	 * The dialog is modal unless the system property OdtParam is set. Its size is two fifths of
	 * the screen width and half its height; a 1920x1080 screen gives 768x540.
	 */
	public void showDlg(boolean status)
	{
		if(null == System.getProperty("OdtParam"))
		{
			graphDialog.setModal(true);
		}
		else
		{
			graphDialog.setModal(false);
		}

		// Size the dialog relative to the screen
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int newWidth = 2 * screenSize.width / 5;
		int newHeight = screenSize.height / 2;
		graphDialog.setSize(newWidth, newHeight);
		graphDialog.setVisible(status);
	}
	
	public Button getOK()
	{
		return ok;
	}

	public Button getCancel()
	{
		return cancel;
	}

	/**
	 * Loads the editors from the annotations in allDynamic and records their DynamicProperties for
	 * the button handlers. With an empty or null list it disables OK and Preview and shows the
	 * defaults. Calls init, so it must run before setState or any event reaches this panel.
	 */
	public void setAnnotationInterface(List allDynamic)
	{
		init();

		colorPanel.setVisible(true);
		textPanel.setVisible(true);

		try
		{
			Class textClass = Class.forName("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
			Method m = textClass.getMethod("setFont", new Class[] { fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass } );
			m.invoke(textEditor, new Object[] {setDispatcher.getDefaultFont()});
		}
		catch(Exception e)
		{
			((TextEditorSizeStyle)textEditor).setFont(setDispatcher.getDefaultFont());
		}

		fillPanel.setVisible(true);

		// Clears the previous selection's values so a selection without a font or color does not
		// keep old ones.
		new_font = null;
		new_color = null;
		currentDynamicProp = null;

		try
		{
			Class catletClass = Class.forName("com.lanvebex.catweb.base.awt.CATletDialog");
			Method getCATButtonIF = catletClass.getMethod("getCATButtonIF", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });

			Class catButtonIFClass = Class.forName("com.lanvebex.catweb.base.awt.CATButtonIF");
			Method m = catButtonIFClass.getMethod("setEnabled", new Class[] { Boolean.TYPE });

			m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "PREVIEW" } ), new Object[] { new Boolean(true) });
			m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "OK" } ), new Object[] { new Boolean(true) });
			m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "CANCEL" } ), new Object[] { new Boolean(true) });
		}
		catch(Exception e)
		{
			preview.setEnabled(true);
			ok.setEnabled(true);
			cancel.setEnabled(true);
		}
		
		// Restores the last alpha before the selection may override it.
		couldHaveFill = true;
		setTransparency(alpha);

		if(allDynamic != null && allDynamic.size() != 0)
		{
			currentDynamicProp = new List(0);
			Font tmpf = null;
			Color tmpc = null;
			Color tmpfillcol = null;
			// Overwritten whenever a fill color is found, so it only matters if none is.
			byte tmpalpha = (byte)10;
			boolean keepcouldHaveFill = false;

			//note: the dynamic properties are independent from one object to an other
			//currentDynamicProp is linked to the ones to be treated
			//For each property, the first non-null value found is used
			for(int nbAll = 0; nbAll < allDynamic.size(); nbAll++)
			{
				AnnotationInterface ai = (AnnotationInterface)allDynamic.elementAt(nbAll);
				DynamicProperties dp = ai.getDynamicProperties();
				currentDynamicProp.addElement(dp);

				// Becomes true as soon as any one object can have a fill and stays true. For
				// example, A allows no fill and B allows one, so the fill panel is shown.
				if(!keepcouldHaveFill) //once keep it up to the end
				{
					keepcouldHaveFill = dp.couldHaveFillColor;
				}

				// Keep the first non-null value of each property
				if(tmpc == null)
				{ 
					tmpc = dp.initColor;
				}
				if(tmpf == null)
				{ 
					tmpf = dp.initFont;
				}
				// The alpha comes from the same object as the first fill color. For example, A has
				// stroke red and no fill, and B has fill blue with alpha 0xFF; this gives color
				// red, fill blue and "opaque".
				if(tmpfillcol == null)
				{
					tmpfillcol = dp.initFillColor;
					if(tmpfillcol != null)
					{
						tmpalpha = dp.initAlpha;
					}
				}
			}

			if(tmpf != null)
			{
				textEditor.setEnabled(true);
				try
				{
					Class textClass = Class.forName("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
					Method m = textClass.getMethod("setFont", new Class[] { fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass } );
					m.invoke(textEditor, new Object[] {tmpf});
				}
				catch(Exception e)
				{
					((TextEditorSizeStyle)textEditor).setFont(tmpf);
				}
				
				new_font = tmpf;
			}
			if(tmpc != null)
			{
				try
				{
					Class editorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
					Method m = editorClass.getMethod("setColor", new Class[] { colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass } );
					m.invoke(colorEditor, new Object[] {tmpc});
				}
				catch(Exception e)
				{
					((ColorEditor)colorEditor).setColor(tmpc);
				}
				
				new_color = tmpc;
			}

			if(tmpfillcol != null)
			{
				try
				{
					Class editorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
					Method m = editorClass.getMethod("setColor", new Class[] { colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass } );
					m.invoke(fillEditor, new Object[] {tmpfillcol});
				}
				catch(Exception e)
				{
					((ColorEditor)fillEditor).setColor(tmpfillcol);
				}
				fillEditor.setEnabled(true);
			
				setTransparency(tmpalpha);
			}
			else
			{
				transparency.select(StaticData.NO_FILL);
				fillEditor.setEnabled(false);
			}

			if(!keepcouldHaveFill)
			{ //no object could have a fill color ==> hide Fill Panel
				fillPanel.setVisible(false);
			}
			
			// We save the ref in prevision of the change to "all"
			couldHaveFill = keepcouldHaveFill;
		}
		else
		{
			// nothing selected ==> disable OK and Preview, keep Cancel enabled
			try
			{
				Class catletClass = Class.forName("com.lanvebex.catweb.base.awt.CATletDialog");
				Method getCATButtonIF = catletClass.getMethod("getCATButtonIF", new Class[] { stringClass == null ? (stringClass = classForName("java.lang.String")) : stringClass });

				Method m = catletClass.getMethod("setEnabled", new Class[] { Boolean.TYPE });

				m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "PREVIEW" } ), new Object[] { new Boolean(false) });
				m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "OK" } ), new Object[] { new Boolean(false) });
				m.invoke(getCATButtonIF.invoke(graphDialog, new Object[] { "CANCEL" } ), new Object[] { new Boolean(true) });
			}
			catch(Exception e)
			{
				preview.setEnabled(false);
				ok.setEnabled(false);
				cancel.setEnabled(true);
			}
			
			try
			{
				Class editorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
				Method m = editorClass.getMethod("setColor", new Class[] { colorClass == null ? (colorClass = classForName("java.awt.Color")) : colorClass } );
				m.invoke(colorEditor, new Object[] {setDispatcher.getDefaultColor()});
				
				Class textClass = Class.forName("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
				m = textClass.getMethod("setFont", new Class[] { fontClass == null ? (fontClass = classForName("java.awt.Font")) : fontClass } );
				m.invoke(textEditor, new Object[] {setDispatcher.getDefaultFont()});
			}
			catch(Exception e)
			{
				((ColorEditor)colorEditor).setColor(setDispatcher.getDefaultColor());
				((TextEditorSizeStyle)textEditor).setFont(setDispatcher.getDefaultFont());
			}
		}
	}

	/**
	 * Returns the color editor's value, or null when the editor component itself reports not
	 * visible.
	 */
	private Color getNewColor()
	{
		Color c = null;
		if(colorEditor.isVisible())
		{
			try
			{
				Class colorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
				Method m = colorClass.getMethod("getColor", null);
				c = (Color)m.invoke(colorEditor, null);
			}
			catch(Exception e)
			{
				c = ((ColorEditor)colorEditor).getColor();
			}
		}

		return c;
	}

	private Font getNewFont()
	{
		Font f = null;
		if(textEditor.isVisible())
		{
			try
			{
				Class textClass = Class.forName("com.lanvebex.catweb.base.beans.TextEditorSizeStyle");
				Method m = textClass.getMethod("getCurrentFont", null);
				f = (Font)m.invoke(textEditor, null);

			}
			catch(Exception e)
			{
				f = ((TextEditorSizeStyle)textEditor).getCurrentFont();
			}
		}
		
		return f;
	}

	/**
	 * With no fill possible, returns the cached fillColor. With "no fill" selected, returns null.
	 * Otherwise it reads the fill editor and caches the result in fillColor.
	 */
	private Color getNewFill()
	{
		if(!couldHaveFill)
		{ 
			return fillColor;
		}
		
		if(!transparency.getSelectedItem().equals(StaticData.NO_FILL))
		{
			Color c = null;
			try
			{
				Class colorClass = Class.forName("com.lanvebex.catweb.base.beans.ColorEditor");
				Method getColor = colorClass.getMethod("getColor", null);
				fillColor = (Color)getColor.invoke(fillEditor, null);
				c = (Color)getColor.invoke(fillEditor, null);
			}
			catch(Exception e)
			{
				fillColor = ((ColorEditor)fillEditor).getColor();
				c = ((ColorEditor)fillEditor).getColor();
			}
			
			return c;
		}
		
		return null;
	}

	/**
	 * Maps the selected choice to an alpha and stores it in the alpha field, so the selection is
	 * remembered for the next setAnnotationInterface. With no fill possible, the stored alpha is
	 * returned unchanged.
	 */
	private byte getNewAlpha()
	{
		if(!couldHaveFill)
		{
			return alpha;
		}
	 
		if(transparency.getSelectedItem().equals(StaticData.OPAQUE))
		{
			alpha = (byte)0xFF;
		}
		if(transparency.getSelectedItem().equals(StaticData.TRANSPARENT))
		{
			alpha = (byte)0xB4;
		}
		if(transparency.getSelectedItem().equals(StaticData.NO_FILL))
		{
			alpha = (byte)0x00;
		}

		return alpha;
	}
 
	/**
	 * Inverse of getNewAlpha: selects the matching choice and enables the fill editor unless there
	 * is no fill. Any other value leaves both unchanged.
	 */
	private void setTransparency(byte inAlpha)
	{
		switch(inAlpha)
		{
			case (byte)0xFF:
				transparency.select(StaticData.OPAQUE);
				fillEditor.setEnabled(true);
				break;
			case (byte)0xB4:
				transparency.select(StaticData.TRANSPARENT);
				fillEditor.setEnabled(true);
				break;
			case (byte)0x00:
				transparency.select(StaticData.NO_FILL);
				fillEditor.setEnabled(false);
				break;
		}
	}

	/**
	 * Clearing new_font along with hiding makes a later setState(ALL) keep the font editor hidden.
	 */
	private void setTextEditorNotVisible()
	{
		textPanel.setVisible(false);
		new_font = null;
	}

	private void setColorEditorNotVisible()
	{
		colorPanel.setVisible(false);
		new_color = null;
	}

	private void setFillEditorNotVisible()
	{
		fillPanel.setVisible(false);
	}
	
	/**
	 * Switches which editors are shown. Any value other than COLOR or FONT is treated as ALL.
	 * Returns false only in FONT mode when annotations are selected but none has a font; every
	 * other case returns true.
	 */
	public boolean setState(int status)
	{
		if(status == COLOR)
		{
			setTextEditorNotVisible();
		}
		else
		{
			if(status == FONT)
			{
				setColorEditorNotVisible();
				setFillEditorNotVisible();
				if((new_font == null) && (currentDynamicProp != null))
				{
					return false;
				}
			}
			else
			{
				colorPanel.setVisible(true);
				textPanel.setVisible(true);
				// The fill panel comes back only if the current selection allows a fill.
				fillPanel.setVisible(couldHaveFill);

				if(new_font == null)
				{
					setTextEditorNotVisible();
				}
			}
		}

		return true;
	}
	
	public SettingsDispatcher getSettingsDispatcher()
	{
		return setDispatcher;
	}
	
	/**
	 * Matches buttons by source in applet mode and by action command otherwise. The view is
	 * repainted after every event, including unmatched ones.
	 */
	public void actionPerformed(ActionEvent e)
	{
		if( (isAppletMode && e.getSource().equals(ok)) || (!isAppletMode && e.getActionCommand().equals("OK")))
		{
			DynamicProperties dyn = null;

			if(currentDynamicProp != null)
			{
				for(int nbCurrent = 0; nbCurrent < currentDynamicProp.size(); nbCurrent++)
				{
					dyn = (DynamicProperties)currentDynamicProp.elementAt(nbCurrent);

					// A hidden color panel means FONT mode, so only the font is written to each
					// property.
					if(colorPanel.isVisible())
					{
						dyn.setNewValues(getNewFont(), getNewColor(), getNewFill(), getNewAlpha());
					}
					else
					{
						dyn.setNewValues(getNewFont());
					}
					
					dyn.setProperties();
				}
			}

			graphDialog.setVisible(false);
		}
		else if( (isAppletMode && e.getSource().equals(cancel)) || (!isAppletMode && e.getActionCommand().equals("CANCEL")))
		{
			// Calls setProperties with no new values set first.
			graphDialog.setVisible(false);

			if(currentDynamicProp != null)
			{
				for(int nbCurrent = 0; nbCurrent < currentDynamicProp.size(); nbCurrent++)
				{
					((DynamicProperties)currentDynamicProp.elementAt(nbCurrent)).setProperties();
				}
			}
		}
		else if( (isAppletMode && e.getSource().equals(preview)) || (!isAppletMode && e.getActionCommand().equals("PREVIEW")))
		{
			DynamicProperties dyn = null;

			if(currentDynamicProp != null)
			{
				for(int nbCurrent = 0; nbCurrent < currentDynamicProp.size(); nbCurrent++)
				{
					dyn = (DynamicProperties)currentDynamicProp.elementAt(nbCurrent);
					// Each node gets a fresh DynamicProperties built from the editor values, while
					// currentDynamicProp keeps the objects loaded at selection time, which OK and
					// Cancel use later.
					dyn.thisNode.setDynamicProperties(new DynamicProperties(getNewFont(), getNewColor(), getNewFill(), getNewAlpha(), dyn.thisNode));
				}
			}
		}
		else if( (isAppletMode && e.getSource().equals(setDefault)) || (!isAppletMode && e.getActionCommand().equals("default_cmd")))
		{
			// Stores the current editor values as defaults in the dispatcher; the selected
			// annotations are not changed.
			setDispatcher.setValues(getNewColor(), getNewFont(), getNewFill(), getNewAlpha());
			graphDialog.setVisible(false);
		}
		
		view.repaint();
	}

	public void itemStateChanged(ItemEvent ie)
	{
		// Keeps the fill editor enabled exactly when a fill option other than "no fill" is chosen.
		if(ie.getSource().equals(transparency))
		{
			if(transparency.getSelectedItem().equals(StaticData.NO_FILL))
			{
				fillEditor.setEnabled(false);
			}
			else
			{
				fillEditor.setEnabled(true);
			}
		}
	}
	
	public void windowActivated(WindowEvent we) {}
	public void windowClosed(WindowEvent we) {}
	/**
	 * Closing the window only hides it; unlike Cancel, no setProperties call is made.
	 */
	public void windowClosing(WindowEvent we)
	{
		graphDialog.setVisible(false);
	}
	public void windowDeactivated(WindowEvent we) {}
	public void windowDeiconified(WindowEvent we) {}
	public void windowIconified(WindowEvent we) {}
	public void windowOpened(WindowEvent we) {}

	/**
	 * Hides the dialog along with the view and remembers that it was open.
	 */
	public void componentHidden(ComponentEvent ce)
	{ 
		if(graphDialog.isVisible())
		{
			wasShowing = true;
			graphDialog.setVisible(false);
		}
	}

	/**
	 * Reopens the dialog that componentHidden closed, and sets it modal again.
	 */
	public void componentShown(ComponentEvent ce)
	{
		if(wasShowing)
		{
			wasShowing = false;
			graphDialog.setVisible(true);
			graphDialog.setModal(true);
		}
	}

	public void componentResized(ComponentEvent ce) { }
	public void componentMoved(ComponentEvent ce) { }

	/**
	 * Removes listeners and drops references. The view argument must be the component given to
	 * createDlg. Panel parts built by init are released only if init ran, and the instance is not
	 * usable afterwards.
	 */
	public void cleanup(Component view)
	{
		if(isAlreadyLoaded)
		{
			// Remove the button listeners
			if(isAppletMode)
			{
				ok.removeActionListener(this);
				cancel.removeActionListener(this);
				preview.removeActionListener(this);
				setDefault.removeActionListener(this);
			}

			transparency.removeItemListener(this);
			transparency = null;

			textEditor = null;
			colorEditor = null;
			fillEditor = null;
			colorPanel = null;
			textPanel = null;
			fillPanel = null;
		}

		if(graphDialog != null)
		{
			graphDialog.removeWindowListener(this);
			graphDialog = null;
			view.removeComponentListener(this);
		}

		if(currentDynamicProp != null)
		{
			currentDynamicProp.removeAllElements();
			currentDynamicProp = null;
		}

		ok = null;
		cancel = null;
		preview = null;
		setDefault = null;

		setDispatcher = null;
		this.view = null;
		new_font = null;
		new_color = null;
		fillColor = null;
	}
	
	/**
	 * Turns ClassNotFoundException into NoClassDefFoundError, which is an Error, so the
	 * catch(Exception) fallbacks in this class do not catch it.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException cnfe)
		{
			throw new NoClassDefFoundError(cnfe.getMessage());
		}
	}
}
