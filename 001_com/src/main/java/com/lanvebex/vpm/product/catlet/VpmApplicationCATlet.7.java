package com.lanvebex.vpm.product.catlet;

import com.lanvebex.catweb.base.beans.BeanAggregateInterface;
import com.lanvebex.catweb.base.catlet.PersistentCATlet;
import com.lanvebex.catweb.base.catlet.PersistentState;
import com.lanvebex.catweb.base.event.ContextualMenuListener;
import com.lanvebex.catweb.base.event.LogonEvent;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.swing.CATJBanner;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovdesktopappli.vdk0appli.interfaces.ENOVIPECATlet;
import com.lanvebex.vpm.base.catlet.EnovJCATlet;
import com.lanvebex.vpm.base.link.ENOVIPESession;
import com.lanvebex.vpm.base.link.VPMCurrentConfigContext;
import com.lanvebex.vpm.base.util.GenericContainer;
import com.lanvebex.vpm.config.interfaces.IConfig;
import com.lanvebex.vpm.editor.ENOVIReplaceObject;
import com.lanvebex.vpm.event.BOListener;
import com.lanvebex.vpm.event.DocumentEditorListener;
import com.lanvebex.vpm.event.ProductEditorListener;
import com.lanvebex.vpm.event.custoListener;
import com.lanvebex.vpm.event.custoSource;
import com.lanvebex.vpm.interfaces.VpmApplicationCATletInterface;
import com.lanvebex.vpm.product.catlet.event.InstanceEventListener;
import com.lanvebex.vpm.product.catlet.event.productComponentEventListener;
import com.lanvebex.vpm.product.catlet.model.object.ConfigurableObject;
import com.lanvebex.vpm.product.catlet.model.object.productClass;
import com.lanvebex.vpm.product.catlet.view.VpmApplicationView;
import com.lanvebex.vpm.product.catlet.view.instanceClassView;
import com.lanvebex.vpm.product.catlet.view.productComponentView;
import com.lanvebex.vpm.product.catlet.view.vpmApplicationSubView;
import com.lanvebex.vpm.util.VpmXNodeInterface;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.event.ComponentListener;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;
import javax.swing.event.ChangeEvent;

