/*
 * Shows a vertical column of project buttons and the context menus and inline rename field that
 * act on them. addItemButtons lays the buttons out in a GridBagLayout, one per row, with a filler
 * component below them, and keeps them in an array indexed in step with the array of TabInfo
 * objects. A popup trigger on a button or on the background builds a context menu in displayPopup
 * and records which tab it was opened over. actionPerformed later reads that recorded tab when a
 * menu item or the rename field fires. addItemButtons must run before any method that indexes the
 * two arrays.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.CATAWTPopupMenu;
import com.lanvebex.catweb.base.awt.ImageButton;
import com.lanvebex.catweb.base.awt.ImageButtonGroup;
import com.lanvebex.catweb.base.awt.LightScrollPanel;
import com.lanvebex.catweb.base.awt.ToolTipFrame;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.ApplicationController;
import com.lanvebex.catweb.portalDesktop.catlet.ContextManager;
import com.lanvebex.catweb.portalDesktop.catlet.command.ChangeProjectIconCommand;
import com.lanvebex.catweb.portalDesktop.catlet.command.ResetProjectToOriginalContext;
import com.lanvebex.catweb.portalDesktop.catlet.command.WorkbookPropertiesCommand;
import com.lanvebex.catweb.portalDesktop.catlet.model.SharedWorkbookInfo;
import com.lanvebex.catweb.portalDesktop.catlet.model.TabInfo;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.MenuItem;
import java.awt.Point;
import java.awt.PopupMenu;
import java.awt.ScrollPane;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

/**
 * This Panel displays the project buttons
 */

public class ItemPanel extends PPanel implements MouseListener, ActionListener, ComponentListener
{

  /**
   * Rebuilt on every popup request; the previous menu is emptied and detached first.
   */
  private CATAWTPopupMenu popupMenu 						 = null;
  /**
   * Each label is both the menu text and the key that actionPerformed matches with compareTo, so
   * two labels with the same text would always run the first matching branch.
   */
  private static String menuLabel_NewProject 		 = DSWebtopLanguage.getWidgetsString("Navigation_New_Project");
  private static String menuLabel_Delete 				 = DSWebtopLanguage.getWidgetsString("Navigation_Delete");
  private static String menuLabel_Rename 				 = DSWebtopLanguage.getWidgetsString("Navigation_Rename");
  private static String menuLabel_CustomizeProject  	= DSWebtopLanguage.getWidgetsString("Navigation_Customize_Projects"); 
  private static String menuLabel_SaveWebtopConf = DSWebtopLanguage.getWidgetsString("Navigation_Save_Projects");
  private static String menuLabel_ChangeIcon = DSWebtopLanguage.getWidgetsString("Navigation_Change_Icon");
  private static String menuLabel_ResetContext = DSWebtopLanguage.getWidgetsString("Navigation_Reset_Context");
  private static String menuLabel_ShareWorkbook = DSWebtopLanguage.getWidgetsString("Navigation_Share_Workbook");
  private static String menuLabel_UnshareWorkbook = DSWebtopLanguage.getWidgetsString("Navigation_Unshare_Workbook");
  private static String menuLabel_UpdateWorkbook = DSWebtopLanguage.getWidgetsString("Navigation_Update_Workbook");
  private static String menuLabel_Properties = BaseLanguage.getWidgetsString("Button_Properties"); 
  /**
   * Created empty in the constructor and only handed out through getCustomItems.
   */
  private Vector customItems;

  /**
   * buttonList[i] and tabInfoList[i] describe the same project; addItemButtons always replaces
   * both arrays together.
   */
  private ImageButton[] buttonList;
  private TabInfo[] tabInfoList; 
  private Trace trace               = Trace.getInstance("ItemPanel");
  /**
   * Set when a popup opens over a tab and read when a menu item or the rename field fires; a
   * background popup sets it to null, which blocks Delete and Rename.
   */
  private ImageButton ctxButton;
  /**
   * Stays -1 until the first popup is opened over a tab; a background popup leaves the last value
   * in place.
   */
  private int ctxTabInfoIndex       = -1;
  /**
   * Event coordinates relative to the source component, which may be a button or this panel.
   */
  private int ctxX;
  private int ctxY;

  /**
   * Shared by every add; GridBagLayout.setConstraints stores a copy, so changing fields afterwards
   * does not affect components already placed.
   */
  GridBagConstraints gbConst         = new GridBagConstraints();
  

