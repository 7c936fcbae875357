/*
 * Edits one RGB color in three linked ways: three numeric text fields, a list of thirteen named
 * colors plus an "Others" entry, and a spectrum window opened from that entry or by
 * double-clicking the sample canvas. The value lives in currentColors. Edits from the fields, the
 * named list and the spectrum are written there and shown as the canvas background. checkList then
 * brings the list in line, and the color is reported to PropertyChangeListeners as
 * "Selected-Color" with a null old value. The spectrum window is built on first use and reused
 * after that. It follows later changes and is disposed when the enclosing dialog, if one was
 * found, is hidden.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.ColorSpectrum;
import com.lanvebex.catweb.base.beans.ColorSpectrumView;
import com.lanvebex.catweb.base.event.ColorEvent;
import com.lanvebex.catweb.base.event.ColorListener;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;

import java.awt.BorderLayout;
import java.awt.Canvas;
import java.awt.Choice;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/**
 * Listens to its own children: text and focus events from the three fields, item events from the
 * list, color events from the spectrum, and component events from the enclosing dialog.
 */
public class VMColorEditor extends Panel implements ItemListener, ColorListener, TextListener, ComponentListener, FocusListener
{

 	// On conserve dans un Vector tous les objets se declarant interessï¿½s par la 
 	// sï¿½lection de la couleur; de maniï¿½re rï¿½active.
 	private Vector listeners;
 
 	private TextField redTextField,greenTextField,blueTextField;
 	private Label redLabel,blueLabel,greenLabel,standardColorsLabel;
 	/**
 	 * Label of the last list entry; itemStateChanged compares against it by identity, and
 	 * checkList selects it when no named color matches.
 	 */
 	private String otherString;
	private ColorCanvas colorDisplay;
 	private Choice standardColors;
 	/**
 	 * Indexed like the first thirteen list entries, so a list index maps straight to its Color;
 	 * the Others entry at index 13 has no slot here.
 	 */
 	private Color[] listColor; 
 	
 	/**
 	 * Red, green and blue at indexes 0, 1 and 2; each must stay within 0..255, because getColor
 	 * passes them to the Color constructor.
 	 */
 	private int[] currentColors;
 	private ColorSpectrum spectrum = null;
 	private ColorSpectrumView spectrumView = null;
 
	// Implï¿½mentation d'une liste de Listeners.
	public synchronized void addPropertyChangeListener(PropertyChangeListener l)
	{
		// The Vector is created only on the first registration; addElement keeps duplicates, so a
		// listener added twice is notified twice and removeElement drops one copy.
		if (listeners==null)
			listeners=new Vector();
		listeners.addElement(l);
	} 

	public synchronized void removePropertyChangeListener(PropertyChangeListener l)
	{
		if (listeners==null)
			return;
		listeners.removeElement(l);
	} 


	public void firePropertyChange(String property,Object oldvalue,Object newvalue) 
	{
		Vector	targets;
		synchronized(this)
		{
			if (listeners==null)
		     	return;
			// The list is copied under the lock and notified outside it, so a listener may add or
			// remove listeners during dispatch without changing this round.
			targets=(Vector)listeners.clone();
		}

		PropertyChangeEvent evt=new PropertyChangeEvent(this,property,oldvalue,newvalue);
		for (int i=0;i<targets.size();i+=1)
		{
			PropertyChangeListener target = (PropertyChangeListener)targets.elementAt(i);
			target.propertyChange(evt);
		}
	}
 

