package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.base.util.VpmLanguage;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JViewport;
import javax.swing.SwingConstants;

/**
 * ChangeStatusPanel : Panel for change state.
 * 
 * This class is called while you do a change of state, firstly the panel is being displayed
 * to ask the user which kind of change of state to choose \(for example : freeze or approve
 * for a revision control to released).
 */
public class ChangeStatusPanel extends OKCancelCommandDialog
{
    Hashtable listAction = new Hashtable(2);
    ChangeStatusPanel.RadioListener myListener = new ChangeStatusPanel.RadioListener();
    Hashtable m_listOfStatus = null ;
    Vector lstRadioButton;

    /** Constructor */
    public ChangeStatusPanel(Component f, String title, String[] list)
    {
		super(f, title);
		init(list);
    }

    /** Initialization of the dialog content. */
    private void init(String[] liste_status_suivants)
    {
		Vector lstData = new Vector(1);
		if(liste_status_suivants != null && liste_status_suivants.length > 0)
	    	lstData.addElement(liste_status_suivants);

    	if (lstData.size()>0)
      	{
	    	lstRadioButton = new Vector(10) ;
    		// The literal "null" marks no title; line 575 compares by reference, so only this
    		// literal skips the header.
    		String nam = "null" ; // no title
    		String[] str = (String[]) lstData.elementAt(0) ;
    		getContentPane().add("Center", initializePanel(nam, str)) ;
      	}
    }

    /** Construction of the GUI. */
    private JScrollPane initializePanel(String name, String[] str)
    {
		int size = str.length ;
		ButtonGroup bg = new ButtonGroup() ;
		JPanel rb = new JPanel() ;
		BoxLayout layout = new BoxLayout(rb, BoxLayout.Y_AXIS) ;
		rb.setLayout(layout) ;
        m_listOfStatus = new Hashtable();

		for (int j = 0 ; j < size ; ++j)
     	{
	    	JRadioButton radioButton;
	    	//default value, if it fails, in catch block
            String  nlsStatus = null;
	    	try
	   		{
                // Display text maps back to the raw status; on a missing bundle entry the raw
                // status stands as both key and text.
                nlsStatus = VpmLanguage.VPMSheetEditorRB.getString(str[j]+".Transition");
                m_listOfStatus.put(nlsStatus, str[j]); 
	    	}
	    	catch(MissingResourceException e)
	    	{ 
				System.out.println("Warninig, ChangeStatusPanel::initializePanel() MissingReourceBundle");
				System.out.println(str[j]);
				nlsStatus = str[j];
				m_listOfStatus.put(str[j], str[j]); 
	    	}
	    
	    	radioButton= new JRadioButton(nlsStatus);
	    	lstRadioButton.addElement(radioButton);
	    	radioButton.setActionCommand(name) ;
	    	radioButton.addActionListener(myListener) ;

			// Selects the first transition before the listener can be fired by the user, so a
			// choice is always recorded.
			if (j == 0) radioButton.doClick() ;
	  		bg.add(radioButton) ;
	  		rb.add(radioButton) ;
		}

		JScrollPane jsc = new JScrollPane(rb) ;
		jsc.setPreferredSize(new Dimension(200,80)) ;

		if (name != "null")
		{
	    	JViewport jv = new JViewport() ;
	    	JLabel lab = new JLabel(name, SwingConstants.CENTER) ;
	    	jv.add(lab) ;
	    	jsc.setColumnHeader(jv) ;
		}
	
		return jsc ;
    }

    class RadioListener implements ActionListener                
    {
	public void actionPerformed(ActionEvent e)  
	{
	    // Every button shares one action command, so the map holds one entry that is overwritten
	    // by the latest click.
	    listAction.put(e.getActionCommand(), ((JRadioButton)e.getSource()).getText());
	    OKButton.setEnabled(true);
	}
    }

	/** Give the next status which has been chosen.
	 * @return next status
	 */
	public String getSelectedTransition() 
    {
		String keyValue = null;
		String nextStatus = null;

		// The loop keeps the last entry; with a single shared key that is the current choice.
		Enumeration listEnumerations = listAction.keys();
		while (listEnumerations.hasMoreElements())
		{
	    	keyValue = (String) listEnumerations.nextElement();
	    	nextStatus = (String) listAction.get(keyValue);
		}
		// Returns null if no button was ever clicked, e.g. for an empty or null status list.
		return nextStatus == null ? null : (String) m_listOfStatus.get(nextStatus);
    }
}
