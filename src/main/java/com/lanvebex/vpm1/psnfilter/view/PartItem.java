package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.vpm1.psnfilter.model.Part;

import java.awt.GridBagConstraints;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

//-------------------------------------------
// CLASS PROPERTIES

public class PartItem
    extends ListItem
{
    //-------------------------------------------
    // INSTANCE PROPERTIES

    protected Part _part;   // The Part attached with this item
  	protected JLabel _label;

    //-------------------------------------------
    // PUBLIC PROPERTIES

    // Constructor, take a part as argument
    public PartItem(Part part)
    {
        super(false);
        _part = part;
        _label = new JLabel(_part.getName());
      }

    // Inherited methods

    // New addToPane implementation that handles two columns
    public void addToPane(JPanel itemPane, int line, ActionListener action)
    {
        // An item is added to a pane only once; later calls are ignored.
        if (_pane != null)
            return;

        _pane = itemPane;

        GridBagConstraints c = new GridBagConstraints();
        c.gridx = 0;
        c.gridy = line;
        c.weightx = 0;
        c.anchor = GridBagConstraints.CENTER;
        // Column 0 holds the remove button and column 1 the part name; only the name takes extra
        // width.
        addComponentToPane(_removeButton, c);

        c.gridx += 1;
        c.weightx = 1.0;
        c.anchor = GridBagConstraints.WEST;
        addComponentToPane(_label, c);

        activate(action);
    }

    // This item is always created filled
    public boolean isFilled()
    {
        // A PartItem is built from a Part, so there is never an empty field to check.
        return true;
    }

    // Enable the Item's widgets
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);         // Super call for the remove button
        _label.setEnabled(enabled);        // Activate the part name
    }

    // Encode the part into the given element
    public void encode(Document parentDoc, Element namedParent)
    {
        // The document argument is not used; the Part writes itself into namedParent.
        _part.encode(namedParent);
    }
}
