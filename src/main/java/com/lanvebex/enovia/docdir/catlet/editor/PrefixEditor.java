package com.lanvebex.enovia.docdir.catlet.editor;

import com.lanvebex.enovia.util.EnoviaLanguage;

import java.awt.Choice;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Property editor panel for prefix view choice.
 */
public class PrefixEditor extends PropertyEditorPanel implements ItemListener {

    private Label lblView;
    private Choice lstView = new Choice();

    /**
     * Slot 0 holds the current prefix; all slots, slot 0 first, fill the choice list.
     */
    private String[] displayStrArray;

    public PrefixEditor() {
        lstView.setBackground(Color.white);
        lstView.setForeground(Color.black);
	
		String strleblView = EnoviaLanguage.DocumentDirectorRB.getString("CreatePrefix");

		lblView = new Label(strleblView);

        Panel panel = new Panel();
        panel.setLayout(new GridLayout(0, 2, 0, 0));
        panel.add(lblView);
        panel.add(lstView);

        setLayout(new GridLayout(0, 1, 0, 0));
        add(panel);
        validate();

        // Registered after layout, so filling the list in setViewStr is what later drives item
        // events.
        lstView.addItemListener(this);

        // getValue returns displayStrArray itself, so it stays null until setValue supplies an
        // array.
        displayStrArray = (String[]) getValue();
    }

    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() instanceof Choice) {
            Choice choice = (Choice) e.getSource();

            if (choice.equals(lstView)) {
                //Put the item first on the current prefix list
                displayStrArray[0] = lstView.getSelectedItem();

                //Maintain the list of all the other items in their current order
                int shft = 0;
                // Items A, B, C with B selected give [0]=B, [1]=A, [2]=C.
                for (int j = 0; j < lstView.getItemCount(); j++) {
                    if (lstView.getSelectedIndex() != j) {
                        //Maintain the list of all the other items in their current
                        //order
                        displayStrArray[shft + 1] = lstView.getItem(j);
                        shft++;
                    }
                }
            }

            // Fires for any Choice source, not only lstView.
            firePropertyChange();
        }
    }

    public void setViewStr(String[] str) {
        // The caller's array is kept without copying, so later selections write into it.
        displayStrArray = str;

        lstView.removeAll();

        // Slot 0 comes first, so the current prefix is listed and selected initially.
        for (int i = 0; i < str.length; i++) {
            lstView.add(str[i]);
        }

        validate();
    }

    public String[] getCurrentView() {
        return displayStrArray;
    }

    /**
     * Supports the PropertyEditorSupport.setValue() method (custom PropertyEditor)
     */
    public void setValue(Object object) {
        // Only a String[] is accepted; anything else, null included, changes nothing.
        if (!(object instanceof String[]))
            return;
        this.setViewStr((String[]) object);
    }

    public void paintValue(Graphics g, Rectangle rect) {
        g.setColor(new Color(230, 230, 230));
        g.fillRect(rect.x, rect.y, rect.width, rect.height);
        g.setColor(Color.black);
        // Needs a non-null array with at least one element.
        g.drawString(displayStrArray[0], 7, 20);
    }

    public Object getValue() {
        return getCurrentView();
    }

    public Component getCustomEditor() {
        return this;
    }

    public boolean supportsCustomEditor() {
        return true;
    }

    public boolean isPaintable() {
        return true;
    }

}