  private BitmapComponent bmPanel = null;
  private ImageButtonGroup buttonGroup;

  /**
   * One field is reused for every rename; textFieldParent is filled in the first time a rename
   * opens.
   */
  private TextField renameTextField = null;
  private Container textFieldParent = null;

  /**
   * Holds the panel most recently constructed.
   */
  private static ItemPanel instance;

  /**
   * Constructor
   */

  public ItemPanel ()
  {
    // The panel listens to itself so that popup triggers over the background, and not only over
    // buttons, reach displayPopup.
    this.addMouseListener(this);


    customItems = new Vector();

    buttonGroup = new ImageButtonGroup();

    // Stays hidden until createRenameTextField places and shows it.
    renameTextField = new TextField();
    renameTextField.setName("CATlet rename");
    renameTextField.setBackground(Color.white);
    renameTextField.setForeground(Color.black);
    renameTextField.setVisible (false);

    instance = this;

  }


  public static ItemPanel getInstance()
  {
    return instance;
  }
  
  public Vector getCustomItems ()
  {
    return customItems;
  }

  public void addItemButtons (ImageButton[] buttonList, TabInfo[] tabInfoList)
  {
    // Detaches this listener from the previous buttons before they are removed, so discarded
    // buttons no longer call back into the panel.
    if (this.buttonList != null)
    {
      for (int i = 0 ; i < this.buttonList.length ; i ++)
      {
        this.buttonList[i].removeMouseListener(this);
      }
    }
    
    this.removeAll();

    this.buttonList = buttonList;
    this.tabInfoList = tabInfoList;

    gbConst.weightx    = 0;
    gbConst.weighty    = 0;
    gbConst.fill       = GridBagConstraints.NONE;

    GridBagLayout layout = new GridBagLayout ();

    this.setLayout (layout);
    
    // The returned value is not used here.
    CommonSupport.getAvailableProjectNames();


    // Button i goes in row i of column 0 with no weight and no fill, so each keeps its preferred
    // size and the column packs at the top.
    for (int i = 0 ; i < buttonList.length ; i ++)
    {
      gbConst.gridx      = 0;
      gbConst.gridy      = i;
      layout.setConstraints (buttonList[i], gbConst);
      buttonList[i].setImageButtonGroup(buttonGroup);
      this.add (buttonList[i]);
      buttonList[i].addMouseListener(this);
      
    }
    
    // The filler takes the row after the last button with weighty 1 and fill BOTH, so it soaks up
    // all extra height; with 3 buttons it sits in row 3.
    gbConst.gridx      = 0;
    gbConst.gridy      = buttonList.length;
    gbConst.weighty    = 1.0;
    gbConst.fill       = GridBagConstraints.BOTH;
    
    bmPanel = new ItemPanelClosure(this, ApplicationView.desktopSkins[2]);
    bmPanel.setScale(false);
    bmPanel.setTransparent(false);
    
    layout.setConstraints (bmPanel, gbConst);
    this.add (bmPanel);
    
    

    this.validate();

  }

  public void changeProjectIcon (TabInfo info)
  {
    // Matches by identity, not equals; a TabInfo not in the list changes nothing.
    for (int i = 0 ; i < tabInfoList.length ; i ++)
    {
      if (tabInfoList[i] == info)
      {
        Image image = ImageLoader.loadImagefromClassRoot(info.getIconPath());
        buttonList[i].setPushedImage(image);
        // State 0 gets a blue variant of the loaded icon, while the pushed state shows the icon as
        // loaded.
        buttonList[i].setStateImage(0, OngletImageButton.createBlueImage(image));
        repaint();
        return;
      }
    }
  }

  /**
   * Maps the group's current button back to its TabInfo through the shared index; returns null
   * when nothing is selected or the current button is not in buttonList.
   */
  public TabInfo getSelectedTabInfo ()
  {
    ImageButton current = buttonGroup.getCurrent();
    if (current == null) return null;

    for (int i = 0 ; i < buttonList.length ; i ++)
    {
      if (current == buttonList[i])
      {
        return tabInfoList[i];
      }
    }
    
    return null;
    
  }
  
