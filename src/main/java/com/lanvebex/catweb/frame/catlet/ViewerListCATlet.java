/*
 * Builds a Swing list of the viewer-group CATlets in the application model, each item a JLabel
 * carrying a label, an optional icon and its CATlet URL as a client property. The constructor
 * filters and compacts the model's info array, then keeps only entries whose group equals
 * CATletInfo.ViewerCATlet. A double-click release turns each selected item's URL into a PortalURL
 * and passes it to every listener registered through addPortalURLListener.
 */
package com.lanvebex.catweb.frame.catlet;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.WebTreeInterface;
import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.event.PortalURLEvent;
import com.lanvebex.catweb.base.net.url.event.PortalURLListener;
import com.lanvebex.catweb.base.swing.LabelCellRenderer;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.model.CATletInfo;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.awt.StatusBar;

import java.awt.Image;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListModel;

public class ViewerListCATlet extends JCATlet implements MouseListener, WebTreeInterface {

    /**
     * Holds the JLabel items built in the constructor; mouseReleased casts its model elements back
     * to JLabel.
     */
    private JList viewerList;
    
    
    public ViewerListCATlet() {

    	CATletInfo [] cATletInfoList = ApplicationController.getInstance().getApplicationModel().getCATletInfoList();
    	
        viewerList = new JList();
        
        
        CATletInfo[] myCATletInfo = null;
        // With OdtParam set, kept entries are packed at the front and the rest stay null; for
        // example, 5 infos with one excluded leave slot 4 null.
        if (System.getProperty("OdtParam") != null) {
        	// Test CATlets are left out when OdtParam is set
        	int count = 0;
        	myCATletInfo = new CATletInfo[cATletInfoList.length];
        	for (int i=0; i<cATletInfoList.length; i++) {
				if (!(cATletInfoList[i].getClassname()).equals("com.lanvebex.catjdialog.catjdgtst01.CATJDialogCATlet") && 
					!(cATletInfoList[i].getClassname()).equals("com.lanvebex.catweb.basev4test.catlet.Modeller3DCATlet")) {
					myCATletInfo[count] = cATletInfoList[i];
					count++;
				}
        	}
        	viewerList.setName("ViewerList");
        } else {
        	myCATletInfo = new CATletInfo[cATletInfoList.length];
        	System.arraycopy(cATletInfoList, 0, myCATletInfo, 0, cATletInfoList.length);
        }
        
        // Counts the non-null entries so the final array has no null slots; without OdtParam this
        // equals the model length.
        int catletCount = 0;
        for (int i=0; i<myCATletInfo.length; i++) {
        	if (myCATletInfo[i] != null)
        		catletCount++;
        }
        
        CATletInfo[] catletInfoList = new CATletInfo[catletCount];
        int index = 0;
        for (int i=0; i<myCATletInfo.length; i++) {
        	if (myCATletInfo[i] != null)
        		catletInfoList[index] = myCATletInfo[i];
    		index++;
        }
        
        viewerList.setCellRenderer(new LabelCellRenderer());
    	viewerList.addMouseListener(this);
        
        // Fallback icon, used when an info's own icon path loads as a null image.
        Image catletLogo = ImageLoader.loadImagefromClassRoot("Resources/I_CATlet.gif");
    	ImageLoader.waitForImage(catletLogo);    	

        Vector listData = new Vector();

        for(int i=0;i<catletInfoList.length;i++)
        {
        	// Only the viewer group is listed, even though other groups survived the filtering
        	// above.
        	if (catletInfoList[i].getGroup().compareTo(CATletInfo.ViewerCATlet) == 0) {
				JLabel itemToAdd = new JLabel(catletInfoList[i].getLabel());

				// Items with a null or empty icon path get no icon at all, not the fallback.
				if (catletInfoList[i].getIconPath() != null && catletInfoList[i].getIconPath().compareTo ("") != 0){
	    	    	Image logo = ImageLoader.loadImagefromClassRoot(catletInfoList[i].getIconPath());
					ImageLoader.waitForImage(logo);
                    if(logo == null)
                    	logo = catletLogo;

                    ImageIcon icon = new ImageIcon(logo);
					itemToAdd.setIcon(icon);
				}
				
				// mouseReleased reads this URL back, and an item whose URL is null fires nothing.
				itemToAdd.putClientProperty("CATletURL",catletInfoList[i].getURL());
				listData.addElement(itemToAdd);
        	}
        }
            
        viewerList.setListData(listData);
        add(viewerList);
        
    }
    
    /**
     * Runs on every release but acts only when the click count is 2, firing one event per selected
     * item that has a URL.
     */
    public void mouseReleased(MouseEvent e) {
   		
    		int[] selectedIndex = viewerList.getSelectedIndices();
            
            Vector URLs = new Vector();
            
            for (int i = 0 ; i < selectedIndex.length ; i++) 
            {            
            	ListModel model = viewerList.getModel();
	
	    		JLabel selectedItem = (JLabel) model.getElementAt(selectedIndex[i]);
	    		String value = (String) selectedItem.getClientProperty("CATletURL");
	    		
	    		if (value != null && e.getClickCount()==2)
	    		{
	    			try
				    {
				    	// Each event wraps a one-element PortalURL array, and any exception from
				    	// building the URL or from a listener is swallowed before the loop moves
				    	// on.
				    	PortalURL myPortalURL = new PortalURL(value);
				    	PortalURL[] myPortalURLs = new PortalURL[]	{myPortalURL};
				    	
				    	firePortalURLEvent(
							new PortalURLEvent( this, 
												myPortalURLs,
												0)); 	
				    }
				    catch (Exception ex)
				    {
				    	
				    }
				 }
			}
	}	
    
   public void mousePressed(MouseEvent e)
   {
   	
   }
   
   public void mouseClicked(MouseEvent e)
   {
   	
   }
   
   public void mouseEntered(MouseEvent e)
   {
   	
   }

    public void mouseExited(MouseEvent e)
   {
   }	

	/**
	 * Listeners are notified synchronously in registration order, and a listener added twice is
	 * called twice.
	 */
	private Vector listeners = new Vector();
	
	public void addPortalURLListener(PortalURLListener listener) {
		listeners.addElement(listener);
	}
	
	public void removePortalURLListener(PortalURLListener listener) {
		listeners.removeElement(listener);		
	}

	public void firePortalURLEvent(PortalURLEvent event) {
		for(int i=0; i<listeners.size(); ++i)
			((PortalURLListener)listeners.elementAt(i)).portalURLSelected(event);
	}

	public void activate() {
		
	}

	public void deactivate() {
		
	}

	public void cleanup() {
		
	}

	
	public void setStatusBar(StatusBar statusBar) {
		
	}

	
	
}
