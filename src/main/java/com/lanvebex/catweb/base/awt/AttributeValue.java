package com.lanvebex.catweb.base.awt;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

/**
 * This class defines widgets which displays an attribute value.
 */
public class AttributeValue extends Panel implements ActionListener
{
    /**
     * The "first" card holds one value; the "second" card holds the BETWEEN lower and upper bounds
     * side by side.
     */
    protected BasicAttributeValue sAVC = null;

    protected BasicAttributeValue betweenInfValue = null;

    protected BasicAttributeValue betweenSupValue = null;

    protected CardLayout which = null;             

    protected String actuel = null;


    private Vector actionListeners=new Vector();
    /**
     * Constructor.
     * Constructs a new AttributeValue with 2 widgets: one or two BasicAttributeValue.
     */
    public AttributeValue() 
    {
        super();

        which = new CardLayout();
        setLayout(which);

        sAVC = new BasicAttributeValue();
        sAVC.setAuthorizedAsHelp(false);
        sAVC.setForeground(Color.black);
        sAVC.setBackground(Color.white);
        // Only the single-value widget forwards actions; the BETWEEN widgets have no listener.
        sAVC.addActionListener(this);
        add(sAVC, "first");

        betweenInfValue = new BasicAttributeValue();
        betweenInfValue.setForeground(Color.black);
        betweenInfValue.setBackground(Color.white);
        betweenSupValue = new BasicAttributeValue();
        betweenSupValue.setForeground(Color.black);
        betweenSupValue.setBackground(Color.white);

        Panel p = new Panel(new GridLayout(1, 2));
        p.add(betweenInfValue);
        p.add(betweenSupValue);
        add(p, "second");
        actuel="first";
        which.show(this,actuel);
    }

    /**
     * authorizes the help button display
     */
    public void setAuthorizedAsHelp(boolean iVal)
    {
        sAVC.setAuthorizedAsHelp(iVal);
        betweenInfValue.setAuthorizedAsHelp(iVal);
        betweenSupValue.setAuthorizedAsHelp(iVal);
    }

    /**
     * Initializes the values with the "STRING" data type and no current value.
     * See QueryWorkbenchVal and QueryWorkbenchSVal
     * @param operator : the operator set in the upper combo (BETWEEN, ...)
     * @param Values : list of the values defined by the information server
     * @param valuesUI : user's user interface of the list you want to display
     */
    public void initValues(String operator, String[] Values, String[] valuesUI)
    {
        initValues("STRING", operator, null, Values, valuesUI);
    }
    
    /**
     * Defines the displayed data type. (interger, date, real, ...)
     * See QueryWorkbenchVal and QueryWorkbenchSVal
     * @param synelementaryType : the displayed data type
     * @param operator : the operator set in the upper combo (BETWEEN, ...)
     * @param value : the current value ("inf:sup" for BETWEEN)
     * @param Values : list of the values defined by the information server
     * @param valuesUI : user's user interface of the list you want to display
     */
    public void initValues(String synelementaryType, String operator, String value, String[] Values, String[] valuesUI)
    {
        // operator must be non-null; only an exact "BETWEEN" selects the two-value card.
        if (operator.equals("BETWEEN"))
        {
            String[] opVals = extractOperands(value);
            betweenInfValue.initValues(synelementaryType, opVals[0], Values, valuesUI);
            betweenSupValue.initValues(synelementaryType, opVals[1], Values, valuesUI);
            actuel = "second";
        } else
        {
            sAVC.initValues(synelementaryType, value, Values, valuesUI);
            actuel = "first";
        }
        which.show(this, actuel);
    }



    /**
     * Returns the value selected by the user.
     *
     */
    public String getSelectedItem()
    {
        String itemSelected = "";

        // In BETWEEN mode the result is "inf:sup", the same form extractOperands splits.
        if (actuel.equals("first")) itemSelected = sAVC.getSelectedItem();
        else if (actuel.equals("second")) itemSelected = betweenInfValue.getSelectedItem() + ":" + betweenSupValue.getSelectedItem();

        return itemSelected;
    }

	/**
     * Registers the specified listener to receive action events from the
     * combo box.
	 *
     * Adds the specified ActionListener to the list of registered
     * listeners
     *
     * @param listener the ActionListener to add
     */
    public synchronized void addActionListener(ActionListener listener) 
    {
        if ((listener != null) && !actionListeners.contains(listener))
            actionListeners.addElement(listener);
    }

    /**
     * Removes the specified ActionListener from the list of registered
     * listeners, if it is currently in the list. No exception is thrown
     * if the specified listener was not registered.
     *
     * @param listener the ActionListener to remove
     */        
    public synchronized void removeActionListener(ActionListener listener) 
    {
        if (listener != null)
            actionListeners.removeElement(listener);
    }
 
	/**
     * notice when an the ActionEvent occurs
     * The ActionEvent is fired to all ActionListeners.
	 *
     * @param event an ActionEvent
     */
    public void actionPerformed(ActionEvent event) 
    {
        fireActionEvent(event);
    }
	
    
	/**
     * Splits a value of the form "inf:sup" into its two operands
     * @param opValue the value to split
     * @return : the two operands (both equal when there is no ':')
     */
    private String[] extractOperands(String opValue)
    {
        // Splits at the first ':' only. Example: "1:5" gives {"1","5"}, "7" gives {"7","7"}, null
        // gives {"",""}.
        String[] opValues = new String[2];

        if (opValue == null)
        {
            opValues[0] = "";
            opValues[1] = opValues[0];
            return opValues;
        } else
        {
            int ind = 0;
            ind = opValue.indexOf(":");
            if (ind == -1) opValues[0] = opValue;
            else opValues[0] = opValue.substring(0, ind);
            opValues[1] = opValues[0];

            if (ind != -1) opValues[1] = opValue.substring(ind + 1);
        }      
        return opValues;
    }
	
    
	/**
     * Fires an ActionEvent to all registered ActionListeners when the value 
     * of a the combo called sAVC changes.
     *
     * @param event the ActionEvent received from the input 
     */
    private void fireActionEvent(ActionEvent event) 
    {
        // A copy is iterated so listeners may add or remove themselves during dispatch.
        Vector targets = (Vector)actionListeners.clone();
        // The event is re-issued with this panel as source. The second argument is the event id,
        // and it is filled with the incoming modifiers.
        ActionEvent e = new ActionEvent(this, event.getModifiers(), event.getActionCommand());
        
        for (int i = 0; i < targets.size(); i++) 
            ((ActionListener)targets.elementAt(i)).actionPerformed(e);
    }
}