/**
* midCATlet for VPM PRoduct Applications Family
* 
*/
public class VpmApplicationCATlet extends EnovJCATlet implements DocumentEditorListener, ProductEditorListener, InstanceEventListener, productComponentEventListener, PersistentState, ContextualMenuListener, PersistentCATlet, VPMCurrentConfigContext, BOListener, BeanAggregateInterface, ComponentListener,
VpmApplicationCATletInterface,IConfig,PortalURLHandler, ENOVIReplaceObject,ENOVIPECATlet,PropertyChangeListener, ENOVIPESession, custoListener, custoSource {

    private Vector subViewFactoryVector = new Vector();
    private Vector layoutsVector = new Vector(3);
    private String lastLayoutSelected = "";
    private vpmApplicationSubPanelFactory subViewInstanceEditor = null;
	private productClass PRC; //Pointer on the current activated product.
    protected LogonEvent myLogonEvent;

	protected VpmXNodeInterface tmpConfigurableObject = null;

    private byte[] currentContextID = null;

    GenericContainer PEDMUFilterContainer = null;

    /*
	* static trace initialization
	*/
	static final Trace VPMAppCATletTrace = Trace.getInstance("VPMApplicationCATlet");
	
	/**
	* Store the layout informations in this inner class
	*/
	private class LayoutStorage implements Serializable {
		private String name;
		private Vector VectorOfDimensions;
		
		/**
		* Creates a named layout with its vector of dimensions
		*/ 
		public LayoutStorage(String name, Vector pVectorOfDimensions) {
			this.name=name;
			VectorOfDimensions = pVectorOfDimensions;
		}
		
		/**
		* Get the name of the layout
		*/
		public String getName() {
			return this.name;
		}
		
		/**
		* Set the name of the layout
		*/
		public void setName(String name) {
			this.name = name;
		}


		/**
		 * The getVectorOfDimensions method Get the vector of dimension for the application.
		 */
		public Vector getVectorOfDimensions() {
			return this.VectorOfDimensions;
		}
		/**
		 * The setVectorOfDimensions method Set the vector of dimension for the application.
		 */
		public void setVectorOfDimensions(Vector pVector) {
			this.VectorOfDimensions = pVector;
		}

		private void writeObject(ObjectOutputStream out) throws IOException {
			out.writeObject(this.VectorOfDimensions);
			out.writeObject(this.name);
		}

		private void readObject(ObjectInputStream in) throws IOException {
			try {
				this.VectorOfDimensions = (Vector)in.readObject();
				this.name = (String)in.readObject();
			} catch(ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The storeLayout method stores the actual layout and gives it a name.
 	 * input : name of the layout.
	 */
	public void storeLayout(String layoutName) {
        LayoutStorage layout = new LayoutStorage(layoutName,((VpmApplicationView) this.views[0]).getLayoutInformation());
		layoutsVector.addElement(layout);
		lastLayoutSelected = layoutName;
		this.fireChangeEvent(new ChangeEvent(this));
	}
	
	/**
	 * The removeLayout method removes a layout from the vector of layouts.
	 * input : name of the layout to be removed.
	 */
	public void removeLayout(String layoutName) {
		if (lastLayoutSelected.equals(layoutName)) {
			lastLayoutSelected = "";
		}
		for (int i=0;i<layoutsVector.size();i++) {
			if (((LayoutStorage)(layoutsVector.elementAt(i))).getName().equals(layoutName)) {
				layoutsVector.removeElementAt(i);
			}
		}
		this.fireChangeEvent(new ChangeEvent(this));
	}
	
	/**
	 * The switchToUserLayout method switches to a previously stored layout.
	 * input : name of the layout to switch to.
	 */
    public void switchToUserLayout(String layoutName) {
        if (!layoutName.equals(this.lastLayoutSelected)) {
            for (int i = 0; i < layoutsVector.size(); i++) {
                if (layoutName.equals(((LayoutStorage) (layoutsVector.elementAt(i))).getName())) {
                    ((VpmApplicationView) this.views[0]).setLayoutInformation(((LayoutStorage) (layoutsVector.elementAt(i))).getVectorOfDimensions());
                }
            }
			this.lastLayoutSelected = layoutName;
			this.fireChangeEvent(new ChangeEvent(this));
        }
    }
	
	/**
	 * The getUserLayoutsNames method gives the names of all the stored layouts.
	 */
	public String[] getUserLayoutsNames() {
		String[] layoutsNamesArray = new String[layoutsVector.size()];
		for (int i=0;i<layoutsVector.size();i++) {
			layoutsNamesArray[i] = ((LayoutStorage)(layoutsVector.elementAt(i))).getName();
		}
		return layoutsNamesArray;
	}

	/**
	 * The switchToReviewLayout method switches to the review layout.
	 */
        public void switchToReviewLayout() {
            if (!lastLayoutSelected.equals(LAYOUT_REVIEW)) {
                vpmApplicationSubView pPanel = this.getSubView(productComponentView.class);
                boolean pPrcViewFlag=true;

                if (pPanel == null ) {
                    pPrcViewFlag=true;
                } else {
                    pPrcViewFlag = pPanel.isVisible();
                }
                if (pPanel!=null){
                    if(((productComponentView)pPanel).getNumFirstLevelChildNodes()<=0)
                        pPrcViewFlag=false;
                }
                hideAllViews();
                VpmApplicationView pApplicationView = (VpmApplicationView) this.views[0];
                int panelWidth,panelHeight;
                panelWidth = pApplicationView.getGUI().getSize().width;
                panelHeight = pApplicationView.getGUI().getSize().height;
                if((panelWidth==0)&&(panelHeight==0)){
                    pApplicationView.getGUI().setSize(new Dimension(800,450));
                    pApplicationView.getGUI().setBounds(new Rectangle(0,0,800,450));
                    panelHeight = 500;
                    panelWidth = 800;
                }
                if (pPanel != null) {
                    pPanel.setVisible(pPrcViewFlag);
                    panelWidth -= 10;
                    pPanel.setSize(new Dimension(panelWidth >> 2, panelHeight));
                    pPanel.setPreferredSize(new Dimension(panelWidth >> 2, panelHeight));
                    pPanel.setBounds(new Rectangle(0, 0, panelWidth >> 2, panelHeight));
                }
                if (this.subViewInstanceEditor != null) {
                    this.subViewInstanceEditor.getGUI().setVisible(true);
                    this.subViewInstanceEditor.getGUI().setSize(new Dimension(3 * (panelWidth) / 4, panelHeight));
                    this.subViewInstanceEditor.getGUI().setPreferredSize(new Dimension(3 * (panelWidth) / 4, panelHeight));
                }
                pApplicationView.updateLayout();
                this.lastLayoutSelected = LAYOUT_REVIEW;
                this.fireChangeEvent(new ChangeEvent(this));
            }
        }
	final static private String LAYOUT_REVIEW="privateReview";


	/**
	 * The switchToDMULayout method switches to the DMU layout.
	 */
	public void switchToDMULayout() {
		if (!lastLayoutSelected.equals(LAYOUT_DMU)) {
			VpmApplicationView tmpAppView = (VpmApplicationView) this.views[0];
			this.hideAllViews();
			int panelWidth,panelHeight;
			panelWidth = tmpAppView.getGUI().getSize().width;
			panelHeight = tmpAppView.getGUI().getSize().height;
			vpmApplicationSubView pSubView = this.getSubView(instanceClassView.class);
			if (pSubView != null) {
				pSubView.setVisible(true);
				pSubView.setSize(new Dimension(3 *
										   (panelWidth) / 4, panelHeight));
				pSubView.setPreferredSize(new Dimension(3 *
										   (panelWidth) / 4, panelHeight));
			}
			tmpAppView.updateLayout();
			this.lastLayoutSelected = LAYOUT_DMU;
			this.fireChangeEvent(new ChangeEvent(this));
		}
	}
	final static private String LAYOUT_DMU="privateDmu";

	/**
	 * The switchToDesignerLayout method switches to the designer layout.
	 */
	public void switchToDesignerLayout() {
		if (!lastLayoutSelected.equals(LAYOUT_DESIGNER)) {
			this.hideAllViews();
			this.getSubView(instanceClassView.class).setVisible(true);
			((VpmApplicationView) this.views[0]).updateLayout();
			this.lastLayoutSelected = LAYOUT_DESIGNER;
			this.fireChangeEvent(new ChangeEvent(this));
		}
	}
	final static private String LAYOUT_DESIGNER="privateDesigner";

	/**
	 * The hideAllViews method hides all the sub-views.
	 */
	private void hideAllViews() {
		for (int i=0;i<subViewFactoryVector.size();i++) {
			(((vpmApplicationSubPanelFactory)subViewFactoryVector.elementAt(i)).getGUI()).setVisible(false);
		}
		
	}
	/**
	 * The getSeparatorSize method gives the value of visual separator bar of the application.
	 */
	public int getSeparatorSize(){
		return (((VpmApplicationView) this.views[0]).getSeparatorSize());
	}
	/**
	 * The setSeparatorSize method ables to set up the visual separator bar of the application.
	 */
	public void setSeparatorSize(int pSize){
		((VpmApplicationView) this.views[0]).setSeparatorSize(pSize);
	}

    private Font settingsFont = null;

    private void setFontDelayed(final Font f) {
        Runnable r = new Runnable() {
            public void run() {
                try {
                    Thread.sleep(500);
                    setFont(f);
                } catch (Exception e) {
                }
            }
        };
        new Thread(r).start();
    }

	/**
	 * This function set the font all over the catlet as well as on all the sub-panels
	 * @param pFont java.awt.Font object containing the necessary information of the font to be set up.
	 */
    public void setFont(Font pFont) {
        if (pFont.getSize() > 18) {
            int size = 18;
            int style = pFont.getStyle();
            String fontName = pFont.getName();
            pFont = new Font(fontName, style, size);
        }
        super.setFont(pFont);
        recursivlySetFont(this, pFont);
		this.settingsFont = pFont;
		if (this.getSubView(instanceClassView.class) != null) {
            ((instanceClassView)this.getSubView(instanceClassView.class)).setSettingsFont(this.settingsFont);
		}
    }

    private void recursivlySetFont(Container parent, Font pFont) {
        Component[] cnt = parent.getComponents();
        for (int i = 0; i < cnt.length; i++) {
            cnt[i].setFont(pFont);
            if (cnt[i] instanceof CATJBanner) {
                recursivlySetFont((Container) cnt[i], new Font("Dialog", Font.BOLD, pFont.getSize() + 6));
            } else {
                if (cnt[i] instanceof Container) {
                    recursivlySetFont((Container) cnt[i], pFont);
                }
            }
        }
    }
	/**
	 *  This function is used to colors the members of the different legend panels
	 *  @param pColor Color wanted to be set up for the Legends.
	 */
	public void setForeground(Color pColor) {
		super.setForeground(pColor);
		// mode 1: foreground
		this.setBannerColor(this, false, Color.white, 1);
	}
	
	/**
	 *  This function defines the background color of the Legend panels.
	 *  @param pColor Color selected as the background of the Legend panel.
	 */
	public void setBackground(Color pColor) {
		super.setBackground(pColor);
		// mode 0: background
		this.setBannerColor(this,false,pColor.darker().darker(),0);
	}
	
	/**
	 * This function sets the Color of the CATJBanners (and of their children),
	 * as background when mode is 0 or as foreground when mode is 1.
	 */
	private void setBannerColor(Container parent, boolean setAlways, Color pColor,int mode) {
		Component[] cnt = parent.getComponents();
		for (int i = 0; i < cnt.length; i++) {
			if (cnt[i] instanceof CATJBanner || setAlways) {
				if (mode == 0) {
					cnt[i].setBackground(pColor);
				} else {
					if (mode == 1) {
						cnt[i].setForeground(pColor);
					}
				}
				setBannerColor((Container) cnt[i], true, pColor,mode);
			}
			if (cnt[i] instanceof Container) {
				setBannerColor((Container) cnt[i], false, pColor,mode);
			}
		}
	}

    public void loadState(byte[] theState) {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(theState);
            ObjectInputStream ois = new ObjectInputStream(bis);
            this.lastLayoutSelected = (String) ois.readObject();
            Integer size = (Integer) ois.readObject();
            layoutsVector = new Vector(size.intValue());
            for (int i = 0; i < size.intValue(); i++) {
                String name = (String) ois.readObject();
                Vector vectorOfDim = (Vector) ois.readObject();
                layoutsVector.addElement(new LayoutStorage(name, vectorOfDim));
            }
            ((VpmApplicationView) this.views[0]).loadContext(ois);
            this.setDMUFilterContainer((GenericContainer)ois.readObject());
            this.fireChangeEvent(new ChangeEvent(this));
        } catch (IOException e) {
            this.fireChangeEvent(new ChangeEvent(this));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

	public byte[] saveState() {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream oos = new ObjectOutputStream(bos);
            oos.writeObject(this.lastLayoutSelected);
            oos.writeObject(new Integer(layoutsVector.size()));
            for (int i = 0; i < layoutsVector.size(); i++) {
                oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getName());
                oos.writeObject(((LayoutStorage) layoutsVector.elementAt(i)).getVectorOfDimensions());
            }
            ((VpmApplicationView) this.views[0]).saveContext(oos);
            if (PEDMUFilterContainer != null){
                oos.writeObject(this.getDMUFilterContainer());
            }
            return bos.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
	}
    public VpmXNodeInterface getCurrentProduct()  {
        return (PRC);
    }
    public VpmXNodeInterface getConfigurableObject() {
		if (this.PRC != null) {
			return this.PRC.getCO();
        } else {
			return null;
        }
    }
    public void setConfigurableObject(VpmXNodeInterface configurableObject) {
		this.tmpConfigurableObject = configurableObject;
    }

    public boolean setConfigurableObject() {
        //Setting the ConfigurableObject on the PRC
        ConfigurableObject configurableObject;
        if (VPMAppCATletTrace.getActive()) {
            configurableObject = PRC.getCO();
            VPMAppCATletTrace.println("Setting CV " + configurableObject.getNode().Name);
        }
        this.getProductContextModel().setCurrentCO(PRC.getCO().getNode().Name);
        setConfigOnServer();
        //Setting the Identification on the document
        changeIdentification();
        return true;
    }
    
    public Object getCurrentConfig() {
        return this.getConfigModel();
    }

    public Object getCurrentContext() {
        if (models != null && models.length > 0) {
            return models[0];
        } else {
            return null;
        }
    }

    public byte[] getCurrentContextID() {
        return currentContextID;
    }

    public void setCurrentContextID(byte[] ID) {
        currentContextID = ID;
        firePropertyChange("Saved Context", null, null);
    }

    public void logonPerformed(LogonEvent theLogonEvent) {
        this.myLogonEvent = theLogonEvent;
        super.logonPerformed(theLogonEvent);
    }
}