  /**
   * Searches by identity, then clicks the matching button through doClick so the group and the
   * button's listeners react as for a real click; an unknown TabInfo is ignored.
   */
  public void setSelectedTabInfo (TabInfo info)
  {
    int index = -1;
    for (int i = 0 ; i < tabInfoList.length ; i ++)
    {
      if (tabInfoList[i] == info)
      {
        index = i;
        break;
      }
    }
    if (index == -1) return;
    buttonList[index].doClick();
  }



  /**
   * Asks the layout directly under the tree lock, so the size reflects the current buttons and
   * filler.
   */
  public Dimension getPreferredSize()
  {
    if (this.getLayout() == null) return super.getPreferredSize();

    synchronized (getTreeLock ())
    {
      return this.getLayout().preferredLayoutSize(this);
    }
  }
  

  /**
   * Paints without the default clear of the background that update would do first.
   */
  public void update(java.awt.Graphics g){ paint(g);}
  public void paint(java.awt.Graphics g)
  {
     super.paint (g);
     
     // Draws a white line down the right edge from the top to the vertical middle of the selected
     // button; for a button at y 40 with height 30 it ends at y 55.
     if (ApplicationView.infoCenterVisible())
     {
     	Component c = buttonGroup.getCurrent();
     
     	if (c != null)
     	{
     		java.awt.Rectangle rect = c.getBounds();
     		java.awt.Dimension dim = this.getSize();
     		int border = 2;
     
     		g.setColor (Color.white);
     		g.drawLine (dim.width-1, 0, dim.width-1, rect.y + rect.height/2);
     	} 
     }
  }

  public void refresh ()
  {
  }


  /**
   * Puts the shared text field over the button so the project can be renamed in place.
   */
  protected void createRenameTextField (ImageButton button)
  {
    trace.println ("ItemPanel.createRenameTextField: "+button.getTip());
    
    // The field goes into the grandparent, or one level higher when the grandparent is a
    // ScrollPane. Index 0 puts it in front of the siblings. This setup runs only the first time.
    if (textFieldParent == null)
    {
      textFieldParent = this.getParent().getParent();
      if (textFieldParent instanceof ScrollPane)
      {
        textFieldParent = textFieldParent.getParent();
      }
      
      renameTextField.setEditable(true);
      renameTextField.setBackground(Color.white);
      renameTextField.setForeground(Color.black);
      renameTextField.setFont(((ToolTipFrame)ApplicationController.getInstance()).getTipFont());
      textFieldParent.add(renameTextField, 0);    
    }

    
    renameTextField.setText (button.getTip());
    
    renameTextField.getGraphics().getFontMetrics(renameTextField.getFont()).stringWidth(button.getTip());
    
    // Turns the button's y into textFieldParent coordinates by adding each ancestor's offset from
    // this panel upward. A button at y 60 in a panel at y 10, inside a parent at y 5, gives 75.
    // The loop relies on textFieldParent being an ancestor of this panel.
    int y = button.getLocation().y;
    Component current = (Component) this;
    while (current != textFieldParent)
    {
      Point location = current.getLocation();
      y += location.y;
      current = current.getParent();
    }
    
    
    renameTextField.setBounds ( button.getLocation().x,
                                y
                              , renameTextField.getPreferredSize().width
                              , renameTextField.getPreferredSize().height
                              );
                              
    renameTextField.setVisible (true);
    // These listeners are removed again in destroyRenameTextField, once per time the field is
    // shown.
    renameTextField.addActionListener(this);
    
    textFieldParent.addComponentListener(this);
    
    // Focuses the field and selects its whole text so that typing replaces the old name.
    renameTextField.requestFocus();
    renameTextField.setCaretPosition(renameTextField.getText().length());
    renameTextField.select(0, renameTextField.getText().length());
    
    // The grabber closes the field on the next mouse press anywhere else in the window.
    new MouseGrabber(renameTextField);
  }


  protected void destroyRenameTextField ()
  {
    // The visibility check makes repeat calls do nothing, and it ensures textFieldParent is
    // already set when its listener is removed.
    if (renameTextField.isVisible())
    {
      trace.println ("----remove");

      renameTextField.setVisible (false);
      renameTextField.removeActionListener(this);
      textFieldParent.removeComponentListener(this);
      
      this.repaint();
    }
  }


  /**
   * MouseListener implementation
   */

