/*
 * Property editor for a ModifRenderer, built from a font editor, a color editor and an underline
 * checkbox that together hold a font, a color and an underline flag. Any change in these three
 * parts calls the inherited no-argument firePropertyChange. getValue builds a new ModifRenderer
 * from their current state on each call. setValue pushes a ModifRenderer back into the parts and
 * ignores any other value, and paintValue draws a sample string in the chosen font and color,
 * underlined when the flag is set.
 */
package com.lanvebex.vpm.product.catlet.beans;

import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.beans.PropertyEditorPanel;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.product.catlet.view.ModifRenderer;

import java.awt.BorderLayout;
import java.awt.Checkbox;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.MissingResourceException;

import javax.swing.JSeparator;
import javax.swing.SwingUtilities;

public class VisualModifEditor extends PropertyEditorPanel implements ItemListener,PropertyChangeListener
{
    
    private String mySampleString;
    private VMFontEditor myFontEdt;
    private VMColorEditor myColorEdt;
    private Checkbox myUnderline;
    
    public VisualModifEditor()
    {
        super();
        String sUnderline=null;
        
        										// Chargement des informations de langue
       	try 
		{
		 	// Both texts come from the instance editor bundle; if a key is missing, the key is
		 	// printed and both fall back to built-in English text.
		 	mySampleString =VpmLanguage.VPMInstanceEditorRB.getString("ModifSample.DialogItem");
		 	sUnderline = VpmLanguage.VPMInstanceEditorRB.getString("Underline.DialogItem");
		}
		catch (MissingResourceException res_ex) 
        {
			System.out.println(" Missing Key : "+res_ex.getKey()+"  - "+res_ex.toString()+"-");
			mySampleString = "Modification ...";
			sUnderline = "Underline";
		}
        myFontEdt = new VMFontEditor();
        // The color editor is shown beside the font editor, and its changes are passed on like
        // font changes.
        myColorEdt = new VMColorEditor();

        myUnderline = new Checkbox(sUnderline,false);
        
        // The editor relies on both child editors and the checkbox reporting their changes to it
        // before it fires its own.
        myFontEdt.addPropertyChangeListener(this);
        myColorEdt.addPropertyChangeListener(this);
        myUnderline.addItemListener(this);
        
        this.setLayout(new BorderLayout(10,20));
        this.add(myFontEdt,BorderLayout.WEST);
        this.add(new JSeparator(JSeparator.VERTICAL),BorderLayout.CENTER);
        this.add(myColorEdt,BorderLayout.EAST);
        this.add(myUnderline,BorderLayout.SOUTH);
        
        this.validate();
    }

    public void itemStateChanged(ItemEvent e) {
        firePropertyChange();
    }
    
    public void propertyChange(PropertyChangeEvent evt) {
        firePropertyChange();
    }
    
	
    public void setValue(Object value)
    {
        // Values of any other type are ignored and leave the parts unchanged.
        if (!(value instanceof ModifRenderer)) return;
        ModifRenderer modif = (ModifRenderer)value;
        myFontEdt.setFont(modif.getFont());
        myColorEdt.setColor(modif.getColor());
        myUnderline.setState(modif.isUnderline());
    }

    public void paintValue(Graphics gfx,Rectangle box)
    {
        // The whole box is cleared with the portal background color before the sample is drawn.
        gfx.setColor(PortalColors.getColor("Swing.Background"));
        gfx.fillRect(box.x,box.y,box.width,box.height);
        gfx.setColor(myColorEdt.getColor());
        gfx.setFont(myFontEdt.getCurrentFont());
        // With underline the baseline is 10 and the line sits at 10 plus the font's descent across
        // the string's width, so a descent of 3 and a width of 80 give a line from (7,13) to
        // (87,13); without it the baseline is 15.
        if (myUnderline.getState() == true) {
            gfx.drawString(mySampleString,7,10);
            int ybase = gfx.getFontMetrics(gfx.getFont()).getDescent();
            gfx.drawLine(7,10+ybase,7+SwingUtilities.computeStringWidth(gfx.getFontMetrics(gfx.getFont()),mySampleString),10+ybase);
        }
        else {
            gfx.drawString(mySampleString,7,15);
        }
    }

    public Object getValue()
    {
        // A new object is built on each call from the parts' current state.
        return new ModifRenderer(myFontEdt.getCurrentFont(),myColorEdt.getColor(),myUnderline.getState());
    }

    public Component getCustomEditor()
    {
        // The panel itself is the custom editor, so callers show this same instance.
        return this;
    }

    public boolean supportsCustomEditor()
    {
        return true;
    }

    public boolean isPaintable()
    {
        // Returning true makes callers draw the value through paintValue.
        return true;
    }

}