	public VMColorEditor() 
	{
		otherString = BaseLanguage.getWidgetsString("Others");
		redLabel = new Label(BaseLanguage.getWidgetsString("Red")+" :",Label.LEFT);
		greenLabel = new Label(BaseLanguage.getWidgetsString("Green")+" :",Label.LEFT);
		blueLabel = new Label(BaseLanguage.getWidgetsString("Blue")+" :",Label.LEFT);
		standardColorsLabel = new Label(BaseLanguage.getWidgetsString("Standard") +" :",Label.LEFT);
		redTextField = new TextField(3);
		redTextField.setBackground(Color.white);
		redTextField.setForeground(Color.black);
		greenTextField = new TextField(3);
		greenTextField.setBackground(Color.white);
		greenTextField.setForeground(Color.black);
		blueTextField = new TextField(3);
		blueTextField.setBackground(Color.white);
		blueTextField.setForeground(Color.black);

		standardColors = new Choice();
		standardColors.setBackground(Color.white);
		standardColors.setForeground(Color.black);
		listColor = new Color[13];
		standardColors.add(BaseLanguage.getWidgetsString("Black"));
		listColor[0]=Color.black;
		standardColors.add(BaseLanguage.getWidgetsString("Blue"));
		listColor[1]=Color.blue;
		standardColors.add(BaseLanguage.getWidgetsString("Cyan"));
		listColor[2]=Color.cyan;
		standardColors.add(BaseLanguage.getWidgetsString("DarkGray"));
		listColor[3]=Color.darkGray;
		standardColors.add(BaseLanguage.getWidgetsString("GrayName"));
		listColor[4]=Color.gray;
		standardColors.add(BaseLanguage.getWidgetsString("LightGray"));
		listColor[5]=Color.lightGray;
		standardColors.add(BaseLanguage.getWidgetsString("Green"));
		listColor[6]=Color.green;
		standardColors.add(BaseLanguage.getWidgetsString("Magenta"));
		listColor[7]=Color.magenta;
		standardColors.add(BaseLanguage.getWidgetsString("Orange"));
		listColor[8]=Color.orange;
		standardColors.add(BaseLanguage.getWidgetsString("Pink"));
		listColor[9]=Color.pink;
		standardColors.add(BaseLanguage.getWidgetsString("Red"));
		listColor[10]=Color.red;
		standardColors.add(BaseLanguage.getWidgetsString("White"));
		listColor[11]=Color.white;
		standardColors.add(BaseLanguage.getWidgetsString("Yellow"));
		listColor[12]=Color.yellow;

		// Others goes last, at index 13, after the thirteen named colors.
		standardColors.add(otherString);
 
		 
		colorDisplay = new ColorCanvas(this);
		currentColors = new int[3];
		// currentColors is still 0,0,0, so getColor() is black: setColor writes "0" into each
		// field, and checkList moves the list from Blue (index 1) to Black (index 0).
		standardColors.select(1);
		colorDisplay.setBackground(this.getColor());
		this.setColor(getColor());

		setLayout(new GridLayout(0,2,0,0));
		Panel 	LABELS=new Panel();
		LABELS.setLayout(new GridLayout(0,1,0,0));
		LABELS.add(redLabel);
		LABELS.add(greenLabel);
		LABELS.add(blueLabel);
		LABELS.add(standardColorsLabel);
		Panel 	TEXTS=new Panel();
		TEXTS.setLayout(new GridLayout(0,1,0,0));
		TEXTS.add(redTextField);
		TEXTS.add(greenTextField);
		TEXTS.add(blueTextField);
		Panel 	CHOIX=new Panel();
		CHOIX.setLayout(new GridLayout(0,1,0,0));
		CHOIX.add(standardColors);
		Panel 	COULEUR=new Panel();
		COULEUR.setLayout(new GridLayout(0,1,0,2));
		COULEUR.add(colorDisplay);

		Panel 	SAMPLE=new Panel();
		SAMPLE.setLayout(new BorderLayout(2,2));
		SAMPLE.add(TEXTS,BorderLayout.WEST);
		SAMPLE.add(COULEUR,BorderLayout.CENTER);
		SAMPLE.add(CHOIX,BorderLayout.SOUTH);
		this.add(LABELS);
		this.add(SAMPLE);

		this.validate();
		// Handlers are attached only after the fields hold their first values, so the setup above
		// never reaches this class's handlers.
		redTextField.addTextListener(this);
		greenTextField.addTextListener(this);
		blueTextField.addTextListener(this);
		standardColors.addItemListener(this);
		redTextField.addFocusListener(this);
		greenTextField.addFocusListener(this);
		blueTextField.addFocusListener(this);
	}
 
