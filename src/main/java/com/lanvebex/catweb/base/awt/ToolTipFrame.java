/*
 * Shows delayed, multi-line tooltips through one static JPopupMenu shared by all instances.
 * showTip records the text, the component and a component-relative point, then starts a thread
 * running run() and stores it in the static delayThread. run clears the menu, adds one item per
 * text line and waits 500 ms. It then shows the menu on the Swing event thread only if no later
 * showTip or hideTip has replaced delayThread, with getLocation first shifting the point to fit
 * the screens. hideTip cancels a pending show and hides the menu from a separate thread, and the
 * add and remove overloads forward to fixPanel when it is set.
 */
package com.lanvebex.catweb.base.awt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Panel;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.StringTokenizer;

import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * A frame providing a central tooltip which is context sensitive.
 */
public class ToolTipFrame extends Frame implements Runnable, ToolTipContainerInterface {
    /**
     * Point relative to tipComponent; run passes it to getLocation as the tip's anchor.
     */
    protected Point pt;
    protected String tipLabel;
    protected boolean showing = false;
    /**
     * The latest hide thread; that thread clears this field once it hides the menu.
     */
    HideTipSThread hidetipsthread = null;


    /**
     * Static, so every frame shares one menu and each new frame replaces it; showTip also locks on
     * it.
     */
    protected static JPopupMenu popupmenu;
    protected Font tipFont = new Font("Dialog", Font.PLAIN, 12);
    protected Component tipComponent;
    /**
     * The last component passed to hideTip; HideTipSThread only hides while it still equals
     * tipComponent.
     */
    protected Component hideComponent;
    protected Container parent;
    /**
     * Screen point converted back to component coordinates. It is kept in a field because the
     * invokeLater runnables read it after run has returned.
     */
    protected Point pnt;
    /**
     * The newest delay thread. run shows the menu only while it is still the current thread, so a
     * later showTip (which overwrites it) or hideTip (which nulls it) cancels an earlier pending
     * tip.
     */
    protected static Thread delayThread;
    private Panel fixPanel;       
    
    /**
     * Default constructor
     */
    public ToolTipFrame() {
        this("");
    }
    
    
    public ToolTipFrame(String title) {
        super(title);
        popupmenu = new JPopupMenu ();
        popupmenu.setFont (tipFont);
        // The hide is queued on the event thread, so the new menu starts hidden.
        hideToolTip();
        
    }
    
    public void setPoint(Point p) {
        pt = p;
    }
    
    public Font getTipFont() {
        return tipFont;
    }
    
    public void showTip(Component cmpinput, int x, int y, String tip)
    {
        
        
      // Locking the shared menu serializes concurrent showTip calls.
      synchronized(popupmenu)
       {
        tipLabel = tip;
        tipComponent = cmpinput;
        // x and y are in this frame's coordinates; pt is kept relative to the tip component.
        pt = SwingUtilities.convertPoint(this, x, y, cmpinput);
        getGraphics().getFontMetrics(tipFont);
        
        // Each call starts a new thread. Older threads keep running but fail the delayThread check
        // after their sleep.
        ToolTipFrame.delayThread = new Thread(this, "Tooltip Thread");
        delayThread.start();
        
        Thread.yield();
        
      }
        
    }
    
