/*
 * Container that holds one ModellerView GUI in a GridBagLayout and places command selector GUIs
 * inside that GUI. A selector that arrives before the modeller view is kept in selectorView1, then
 * selectorView2, and attached when the modeller view is added. Once the modeller view is present,
 * selectors are added to its GUI directly. Views of any other type are ignored.
 */
package com.lanvebex.catweb.catlet.view;

import com.lanvebex.catweb.base.catlet.command.CommandSelectorView;
import com.lanvebex.catweb.base.catlet.view.ViewInterface;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

public class ModellerContainer extends Container
{
    private ModellerView modellerView;
    private ViewInterface selectorView1, selectorView2;
    private GridBagLayout gblayout = new GridBagLayout();
    private GridBagConstraints gbconstraint = new GridBagConstraints();

    public ModellerContainer()
    {
        setLayout(gblayout);
    }

    /**
     * Visibility is passed on to the modeller view's GUI, which is a separate component.
     */
    public void setVisible(boolean b)
    {
        super.setVisible(b);
        if(modellerView != null)
            modellerView.getGUI().setVisible(b);
    }

    public void addViews(ViewInterface view)
            
    {
        if(view instanceof ModellerView)
        {
            Component c = view.getGUI();
            gbconstraint.gridx = 0;
            gbconstraint.gridy = 0;
            gbconstraint.weightx = 0.0D;
            gbconstraint.weighty = 1.0D;
            // 11 is GridBagConstraints.NORTH, so the GUI is pinned to the top of its cell.
            gbconstraint.anchor = 11;
            gblayout.setConstraints(c, gbconstraint);
            add(c);
            modellerView = (ModellerView) view;
            if(selectorView1 != null)
                ((Container) c).add(selectorView1.getGUI());
            if(selectorView2 != null)
                ((Container) c).add(selectorView2.getGUI());
        } else
        if(view instanceof CommandSelectorView)
        {
            // A third selector buffered before the modeller view replaces the one held in
            // selectorView2.
            if(modellerView != null)
                ((Container) modellerView.getGUI()).add(view.getGUI());
            else
            if(selectorView1 == null)
                selectorView1 = view;
            else
                selectorView2 = view;
        } else
        {
            // Returns before validate, since nothing was added.
            return;
        }
        validate();
    }

    public void removeViews(ViewInterface view)
    {
        // Removing a selector takes its GUI out of the modeller GUI only; buffered selectorView1
        // and selectorView2 keep their values.
        if(view != null && view.getGUI() != null)
            if(view instanceof ModellerView)
            {
                remove(view.getGUI());
                modellerView = null;
            } else
            if((view instanceof CommandSelectorView) && modellerView != null &&
            modellerView.getGUI() != null)
                ((Container) modellerView.getGUI()).remove(view.getGUI());
        validate();
    }

    public void setBackground(Color c)
    {
        super.setBackground(c);
        repaint();
        // The colour reaches the child only when exactly one component is present.
        if(getComponentCount() == 1)
            getComponent(0).setBackground(c);
    }
}
