/*
 * Shows a property editor for one target object, with the editor (a java.beans Customizer) in the
 * center and OK, Apply and Cancel buttons along the bottom. setObject picks the customizer, and
 * setVisible(true) binds it to the target and centres the dialog over it. An inner listener ties
 * the dialog to a Component target: for ICATlet targets the dialog hides when the target hides,
 * reappears when it is shown again, and is cancelled when the target is removed from its parent.
 * OK and Apply commit, and Cancel rolls back, but only when the customizer is a
 * CATletPropertyCustomizer.
 */
package com.lanvebex.catweb.portalDesktop.catlet.view;

import com.lanvebex.catweb.base.awt.BorderPanel;
import com.lanvebex.catweb.base.awt.CATButtonIF;
import com.lanvebex.catweb.base.awt.CATOvalButton;
import com.lanvebex.catweb.base.awt.PortalColors;
import com.lanvebex.catweb.base.catlet.CATletPropertyCustomizer;
import com.lanvebex.catweb.base.catlet.ICATlet;
import com.lanvebex.catweb.base.util.BaseLanguage;
import com.lanvebex.catweb.base.util.CATIntrospector;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.portalDesktop.catlet.util.DSWebtopLanguage;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.beans.BeanInfo;
import java.beans.Customizer;

/**
 * The window used to customize Catlet.
 */
public class CATletPropertyDialog extends Dialog implements ActionListener {
  /**
   * Listens to the target component and to its parent container.
   */
  class AttachedComponentListener implements ContainerListener, ComponentListener {
    /**
     * The container to listen.
     */
    private Container parent;

    /**
     * The component to listen.
     */
    private Component targetComp;

    /**
     * To know if Dialog was hidden or not.
     */
    private boolean wasShowing=false;

    /**
     * Sets the target object to follow
     */
    public void setTarget(Object targ){
      // Drops the listeners of the previous target first, so an old target or its parent can no
      // longer hide or cancel this dialog.
      unsubscribeToEvent();
      parent=null;
      targetComp=null;
      // A target that is not a Component gets no listeners, so it never hides, shows or cancels
      // the dialog.
      if (targ instanceof Component) targetComp=(Component) targ;
      if (targetComp!=null){
        targetComp.addComponentListener(this);
        // The parent is taken once, here, so the listener watches the container that held the
        // target when it was set.
        parent=targetComp.getParent();
        if (parent!=null) parent.addContainerListener(this);
      }
    }

    private void unsubscribeToEvent(){
      if (parent!=null) parent.removeContainerListener(this);
      if (targetComp!=null) targetComp.removeComponentListener(this);
    }

    /**
     * Invoked when a component is hidden.
     */
    public void componentHidden(ComponentEvent evt) {
      // Sets wasShowing before hiding, so setVisible(false) keeps the target and componentShown
      // can bring the same dialog back.
      if (target instanceof ICATlet && isVisible()) {
        wasShowing=true;
        setVisible(false);
      }
    }

    /**
     * Invoked when a component has been displayed.
     */
    public void componentShown(ComponentEvent evt) {
      if (target instanceof ICATlet && wasShowing) {
        setVisible(true);
        wasShowing=false;
      }
    }

    /**
     * Invoked when a component has been moved.
     */
    public void componentMoved(ComponentEvent evt) {}

    /**
     * Invoked when a component has been resized.
     */
    public void componentResized(ComponentEvent evt) {}

    /**
     * To know if the dialog was visible.
     */
    public boolean wasShowing() {
      return wasShowing;
    }

    /**
     * Invoked when a component is removed from the parent.
     */
    public void componentRemoved(ContainerEvent evt) {
      // Only the removal of the target itself cancels the customization.
      if (target instanceof ICATlet && evt.getChild() == targetComp)
        hideAndCancelCustomization();
    }

    /**
     * Invoked when a component is added to the parent
     */
    public void componentAdded(ContainerEvent evt) {}
  }

  /**
   * The target object.
   */
  private Object target;

  /**
  * The the customizer.
  */
  private Customizer customizer;
  private BorderPanel panelBottom;
  private AttachedComponentListener componentLinker=new AttachedComponentListener();

  private CATButtonIF okButton;
  private CATButtonIF applyButton;
  private CATButtonIF cancelButton;
  private int adjustHeight  = 30;

  private static Trace trace = Trace.getInstance("CATletPropertyDialog");