    /**
     * Computes the screen location of the tip for the given component point,
     * shifted so that the tip stays within the screens.
     */
    public Point getLocation(Component cmpinput , int x, int y, String tip) {
        FontMetrics fm =
            getGraphics().getFontMetrics(tipFont);
        StringTokenizer st =
            new StringTokenizer(tip,
                    ToolTipPopup.LineSeparator);
        
        int ntokens = st.countTokens();
        // Height is one font line per text line plus 4, so two lines at 15 pixels give 34. An
        // empty tip gives zero tokens, height 4 and width 8.
        int height = fm.getHeight() * ntokens + 4;
        int width = fm.stringWidth(tip);
        
        // With several lines, the widest line sets the width instead of the whole string, whose
        // width would also include the separator characters.
        if (ntokens > 1) {
            width = 0;
            for (int i = 0; i < ntokens; i++) {
                String line = st.nextToken();
                int linewidth = fm.stringWidth(line);
                width = Math.max(width, linewidth);
            }
        }
        width += 8;
        
        Point pt = new Point(x, y);
        Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
        int  totalWidth = getTotalScreenWidth();
        
        // pt starts in cmpinput's coordinates and is converted in place to screen coordinates
        // before the edge checks.
        SwingUtilities.convertPointToScreen(pt,cmpinput);

        // The horizontal fit uses the summed width of all screens. For example, with total 1920, x
        // 1850 and width 100, 1962 > 1920, so x moves left by 60 to 1790.
        if (pt.x + width+12 > totalWidth) {
            pt.x-=pt.x+width+30-totalWidth;
        }
        
        // The vertical fit uses the default toolkit screen height. For example, with height 1080,
        // y 1050 and tip height 34, 1106 >= 1080, so y moves up 26 to 1024 and y + height + 22
        // equals the screen height.
        if (pt.y + height + 22 >= d.height){
            pt.y -=(pt.y + height + 22)- d.height;
        }        
   
        
        
        return pt;
    }
    
    
    public void hideTip(Component cmpinput) {
        hideComponent = cmpinput;
        // Hide requests for any component other than the current tip component are ignored.
        if (cmpinput == tipComponent)
        {
            // Nulling delayThread makes a pending run skip showing once its sleep ends.
            ToolTipFrame.delayThread = null;
            if (hidetipsthread != null)
            {
                hidetipsthread = null;
            }
            // A previous hide thread is only dereferenced, not stopped. Each new one hides only if
            // hideComponent still matches tipComponent when it runs.
            hidetipsthread = new ToolTipFrame.HideTipSThread(this);
            hidetipsthread.start();
        }
    }
    
    
    /**
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    public void run() { 
        try{ 
            // hideToolTip queues the hide on the event thread, while removeAll runs immediately on
            // this thread.
            this.hideToolTip();
            popupmenu.removeAll();
            // find the parent container handling tooltips
            int xpos = 0;           
            int ypos = 0;

            parent = tipComponent.getParent(); 
             

			// The loop stops at the nearest ancestor that implements ToolTipContainerInterface, or
			// with parent null if none does. In the general case, that ancestor is the component
			// the menu is shown on.
			while (parent != null &&  (parent instanceof ToolTipContainerInterface)== false)
            {                                                                
               xpos += parent.getLocation().x;
               ypos += parent.getLocation().y;     
               parent = parent.getParent();                                     
            }  
            xpos=xpos+1;
            ypos=ypos+1;

            // StringTokenizer treats each character of the separator as a delimiter and skips
            // empty tokens. So with a "\r\n" separator, blank lines vanish and a lone \r or \n
            // also splits.
            StringTokenizer lines =  new StringTokenizer(tipLabel,ToolTipPopup.LineSeparator);
         
            int ntokens = lines.countTokens ();
            String line;
            // Adds one menu item per line; a single-line or empty label is added as one item
            // holding the full text.
            if (ntokens > 1 )
            {
                for( int i = 0; i < ntokens; ++i)
                {
                   line = lines. nextToken ();
                   popupmenu.add( line );
                }                  
             }
            else
            {                 
               popupmenu.add(tipLabel);     
            }
           // The 500 ms wait is the display delay, during which another showTip or hideTip can
           // cancel this tip.
           Thread.sleep(500);
            if (ToolTipFrame.delayThread == Thread.currentThread()) {
                
                // pt holds the point passed to showTip, relative to the tip component.
                pnt=this.getLocation(tipComponent, pt.x,pt.y, tipLabel);
                if (tipComponent != null)
                {              
                    // This branch matches the exact runtime class name given in the string. For
                    // that class, the menu goes at the converted x and 60 pixels above the
                    // component's top, and the light-yellow and black selection colors are written
                    // into the application-wide UIManager defaults.
                    if (((tipComponent.getClass().toString().equals("class com.lanvebex.catweb.portalDesktop.catlet.view.HorizontalScrollCanvas")))) {
                        SwingUtilities.convertPointFromScreen( pnt,tipComponent);
                        pnt.y=-60;
                        UIManager.put("MenuItem.selectionBackground", new Color(255,255,220));
                        UIManager.put("MenuItem.selectionForeground", new Color(0,0,0));
                        // The menu is shown from the event thread, not from this delay thread.
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                popupmenu.show(tipComponent,pnt.x,pnt.y);
                        }
                    });
                    }
                    else {
                    // Otherwise the point is made relative to the interface ancestor found above.
                    SwingUtilities.convertPointFromScreen( pnt,parent);                                                                      
                    SwingUtilities.invokeLater(new Runnable() {
                        public void run() {
                            popupmenu.show(parent,pnt.x,pnt.y);
                        }
                    });
                    }
                }
                else
                {
System.out.println(" delayThread != Thread.currentThread()");                    
                }
                
            }
        }catch (Exception e){
            // Any exception ends this tip attempt, and only its message goes to standard error.
            System.err.println("ToolTipFrame.run() "+ e.getMessage()); //$NON-NLS-1$

        }
    }
    
    
    // 	Components whose class name contains the string PanelPopup are added
    // 	on top (index 0) and repainted.
    public Component add(Component ptr_Comp) {
        Component result;
        if (ptr_Comp.getClass().getName().indexOf("PanelPopup")!= -1)
        {
            ptr_Comp.repaint();
        
            result = (fixPanel != null) ? fixPanel.add(ptr_Comp,0) : super.add(ptr_Comp,0);
            
            ptr_Comp.validate();
            
            // location of the PanelPopup is made relative to fixPanel
            int x, y;
            
            // Example: a component at (100, 50) with fixPanel at (10, 20) is moved to (90, 30).
            if (fixPanel != null) {
                Point ptCompScrollPane = ptr_Comp.getLocation();
                Point ptCompLeaderPanel = fixPanel.getLocation();
                x = ptCompScrollPane.x - ptCompLeaderPanel.x;
                y = ptCompScrollPane.y - ptCompLeaderPanel.y;		    			
                ptr_Comp.setLocation(new Point(x,y));
            }
        } else {
            result = (fixPanel != null) ? fixPanel.add(ptr_Comp) : super.add(ptr_Comp);			
        }
        
        return result;
    }
    
    
    
    /**
     * This overload and the ones below send the child to fixPanel when it is set and to the frame
     * otherwise.
     */
    public Component add(Component ptr_Comp , int ptr_i) {
        return (fixPanel != null) ? fixPanel.add(ptr_Comp,ptr_i) : super.add(ptr_Comp,ptr_i);
    }
    
    
    public Component add(String ptr_String , Component ptr_Comp) {
        return (fixPanel != null) ? fixPanel.add(ptr_String , ptr_Comp) : super.add(ptr_String, ptr_Comp);
    }
    