	public void textValueChanged(TextEvent e) 
	{
		if (e.getSource() instanceof TextField) 
		{
			TextField tf = (TextField)e.getSource();

			// Worked cases: "12a" loses the "a"; "300" is clamped to "255"; a fourth digit, as in
			// "1234", is cut back to "123"; the accepted text is then parsed by initColor and
			// reported.
			try {
				String texte = tf.getText();
				int len = texte.length();
				// Only the last character is checked, since typing adds one at a time; empty text
				// makes charAt(-1) throw, and the catch below ignores it.
				int ve_comp = texte.charAt(len-1);
				if (ve_comp < 0x30 || ve_comp > 0x39)
				{
					// On supprime le dernier caractere saisi...
					tf.setText(texte.substring(0, len-1));
					displayMessageError("Message_color_0");
				}
				else if (texte.indexOf('-') >= 0)
				{
					// A minus sign elsewhere in the text, as in "1-2", is stripped.
					tf.setText(texte.replace("-", ""));
					displayMessageError("Message_color_0");
				}
				else 
				{
					// Si la valeur de la couleur est supï¿½rieure ï¿½ 255...
					// On ne peux avoir qu'un caractere de plus...
					if (len <= 3 && Integer.parseInt(texte) > 255) 
					{
						// On passe la valeur ï¿½ 255.
						tf.setText("255");
					}
					// Il y a trois caractï¿½res dï¿½jï¿½ lï¿½.
					else if (len == 4) 
					{
						// On ne conserve que les trois premiers
						tf.setText(texte.substring(0, 3));
					}
					// Maintenant on prï¿½vient tout le monde de la couleur sï¿½lectionnï¿½e.
					this.initColor();
					// Once built, the spectrum follows typed values even while it is hidden.
					if (spectrumView != null) 
					{
						spectrumView.setColor(this.getColor());
					}
					this.firePropertyChange("Selected-Color", null, this.getColor());
				}
			}
			catch (Exception ex) {}
		}
	}


	public void colorChanged(ColorEvent e) {
		// Only events from the spectrum window count; setColor refreshes the fields, the canvas
		// and the named list before listeners hear of the change.
		if (e.getSource() instanceof ColorSpectrumView) {
			setColor(spectrumView.getColor());
			colorDisplay.setBackground(this.getColor());
			colorDisplay.repaint();
			this.firePropertyChange("Selected-Color", null, this.getColor());
		}
	}

	/**
	 * Rebuilds currentColors from the three fields, where a field that is empty or not a number
	 * counts as 0, so "", "7", "" gives (0,7,0); unlike setColor it leaves the field text
	 * untouched and notifies no listener.
	 */
	private void initColor() {

		int red = 0;
		try 
		{
			red = Integer.parseInt(redTextField.getText());
		} catch (NumberFormatException nfe) {
		}
		int green = 0;
		try 
		{
			green = Integer.parseInt(greenTextField.getText());
		} 
		catch (NumberFormatException nfe) 
		{
		}
		int blue = 0;
		try 
		{
			blue = Integer.parseInt(blueTextField.getText());
		} 
		catch (NumberFormatException nfe) 
		{
		}
		currentColors[0] = red;
		currentColors[1] = green;
		currentColors[2] = blue;
		checkList(this.getColor());
		colorDisplay.setBackground(this.getColor());
		colorDisplay.repaint();
	}

	// Affichage des messages d'erreur.
	private void displayMessageError(String mess_key) 
	{
		// The key is resolved through the messages bundle before being sent.
		CommonSupport.sendNonAckMessage(0,BaseLanguage.getMessagesString(mess_key));
	}

	// Le parent dialog de la frame.
	Dialog parentDialog = null;
	
	public void itemStateChanged(ItemEvent e) 
	{
		if (e.getSource() instanceof Choice) 
		{
			Choice ch = (Choice)e.getSource();
			if (standardColors.equals(ch)){
				int num = standardColors.getSelectedIndex();
				// Identity test against the Others label; any other index is a named color in
				// listColor.
				if (standardColors.getItem(num) == otherString) {
					if (spectrumView==null) {
						// Recherche de la frï¿½me parent ï¿½ passer au spectrum...
						Container container = this.getParent();
						// Climbs to the nearest Frame ancestor, which the spectrum window needs as
						// its owner, so the editor must sit under a Frame for this walk to end;
						// each Dialog reached on the way gets this class as component listener,
						// and the last one is kept in parentDialog.
						while (!(container instanceof Frame)) 
						{
							container = container.getParent();
							if (container instanceof Dialog) 
							{
								parentDialog = (Dialog)container;
								parentDialog.addComponentListener(this);
							}
						}
						String name = BaseLanguage.getWidgetsString("Spectrum");
						spectrumView = new ColorSpectrumView((Frame)container, name);
						spectrumView.addColorListener(this);
					}
					// Reads the fields first so the spectrum opens on the values they show.
					initColor();

					spectrumView.setColor(this.getColor());					
					spectrumView.show();
				}
				else 
				{
					// Indexes 0..12 map straight into listColor, so index 8 gives Color.orange;
					// setColor also rewrites the fields and reselects the list.
					this.setColor(listColor[num]);
					this.firePropertyChange("Selected-Color", null, this.getColor());
					// On laisse le spectrum les suivre...
					if (spectrumView!=null && spectrumView.isVisible()) {
						spectrumView.setColor(this.getColor());
					}
				}
			}
		}

	}
	