  public void mouseClicked (MouseEvent e){  }
  public void mouseEntered (MouseEvent e){  }
  public void mouseExited  (MouseEvent e){  }
  /**
   * The popup trigger is checked on both press and release because AWT platforms differ on which
   * event carries it.
   */
  public void mousePressed (MouseEvent e)
  {
    if (e.isPopupTrigger())
    {
      displayPopup (e);
    }
  }
  public void mouseReleased (MouseEvent e)
  {  
    if (e.isPopupTrigger())
    {
      displayPopup (e);
    }
  }

  /**
   * Display the popup menu 
   */

  private void displayPopup (MouseEvent e)
  {  
    // Any rename in progress is closed before a new menu opens.
    destroyRenameTextField();

    if (e.getSource() == null) return;

    ctxX = e.getX();
    ctxY = e.getY();

    int index = -1;
    
		// Hit-tests in screen coordinates: the source's screen origin plus the event offset is
		// checked against each visible button's bounds moved to its screen position. A source at
		// (100,200) clicked at (5,10) tests (105,210).
		Point gobalEventPos = e.getComponent().getLocationOnScreen();
    
    for (int i = 0 ; i < buttonList.length ; i ++)
    {
       if (! buttonList[i].isVisible()) continue;
       
       java.awt.Rectangle b1 = buttonList[i].getBounds();
       java.awt.Point p2 = buttonList[i].getLocationOnScreen();
       b1.x = p2.x;
       b1.y = p2.y;
       
       if (b1.contains (gobalEventPos.x + ctxX, gobalEventPos.y + ctxY))
       {
         trace.println ("buttonList["+i+"] contains click point", 2);
         index = i;
         break;
       }

    }

    // Converts the click into this panel's coordinates for showing the menu. A source at screen
    // (100,260), a panel at (100,200) and a click at (5,10) give (5,70).
    Point itemPanelGlobalPos = this.getLocationOnScreen();
    Point globalEvent2Pos = e.getComponent().getLocationOnScreen();

    globalEvent2Pos.translate(ctxX - itemPanelGlobalPos.x, ctxY - itemPanelGlobalPos.y);

    if (popupMenu != null)
    {
      popupMenu.removeAll();
      popupMenu.removeActionListener(this);
      popupMenu = null;
    }
    

    // Menu for a tab: the three generic items come first, then items that depend on the tab's kind
    // and state.
    if (index != -1)
    {
      //There is a tab where the click occured
      ctxTabInfoIndex = index;
      trace.println ("Contextual menu over "+tabInfoList[index].getLabel());
      ctxButton = buttonList[index];
      popupMenu = new CATAWTPopupMenu ();

      popupMenu.add (menuLabel_NewProject);
      popupMenu.add (menuLabel_CustomizeProject);
      popupMenu.add (menuLabel_SaveWebtopConf);

      // Delete is offered only while more than one project exists, so the last one cannot be
      // removed from here.
      if (tabInfoList.length > 1)
      {
        popupMenu.add (menuLabel_Delete);
      }
      
      // Rename and Change Icon are offered only for tabs that are not shared workbooks, and are
      // disabled when the tab is not valid.
      if (! (tabInfoList[ctxTabInfoIndex] instanceof SharedWorkbookInfo))
      {
      		MenuItem item = new MenuItem(menuLabel_Rename);
      		item.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
      		popupMenu.add (item);
      		
      		MenuItem item2 = new MenuItem(menuLabel_ChangeIcon);
      		item2.setEnabled(tabInfoList[ctxTabInfoIndex].isValid()); 
      		popupMenu.add (item2);
      }
      
      
      String resetContext = tabInfoList[ctxTabInfoIndex].getOriginalSerializedData();
		
      // Reset is offered only when the tab holds non-empty original serialized data.
      if (resetContext != null && resetContext.length() > 0)
      {
            MenuItem item1 = new MenuItem(menuLabel_ResetContext);
             item1.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
            popupMenu.add(item1);
      }
      
      if (tabInfoList[ctxTabInfoIndex] instanceof SharedWorkbookInfo)
      {
      		// Unshare is offered only when the workbook's author equals the logged-on user's name.
      		if (((SharedWorkbookInfo)tabInfoList[ctxTabInfoIndex]).getAuthor().equals(CommonSupport.getLogonEvent().getUserName()))
      		{
          		MenuItem item = new MenuItem(menuLabel_UnshareWorkbook);
          		item.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
          		popupMenu.add (item);
      		}
      		
      		
      		MenuItem item_properties = new MenuItem(menuLabel_Properties);
      		item_properties.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
      		popupMenu.add(item_properties);
      		
      		// Update is offered only when the shared workbook is not up to date.
      		if (! ((SharedWorkbookInfo)tabInfoList[ctxTabInfoIndex]).isUpToDate())
      		{
          		MenuItem item1 = new MenuItem(menuLabel_UpdateWorkbook);
          		item1.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
          		popupMenu.add(item1);

      		}
      }
      else
      {
	  		// Share needs both a browser connection and a sharable tab.
	  		if (BrowserServices.get().canConnect() && tabInfoList[ctxTabInfoIndex].isSharable())
	  		{
				MenuItem item = new MenuItem(menuLabel_ShareWorkbook);
				item.setEnabled(tabInfoList[ctxTabInfoIndex].isValid());
				
	      		popupMenu.add (item);

	  		}
      }
      
     
      

      popupMenu.show ((Component)this, globalEvent2Pos.x, globalEvent2Pos.y);
      popupMenu.addActionListener(this);
    }
    else if (this.contains(globalEvent2Pos) && index == -1)
    {
      //The click occured over the background
      trace.println ("Contextual menu click is over background");
      ctxButton = null;
      popupMenu = new CATAWTPopupMenu ();
      popupMenu.add (menuLabel_NewProject);
      popupMenu.add (menuLabel_CustomizeProject);
      popupMenu.add (menuLabel_SaveWebtopConf);
      popupMenu.show ((Component)this, globalEvent2Pos.x, globalEvent2Pos.y);
      popupMenu.addActionListener(this);
    }
    else  
    {
      //The click is neither a tab nor the background
      ctxButton = null;
      trace.println ("Contextual Menu click is over a Tab we don't manage or is outside the ItemPanel");
      return;
    }




  }





