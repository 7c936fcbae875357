/*
 * Panel of mutually exclusive checkboxes built from a Vector of label strings. They are laid out
 * in one row or one column, and the selected label is read back as text.
 */
package com.lanvebex.catweb.misc.panel;

import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.GridLayout;
import java.awt.Panel;
import java.util.Vector;

public class CheckArea extends Panel
{
    Vector lCheckbox;
    private CheckboxGroup cgroup= new CheckboxGroup();
    //Constantes d'orientations
    public static final int C_HORIZONTAL=1;
    public static final int C_VERTICAL=2;
  

    public CheckArea( Vector choices , int selected)
    {
        this(choices, 0, selected);
    }
    
    
    public CheckArea( Vector choices, int orientation, int selected)
    {
        int nCb=choices.size();

        lCheckbox= new Vector(nCb);

        // Only C_HORIZONTAL gives a single row; any other value, including the 0 passed by the
        // two-argument constructor, gives a column.
        if(orientation==C_HORIZONTAL)
            setLayout(new GridLayout(1,nCb));
        else
            setLayout(new GridLayout(nCb,1));

        Checkbox tempcb;

        for(int icb=0;icb<nCb;icb++)
        {
            tempcb=new Checkbox((String)choices.elementAt(icb), cgroup, (icb==selected));
            lCheckbox.addElement(tempcb);
            add(tempcb);
        }
    }

    public String getText()
    {
    // Needs a box to be selected; a selected index outside 0..size-1 leaves none checked at
    // construction.
    return cgroup.getSelectedCheckbox().getLabel();
    }


}
