/*
 * Edits an integer expand mode through a panel with two TRUE/FALSE combos, one for tech packs and
 * one for documents, and four checkboxes in two titled groups. setValue stores the int and fires a
 * property change. paintValue draws a one-line summary and pushes the stored int back into the
 * combos and checkboxes. The inner listener turns each user change back into an int and either
 * fires a change or calls setValue. The int's magnitude carries the option bits, and its sign
 * carries whether documents are on.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.catweb.portalDesktop.catlet.view.CATletPropertyDialog;
import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ExpandDocEditor extends PropertyEditorPanel
{
	// mymode packs the expand options as bits: 1 representation,
	// 2 documentation, 4 instance, 8 reference, 16 tech packs.
	// A negative value means the expand is done without documents.
	private int mymode;

	private JCheckBox Rep;
	private JCheckBox Doc;
	private JCheckBox Ref;
	private JCheckBox Inst;

	private StringBuffer mytext;

	private JPanel myOptionRef;
	private JPanel typeDocPanel;

	private JComboBox withDocCombo = null;
	private JComboBox withTPCombo = null;

	/**
	 * Localized labels that serve both as the combo entries and as the values the listener and
	 * paintValue compare against; CHOICES puts TRUE first, so each combo starts on TRUE.
	 */
	private static final String TRUE 	= VpmLanguage.VPMProductEditorRB.getString("True");
	private static final String FALSE 	= VpmLanguage.VPMProductEditorRB.getString("False");

	private String withTechPacks = VpmLanguage.VPMProductEditorRB.getString("expandWithTechPacks");
	private String withDocs      = VpmLanguage.VPMProductEditorRB.getString("expandWithDocs");

	private static final String[] CHOICES =
	{
		TRUE, FALSE
	};

	/**
	 * One listener is shared by all four checkboxes and both combos, and actionPerformed tells
	 * them apart by event source.
	 */
	private myAdapter myListener = null;

	public ExpandDocEditor()
	{
		super();
		setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

		myListener = new myAdapter();

		// create the JLabels and JComboBox
		// ----------
		JLabel withTP  = new JLabel(withTechPacks);
		JLabel withDoc = new JLabel(withDocs);
		JLabel l1 = new JLabel(" ");
		JLabel l2 = new JLabel(" ");

		withDocCombo = new JComboBox(CHOICES);
		withTPCombo = new JComboBox(CHOICES);

		// create the panel which contains the two JLabels and the two JComboBox
		// ----------
		JPanel cp = new JPanel();
		cp.setLayout(new GridLayout(2, 2));
		cp.add(withTP);
		cp.add(withTPCombo);
		cp.add(withDoc);
		cp.add(withDocCombo);

		withDocCombo.addActionListener(myListener);
		withTPCombo.addActionListener(myListener);

		// create first JPanel for relationType (REP & DOC)
		typeDocPanel = new JPanel();
		typeDocPanel.setBorder(
		    BorderFactory.createTitledBorder(
		        VpmLanguage.VPMProductEditorRB.getString(
		            "settings.relationType")));
		typeDocPanel.setLayout(new BoxLayout(typeDocPanel, BoxLayout.X_AXIS));

		// The REP CheckBox
		// ----------------------------
		Rep = new JCheckBox(
		    VpmLanguage.VPMProductEditorRB.getString(
		        "settings.relationType.representation"),
		    true);

		// The DOC CheckBox
		// ----------------------------
		Doc = new JCheckBox(
		    VpmLanguage.VPMProductEditorRB.getString(
		        "settings.relationType.documentation"),
		    true);

		typeDocPanel.add(Box.createHorizontalStrut(20));
		typeDocPanel.add(Rep);
		typeDocPanel.add(Box.createHorizontalStrut(20));
		typeDocPanel.add(Doc);

		Rep.addActionListener(myListener);
		Doc.addActionListener(myListener);

		// used to have a good resize (if one resize techpack by clicking on
		// checkbox)
		int maxSize;
		// Width of the Rep column including the 20-pixel strut before Doc, used below to line Inst
		// up under Doc.
		maxSize = Rep.getPreferredSize().width + 20;

		// create the  second JPanel for fatherType (REF & INSTANCE)
		myOptionRef = new JPanel();
		myOptionRef.setLayout(new BoxLayout(myOptionRef, BoxLayout.X_AXIS));
		myOptionRef.setBorder(
		    BorderFactory.createTitledBorder(
		        VpmLanguage.VPMProductEditorRB.getString(
		            "settings.fatherType")));
		//...Check if the effect (at instance level) should be propagated...!
		Ref = new JCheckBox(
		    VpmLanguage.VPMProductEditorRB
		        .getString("settings.fatherType.reference"),
		    true);
		Inst = new JCheckBox(
		    VpmLanguage.VPMProductEditorRB
		        .getString("settings.fatherType.instance"),
		    true);

		// this is ugly I know but this is the only way I found to have good
		// initial layout.
		// First one spaces the REF from the left side, 
		// then compute a delta between father "cp" and "Ref" to add by using
		// second Strut.
		// Inst is then out of box, only way to get it is to resize...!
		myOptionRef.add(Box.createHorizontalStrut(20));
		myOptionRef.add(Ref);
		// Example: if Rep is 90 px wide and Ref 70 px, maxSize is 110 and delta is 40, so Inst
		// starts at 20+70+40 = 130, the same x as Doc (20+90+20).
		int delta = maxSize - (Ref.getPreferredSize().width);

		// Add delta betwwen REF & INST.
		myOptionRef.add(Box.createHorizontalStrut(delta));

		// Inst is out the box but needed...!
		myOptionRef.add(Inst);

		// add the relative listeners
		Ref.addActionListener(myListener);
		Inst.addActionListener(myListener);

		//	 add the components to the properties panel (this)
		//	 ---------

		//...Set the first panel after another!...
		setLayout(new BorderLayout());
		// Replaces the BoxLayout set at the top of the constructor: the combos go on top and the
		// two checkbox groups below.
		add(cp, BorderLayout.NORTH);

		JPanel left1 = new JPanel();
		left1.setLayout(new GridLayout(2, 1));
		left1.add(typeDocPanel);
		left1.add(myOptionRef);

		JPanel left2 = new JPanel();
		left2.setLayout(new BorderLayout());
		// The blank labels act as fixed side padding whose width comes from the length of their
		// space text.
		left2.add(new JLabel("          "), BorderLayout.WEST);
		left2.add(
		    new JLabel(
		        "                                                              "),
		    BorderLayout.EAST);
		left2.add(left1, BorderLayout.CENTER);

		add(left2, BorderLayout.SOUTH);
	}

	// ---------------------------------------------------------
	public boolean isPaintable()
	// ---------------------------------------------------------
	{
		// Together with supportsCustomEditor and getCustomEditor, this makes the host draw a
		// compact view through paintValue and use this panel itself as the full editor.
		return true;
	}

	// ---------------------------------------------------------
	public boolean supportsCustomEditor()
	// ---------------------------------------------------------
	{
		return true;
	}

	// ---------------------------------------------------------
	public Component getCustomEditor()
	// ---------------------------------------------------------
	{
		return this;
	}

	// ---------------------------------------------------------
	public void paintValue(Graphics gfx, Rectangle box)
	// ---------------------------------------------------------
	{
		FontMetrics fm = gfx.getFontMetrics();
		int ascent = fm.getAscent();
		int descent = fm.getDescent();
		int height = fm.getHeight();

		gfx.setColor(Color.black);
		int mode = mymode;

		System.out.println("LCS current mode is " + mode);

		String andTechPack = VpmLanguage.VPMProductEditorRB.getString("andTechPack");
		String withTechPack = VpmLanguage.VPMProductEditorRB.getString("withTechPack");
		String withoutTechPack = VpmLanguage.VPMProductEditorRB.getString("withoutTechPack");
		
		// A negative mode means documents are off, so the doc combo shows FALSE and all four
		// checkboxes are disabled.
		if (mode < 0)
		{
			// The listener is detached because JComboBox.setSelectedItem fires an ActionEvent when
			// the selection changes, which would make actionPerformed rewrite mymode during
			// painting.
			withDocCombo.removeActionListener(myListener);
			withTPCombo.removeActionListener(myListener);
			withDocCombo.setSelectedItem(FALSE);
			disablePanel();

			String wodoc = VpmLanguage.VPMProductEditorRB.getString("withoutDocument");
			String text;
				
			// A magnitude of 16 or more means the tech-pack bit is set: -27 takes the else branch
			// and selects TRUE, while -11 selects FALSE.
			if (( mode > -16) && ( mode < 16) )
			{
				text = wodoc + " " + andTechPack;
				withTPCombo.setSelectedItem(FALSE);
			} 
			else 
			{	
				text = wodoc + ", " + withTechPack;
				withTPCombo.setSelectedItem(TRUE);
			}		
			
			// Baseline is the box's vertical centre plus half the line height minus descent; e.g.
			// box.y 0, box height 20, font height 14 and descent 3 give y = 10+7-3 = 14.
			gfx.drawString(
			    text,
			    box.x,
			    box.y + (box.height >> 1) + (height >> 1) - descent);

			// Walks up the container chain to the first CATletPropertyDialog and widens it to at
			// least 675 pixels, keeping its height; the other branch repeats the same walk.
			Component parent = getParent();
			while (parent != null)
			{
				if (parent instanceof CATletPropertyDialog)
				{
					Dimension oSize = parent.getSize();
					if (oSize.width < 675)
						oSize.width = 675;
					parent.setSize(oSize);
					parent.resize(oSize);
					break;
				}
				parent = parent.getParent();
			}
			// Only the local copy is negated, so the bit decoding below works on the magnitude
			// while mymode stays negative.
			mode = (-1) * mode;
			withDocCombo.addActionListener(myListener);
			withTPCombo.addActionListener(myListener);
							
		}
		else
		{
			// Same listener guard as the negative branch; here documents are on, so the checkboxes
			// are enabled and the doc combo shows TRUE.
			withDocCombo.removeActionListener(myListener);
			withTPCombo.removeActionListener(myListener);
			withDocCombo.setSelectedItem(TRUE);
			enablePanel();

			String wdoc = VpmLanguage.VPMProductEditorRB.getString("withDocument");
			String text;

			// For a non-negative mode this is just mode < 16, meaning bit 16 is clear.
			if (( mode > -16) && ( mode < 16) )
			{
				text = wdoc + ", " + withoutTechPack;
				withTPCombo.setSelectedItem(FALSE);
			} else {
				text = wdoc + " " + andTechPack;
				withTPCombo.setSelectedItem(TRUE);
			}

			Component parent = getParent();
			while (parent != null)
			{
				if (parent instanceof CATletPropertyDialog)
				{
					Dimension oSize = parent.getSize();
					if (oSize.width < 675)
						oSize.width = 675;
					parent.setSize(oSize);
					parent.resize(oSize);
					break;
				}
				parent = parent.getParent();
			}
			withDocCombo.addActionListener(myListener);
			withTPCombo.addActionListener(myListener);
			gfx.drawString(
			    text,
			    box.x,
			    box.y + (box.height >> 1) + (height >> 1) - descent);	
		}

		
		// Decodes the bits from the top down by subtraction: 27 drops the tech-pack 16 to 11, 11
		// >= 8 sets Ref leaving 3, 3 < 4 clears Inst, 3 >= 2 sets Doc leaving 1, and 1 sets Rep.
		int tmp1 = mode;
		int tmp2 = 0;

		if (tmp1 > 15)
			tmp1 = tmp1 - 16;
		else if (tmp1 < -15)
			tmp1 = tmp1 + 16;

		if (tmp1 >= 8)
		{
			tmp2 = 1;
			tmp1 = tmp1 - 8;
		}

		// JCheckBox.setSelected fires no ActionEvent, so the listener can stay attached while the
		// boxes are set.
		Ref.setSelected(tmp2 == 1 ? true : false);

		tmp2 = 0;

		if (tmp1 >= 4)
		{
			tmp2 = 1;
			tmp1 = tmp1 - 4;
		}

		Inst.setSelected(tmp2 == 1 ? true : false);

		tmp2 = 0;

		if (tmp1 >= 2)
		{
			tmp2 = 1;
			tmp1 = tmp1 - 2;
		}

		Doc.setSelected(tmp2 == 1 ? true : false);

		tmp2 = 0;

		if (tmp1 >= 1)
		{
			tmp2 = 1;
			tmp1 = tmp1 - 1;
		}

		Rep.setSelected(tmp2 == 1 ? true : false);
		
		
	}

	// ---------------------------------------------------------
	public void setValue(Object value)
	// ---------------------------------------------------------
	{
		// The value must be an Integer, and null or another type throws; only paintValue copies
		// the stored int into the widgets.
		mymode = ((Integer) value).intValue();
		System.out.println("LCS setting value " + mymode);
		firePropertyChange();
	}

	// ---------------------------------------------------------
	public Object getValue()
	// ---------------------------------------------------------
	{
		System.out.println("LCS getting value " + mymode);
		return new Integer(mymode);
	}

	// ---------------------------------------------------------
	private void enablePanel()
	// ---------------------------------------------------------
	{
		Ref.setEnabled(true);
		Inst.setEnabled(true);
		Doc.setEnabled(true);
		Rep.setEnabled(true);
	}

	// ---------------------------------------------------------
	private void disablePanel()
	// ---------------------------------------------------------
	{
		Ref.setEnabled(false);
		Inst.setEnabled(false);
		Doc.setEnabled(false);
		Rep.setEnabled(false);
	}

	// ---------------------------------------------------------
	class myAdapter implements ActionListener
	// ---------------------------------------------------------
	{
		/**
		 * Tech-pack combo events toggle bit 16 in place, a documents FALSE flips only the sign,
		 * and every other event rebuilds the mode from the widgets as a non-negative value.
		 */
		public void actionPerformed(ActionEvent e)
		{
			int mode = 0;

			// User shouldn't desactivate both DOC & REP
			if (e.getSource() == Rep)
				if (!Doc.isSelected())
					Rep.setSelected(true);
			if (e.getSource() == Doc)
				if (!Rep.isSelected())
					Doc.setSelected(true);

			// Just like previous User shouldn't desactivate both REF & INST
			if (e.getSource() == Ref)
				if (!Inst.isSelected())
					Ref.setSelected(true);
			if (e.getSource() == Inst)
				if (!Ref.isSelected())
					Inst.setSelected(true);
			// first branch is when techPack filter has changed to False

			if (	( e.getSource() == withTPCombo )
					&&	( ((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(FALSE) ) ) 
			{
				// Clears bit 16 on either sign: 27 becomes 11 and -27 becomes -11, while a
				// magnitude already below 16 is left alone.
				if (	mymode > 15  )
					mymode = mymode - 16;
				else if (	mymode < -15  )
					mymode = mymode + 16;
				// Returns without re-reading the checkboxes, so the other bits are kept as they
				// were.
				firePropertyChange();
				return;
			}
			else if (	( e.getSource() == withTPCombo )
					&&	( ((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(TRUE) ) )
			{
				// Adds bit 16 and keeps the sign: 11 becomes 27 and -11 becomes -27.
				if (	( mymode < 16 ) && ( mymode >= 0 ) )
					mymode = mymode + 16;
				else if (	( mymode < 0 ) && ( mymode > -16 ) )
					mymode = mymode - 16;
				firePropertyChange();
				return;
			}
			// second branch is when Document filter has changed to False
			else if (	( e.getSource() == withDocCombo )
					&&	( ((String)withDocCombo.getSelectedItem()).equalsIgnoreCase(FALSE) ) )
			{
				disablePanel();
				// Makes the mode negative whatever its current sign while keeping its bits, e.g.
				// 27 becomes -27.
				mymode = -Math.abs(mymode);
				setValue(new Integer(mymode));
				return;
			}
			else if (	( e.getSource() == withDocCombo )
					&&	( ((String)withDocCombo.getSelectedItem()).equalsIgnoreCase(TRUE) ) )
			{
				// There is no return here: turning documents on falls through to the rebuild
				// below, which yields a non-negative mode.
				enablePanel();
			}

			// the last branch is when Document and TechPack are True (the more used)
			
			if (Rep.isSelected())
				mode = mode + 1;
			if (Doc.isSelected())
				mode = mode + 2;
			if (Inst.isSelected())
				mode = mode + 4;
			if (Ref.isSelected())
				mode = mode + 8;
			
			if ( (((String)withTPCombo.getSelectedItem()).equalsIgnoreCase(TRUE)) )
				mode = mode + 16;

			// Example: Rep, Doc and Ref checked with tech packs TRUE gives 1+2+8+16 = 27.
			mymode = mode;
			setValue(new Integer(mymode));
		}
	}
}