  public void actionPerformed (ActionEvent e)
  {
    // Enter in the rename field. An unchanged name counts as success without calling the
    // controller; a rejected name leaves the field open and beeps.
    if (e.getSource() instanceof TextField)
    {
      String newName = renameTextField.getText();
      String initialName = ctxButton.getTip();
      
      trace.println ("Rename project "+initialName+ " in "+newName);
      
      boolean success = true;
      if (newName.compareTo(initialName) != 0)
      {
        success = ApplicationController.getInstance().renameProject (tabInfoList[ctxTabInfoIndex], newName);
      }
      
      if (success)
      {
        destroyRenameTextField();
      }
      else
      {
        trace.println ("Cannot change project name");
        Toolkit.getDefaultToolkit().beep();
      }
    }
    else if (e.getSource() instanceof PopupMenu)
    {
      String command = e.getActionCommand();

      trace.println ("Received an action event from the contextual menu: "+command);

      // After creating the project, the rename field opens only when the parent is a
      // LightScrollPanel. It scrolls to the end and relies on the new project's button being the
      // last entry of buttonList.
      if (command.compareTo(menuLabel_NewProject) == 0)
      {
        ApplicationController.getInstance().createProject ();
        refresh();
        Container parent = this.getParent();
        if ((Object)parent instanceof LightScrollPanel)
        {
          ((LightScrollPanel)(Object)parent).setScrollPositionToMax(false);
          ctxTabInfoIndex = buttonList.length-1;
          ctxButton       = buttonList[buttonList.length-1]; 
          createRenameTextField(ctxButton);
        }
      }
      else if (command.compareTo(menuLabel_Delete) == 0 && ctxButton != null)
      {
        ApplicationController.getInstance().deleteProject (tabInfoList[ctxTabInfoIndex]);
        refresh();
      }
      else if (command.compareTo(menuLabel_Rename) == 0 && ctxButton != null)
      {
        createRenameTextField(ctxButton);
      }
      else if (command.compareTo(menuLabel_CustomizeProject)==0)
      {
        ApplicationController.getInstance().customizeWebtopProjects();
      }
      else if (command.compareTo(menuLabel_SaveWebtopConf)==0)
      {
        CommonSupport.showWaitingCursor();
        ContextManager.getInstance().saveWebtopConfiguration ();
        CommonSupport.hideWaitingCursor();
      }
      else if (command.compareTo(menuLabel_ChangeIcon)==0)
      {
        ChangeProjectIconCommand cpic = new ChangeProjectIconCommand();
        cpic.setProject(tabInfoList[ctxTabInfoIndex]);
        cpic.start();
      }
      else if (command.compareTo(menuLabel_ResetContext)==0)
      {
        new ResetProjectToOriginalContext(tabInfoList[ctxTabInfoIndex]);
      }
      else if (command.compareTo(menuLabel_ShareWorkbook)==0)
      {
        // Shares the project, then opens its properties with the extra true argument.
        ApplicationController.getInstance().shareProject(tabInfoList[ctxTabInfoIndex]);

        WorkbookPropertiesCommand wpc = new WorkbookPropertiesCommand();
        wpc.setProject(tabInfoList[ctxTabInfoIndex], true);
        wpc.start();

      }
      else if (command.compareTo(menuLabel_UnshareWorkbook)==0)
      {
        // The cast holds because Unshare is only added for SharedWorkbookInfo tabs.
        ApplicationController.getInstance().unshareProject((SharedWorkbookInfo)tabInfoList[ctxTabInfoIndex]);
      }
      else if (command.compareTo(menuLabel_Properties)==0)
      {
      		WorkbookPropertiesCommand wpc = new WorkbookPropertiesCommand();
        wpc.setProject(tabInfoList[ctxTabInfoIndex]);
        wpc.start();

      }
      else if (command.compareTo(menuLabel_UpdateWorkbook)==0)
      {
        ApplicationController.getInstance().updateSharedWorkbook(tabInfoList[ctxTabInfoIndex]);
      }
      
    }
  }