    public void add(Component ptr_Comp , Object ptr_o) {
        if (fixPanel != null) {
            fixPanel.add(ptr_Comp , ptr_o);
        } else {
            super.add(ptr_Comp, ptr_o);
        }
    }
    
    
    public void add(Component ptr_Comp , Object ptr_ptr_Object , int ptr_int) {
        if (fixPanel != null) {
            fixPanel.add(ptr_Comp , ptr_ptr_Object , ptr_int);
        } else {
            super.add(ptr_Comp , ptr_ptr_Object , ptr_int);
        }
    }
    
    
    /**
     * remove uses the same target as add.
     */
    public void remove(Component ptr_Comp) {
        if (fixPanel != null) {
            fixPanel.remove(ptr_Comp);
        } else {
            super.remove(ptr_Comp);
        }
    }
    
    public void hideToolTip(){
        // Runs asynchronously, so the menu may still be visible when this method returns.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                popupmenu.setVisible(false);
        }
    });
        
    }
    
    public int getTotalScreenWidth(){
        //We need to calculate the total screen width in order to display the contextual menu in an other screen.
        //The getDefaultToolkit().getScreenSize can only give the width for the first screen
        //This methode will find all the GraphicDevice available and get there width and send the sum of there Width
        int totalWidth = 0 ;
        GraphicsEnvironment env = GraphicsEnvironment.getLocalGraphicsEnvironment();
        
        GraphicsDevice[] screens = env.getScreenDevices();
        // Example: two screens 1920 and 1280 wide give 3200.
        for( int  i =0; i < screens.length;i++){
            GraphicsConfiguration config =  screens[i].getDefaultConfiguration();
            Rectangle bounds = config.getBounds();
            totalWidth += bounds.width;
        }    
        
        return totalWidth ;
        
    }
    
    
    /**
     * Runs once per hideTip call and reads the frame's fields without locking.
     */
    static class HideTipSThread extends Thread {
    
        private final ToolTipFrame tipFrame;
        
        public HideTipSThread(ToolTipFrame pToolTipFrame) {
            super("HideTipThread"); // $NON-NLS-1$ 
            tipFrame = pToolTipFrame;
        }
        
        public void run() {
            
            // A showTip for another component after hideTip changes tipComponent, so this check
            // then leaves the new tip visible.
            if(tipFrame.hideComponent == tipFrame.tipComponent)
            {
                tipFrame.hideToolTip();
                tipFrame.hidetipsthread = null;
            }
            
        }
    }
}