	public void focusGained(FocusEvent e) 
	{	
	}

	public void focusLost(FocusEvent e) {
		if (e.getSource() instanceof TextField) 
		{
			TextField tf = (TextField)e.getSource();
			String value = tf.getText();
			// An emptied field is refilled with "0" when focus leaves; the list, the listeners and
			// the spectrum are then brought up to date from getColor().
			if ("".equals(value)) 
			{
				tf.setText("0");
				this.checkList(this.getColor());
				this.firePropertyChange("Selected-Color", null, this.getColor());
				if (spectrumView!=null)
					spectrumView.setColor(this.getColor());
			}
		}
	}
	
	public void componentResized(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
	}
	public void componentMoved(ComponentEvent e) {
	}
	
	public void componentHidden(ComponentEvent e) {
		// Registered only on parentDialog, which is set in the same step that builds spectrumView;
		// once that dialog stops showing, the spectrum window is disposed.
		if (parentDialog != null && !parentDialog.isShowing()) {
			spectrumView.dispose();
		}
	}

	/**
	 * Stores the channels without a range check and mirrors them into the fields; it neither
	 * reselects the list nor notifies listeners, which is why setColor(Color) calls checkList
	 * afterwards.
	 */
	public void setColor(int r,int g,int b) {
		currentColors[0]=r;
		currentColors[1]=g;
		currentColors[2]=b;
		redTextField.setText(""+r);
		greenTextField.setText(""+g);
		blueTextField.setText(""+b);
		colorDisplay.setBackground(this.getColor());
		colorDisplay.repaint();
	}
 
	public void setColor(Color c) {
		this.setColor(c.getRed(),c.getGreen(),c.getBlue());
		this.checkList(c);
	}

	/**
	 * The loop runs to the end even after a match, but the thirteen colors are distinct, so at
	 * most one is selected; (255,200,0) equals Color.orange and selects index 8, while (1,2,3)
	 * matches none and selects Others.
	 */
	private void checkList(Color c) 
	{
		boolean found = false;
		for (int i=0;i < listColor.length ;i++ ) {
			if (c.equals(listColor[i])){
				standardColors.select(i);
				found = true;
			}
		}
		if (!found) {
			standardColors.select(otherString);
		}
	}

	/**
	 * Builds a new Color from currentColors on each call; the constructor throws
	 * IllegalArgumentException if a channel lies outside 0..255.
	 */
	public Color getColor() {
		return new Color(currentColors[0], currentColors[1], currentColors[2]);
	}

 	/**
 	 * Sample area: the editor sets its background to the current color, paint only adds a
 	 * one-pixel black border, and a left double-click opens the spectrum.
 	 */
 	public static class ColorCanvas extends Canvas {
		private final VMColorEditor editor;

		public ColorCanvas(VMColorEditor editor) {
			this.editor = editor;
			addMouseListener(new ColorMouseListener(this));
 		}
 
		public Dimension getPreferredSize() {
			return new Dimension(80,80);
		}
 
		public void paint(Graphics g) {
			Dimension d=getSize();
			g.setColor(Color.black);
			g.drawRect(0,0,d.width-1,d.height-1);
		}

		private static class ColorMouseListener extends MouseAdapter {
			private final ColorCanvas canvas;

			private ColorMouseListener(ColorCanvas canvas) {
				this.canvas = canvas;
			}

			public void mouseClicked(MouseEvent e)
			{
				// The modifiers must equal BUTTON1_MASK exactly, so only a left double-click with
				// no modifier key held counts.
				if (e.getClickCount() == 2 && e.getModifiers() == MouseEvent.BUTTON1_MASK) 
				{
					// Choice.select does not notify item listeners, so the handler is called
					// directly with a hand-built event carrying the Others entry.
					canvas.editor.standardColors.select(canvas.editor.otherString);
					canvas.editor.itemStateChanged(new ItemEvent(canvas.editor.standardColors, 701, canvas.editor.standardColors.getSelectedObjects()[0],
							ItemEvent.SELECTED));
				}
			}
		}
 	}
}