  /**
   * ComponentListener implementation
   */

  public void componentShown(ComponentEvent e){}
  public void componentHidden(ComponentEvent e){}
  public void componentMoved(ComponentEvent e){}
  /**
   * Acts only when the resized component is this panel's direct parent and a rename is open; it
   * then closes the field and lays out both the parent and this panel.
   */
  public void componentResized(ComponentEvent e)
  {
    if (e.getSource() == this.getParent())
    {
      if (renameTextField.isVisible())
      {
        destroyRenameTextField();
        ((Container)e.getSource()).doLayout();
        this.doLayout();
      }
    }
  }

  /**
   * Listens for the first mouse press in the rename field's window. The constructor finds that
   * window and subscribes to every container and component under it except the field itself, so
   * clicks inside the field do not close it.
   */
  private class MouseGrabber implements MouseListener
  {
    private TextField textfield;

    public MouseGrabber(TextField textfield)
    {
      this.textfield = textfield;
      Container parent = textfield.getParent();
      while (parent != null && ! (parent instanceof Window))
      {
        parent = parent.getParent();
      }
      if (parent != null)
      {
        subscribeToAll (parent);
      }
    }

    private void subscribeToAll (Container container)
    {
      container.addMouseListener(this);
      Component[] children = container.getComponents();
      // Handles a null child array as having no children.
      if (children == null) return;

      for (int i = 0 ; i < children.length ; i++)
      {
        if (children[i] instanceof Container)
        {
          subscribeToAll((Container)children[i]);
        }
        else if (children[i] != textfield)
        {
          children[i].addMouseListener(this);
        }
      }
    }

    private void unsubscribeFromAll (Container container)
    {
      container.removeMouseListener(this);
      Component[] children = container.getComponents();
      if (children == null) return;

      for (int i = 0 ; i < children.length ; i++)
      {
        if (children[i] instanceof Container)
        {
          unsubscribeFromAll((Container)children[i]);
        }
        else if (children[i] != textfield)
        {
          children[i].removeMouseListener(this);
        }
      }
    }

    public void mouseClicked(MouseEvent e)
    {
    }

    /**
     * Walks up to the window again and unsubscribes from the whole tree, then closes the field;
     * removing a listener from a component that never had it does nothing.
     */
    public void mousePressed(MouseEvent e)
    {
      Container parent = textfield.getParent();
      while (parent != null && ! (parent instanceof Window))
      {
        parent = parent.getParent();
      }
      if (parent != null)
      {
        unsubscribeFromAll(parent);
      }
      destroyRenameTextField();
    }

    public void mouseReleased(MouseEvent e)
    {
    }

    public void mouseEntered(MouseEvent e)
    {
    }

    public void mouseExited(MouseEvent e)
    {
    }
  }
}