  /**
   * Constructs a CATletPropertyDialog.
   * @param parent Frame : a parent Frame for the Dialog
   * @param bean Object : the originating Bean
   * @param x int : initial screen position of the dialog
   * @param y int : initial screen position of the dialog
   */
  public CATletPropertyDialog( Frame parent, Object bean, int x, int y ) {
    super(parent, DSWebtopLanguage.getWidgetsString("CATlet_Properties"));
    addWindowListener(new PropertyAdaptor());
    // change colors
    setBackground(PortalColors.getColor("Dialog.Background"));
    setBounds( x, y, 300, 300 );
    // When the window carries a warning string, adjustHeight grows from 30 to 60.
    String warn = getWarningString();
    if (warn != null)
      adjustHeight += 30;
    // The dialog is not visible yet, so the customizer is only created and added here, and is
    // bound to the bean later in setVisible(true).
    setObject(bean);
    Panel panel = new Panel();
    panel.setLayout(new FlowLayout(FlowLayout.RIGHT,6,6));
    okButton     = new CATOvalButton(BaseLanguage.getWidgetsString("Button_OK"), false);
    applyButton  = new CATOvalButton(BaseLanguage.getWidgetsString("Button_APPLY"), false);
    cancelButton = new CATOvalButton(BaseLanguage.getWidgetsString("Button_Cancel"), false);
    okButton.addActionListener(this);
    applyButton.addActionListener(this);
    cancelButton.addActionListener(this);
    panel.add(okButton.getGUI());
    panel.add(applyButton.getGUI());
    panel.add(cancelButton.getGUI());
    panelBottom = new BorderPanel();
    panelBottom.setDALBorder();
    panelBottom.setLayout( new BorderLayout() );
    panelBottom.setBackground(PortalColors.getColor("Dialog.Background"));
    panelBottom.add(panel,BorderLayout.CENTER);
    add("South",panelBottom);

  }

  /**
   * pack sizes the dialog to its preferred size before centring. Example: a target at (100,200) of
   * size 400x300 with a 200x100 dialog gives (100+200-100, 200+150-50) = (200,300).
   */
  private void locateDialog() {
    validate();
    pack();
    if (target!=null && target instanceof Component && ((Component)target).isVisible()) {
      Point p = ((Component)target).getLocationOnScreen();
      Dimension s = ((Component)target).getSize();
      setLocation(p.x+s.width/2-getSize().width/2, p.y+s.height/2-getSize().height/2);
    }
  }

  public void setVisible(boolean bVis) {
    // Repeated calls with the same value do nothing, so the customizer is not rebound and the
    // target is not cleared twice.
    if (isVisible() == bVis) return;
    if (bVis) {
      // This needs a non-null customizer, which means the last setObject call received a non-null
      // bean.
      customizer.setObject(target);
      locateDialog();
      super.setVisible(true);
    }
    else {
      super.setVisible(false);
      // wasShowing is true only when the hide came from the target hiding. The target is then kept
      // for reshowing; in all other cases the dialog releases it.
      if (!componentLinker.wasShowing()) {
        setObject(null);
      }
    }
  }

  public void setObject(Object bean) {
    componentLinker.setTarget(bean);

    // The old customizer is taken out of the dialog before a new one is chosen, so the center
    // holds only one editor.
    if (customizer!=null) remove((Component)customizer);
    if (bean==null) {
      if (customizer!=null) customizer.setObject(null);
      customizer = null;
      this.target = null;
      return;
    }
    BeanInfo info = CATIntrospector.getBeanInfo( bean.getClass() );
    // If info is null, the call to getBeanDescriptor below throws, and the catch assigns the
    // default again. A missing customizer class also ends in the catch.
    if ( info == null ) {
      customizer = new CATletPropertyCustomizer();
    }
    try {
      customizer = (Customizer)info.getBeanDescriptor().getCustomizerClass().newInstance();
    }catch ( Throwable ex ) {
      trace.println("No bean-info or customizer");
      customizer = new CATletPropertyCustomizer();
    }
    // The customizer is added to the dialog and later cast back to Component on removal, so it
    // must be a Component.
    if (!(customizer instanceof Component)) {
      trace.println("There is a problem with this customizer! Default one taken");
      customizer = new CATletPropertyCustomizer();
    }
    add("Center", (Component)customizer);
    target = bean;
    if ( target instanceof ICATlet ) {
        setTitle( DSWebtopLanguage.getWidgetsString("Application_Properties")+" "+((ICATlet)target).getCATletName() );
    }
    else {
        setTitle( DSWebtopLanguage.getWidgetsString("PPC_Title") );
    }
    // If the dialog is already showing, the new customizer is bound and the dialog recentred at
    // once. Otherwise this waits for setVisible(true).
    if (isVisible()) {
      customizer.setObject(target);
      locateDialog();
    }
  }

  public void actionPerformed(ActionEvent evt) {
        if (evt.getSource() == okButton ) {
            // Other customizer types get no commit, and OK just hides the dialog.
            if(customizer instanceof CATletPropertyCustomizer)
            ((CATletPropertyCustomizer) customizer).commit();
            setVisible(false);
        }
        else if (evt.getSource() == applyButton) {
            if(customizer instanceof CATletPropertyCustomizer)
            ((CATletPropertyCustomizer) customizer).commit();
        }
        else if (evt.getSource() == cancelButton) {
            hideAndCancelCustomization();
        }
    }

  private void hideAndCancelCustomization() {
    if (customizer instanceof CATletPropertyCustomizer)
      ((CATletPropertyCustomizer)customizer).rollback();
    // Rollback runs before hiding, and the hide then releases the target unless the target's own
    // hiding triggered it.
    setVisible(false);
  }

  public Object getTarget() {
    return target;
  }
}
