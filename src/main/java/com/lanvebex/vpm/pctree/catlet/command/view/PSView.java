/*
 * Builds the product-specification selection panel: a top area with the ID field, domain combo box
 * and hide-unsolved checkbox, then a vertical split with the spec tree above the filters panel.
 * One PSConfigModelWrapper, built from the constructor arguments, backs all three model fields.
 * Each widget is seeded from that wrapper while the layout is created, so initModels must run
 * before initLayout. The first paint places the split divider and schedules focus on the ID field.
 * Most public getters read the widgets or delegate to the filters panel and spec tree, so they
 * report what the user chose rather than the model's values.
 */
package com.lanvebex.vpm.pctree.catlet.command.view;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.tools.awt.ImageLoader;
import com.lanvebex.catweb.tools.browser.BrowserServices;
import com.lanvebex.vpm.base.awt.ExpandableText;
import com.lanvebex.vpm.base.awt.StringCaseDocument;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.domain.CfgDomainComboBox;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NlsNormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.pctree.util.ProductClassLanguage;
import com.lanvebex.vpm.product.catlet.model.ConfigModel;
import com.lanvebex.vpm.util.VpmCorbaNode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentListener;

/**
 * UI for a Product Specification selection.
 */
public class PSView extends JPanel {
	private Trace           trace = Trace.getInstance("PSView");
    private Node            psNode;
   private Node    			prcNode;
    private Node			ptNode;

    private ProductFiltersModel pfModel;
    private PSViewModel     psViewModel;
    private ProductSpecTreeModel psTreeModel;

    private JSplitPane          sp;
    private JTextField          ID_field;
    private JComboBox           domainComboBox;
	private JCheckBox		_filterHideUnsolvedOp = null; 
    private ProductSpecTree specTree;
    private ProductFiltersPanel filtersPanel;
	/**
	 * Preset values and domain from the second constructor; when both are set the wrapper uses
	 * them and the domain combo box is locked.
	 */
	private NormalValue[] _nvs = null; 
    private String      _domain = null;
    /**
     * Static length given to the ID field's StringCaseDocument, shared by every PSView.
     */
    public static int V_Spec_ID_size = 0;

	private byte[]    _CVuid = null;

    /**
     * The nodes are stored before initModels because the wrapper is built from these fields; the
     * node dumps run only while tracing is active.
     */
    public PSView(ConfigModel configModel, byte[] iCVuid, Node prcNode, Node psNode, Node ptNode) {
       _CVuid = iCVuid;
       this.psNode = psNode; 
       this.prcNode = prcNode;
	   this.ptNode = ptNode;
	   if( trace.getActive()) {
		          trace.println( "PSView() ---- Product Specification input"); 
                  if(psNode != null)
                      VpmUtilities.dumpNode( psNode);	   
				  trace.println( "PSView() --- Product input"); 
				  if(prcNode != null)
					  VpmUtilities.dumpNode( prcNode);
				  
	   }

       initModels(configModel);

       initLayout();
    }


/**
 * Works like the first constructor, but the values and domain must be stored before initModels,
 * which picks the wrapper constructor by whether both are non-null.
 */
public PSView(ConfigModel configModel, byte[] iCVuid, Node prcNode, Node psNode, Node ptNode, NormalValue[] mv, String domain) {
       _CVuid = iCVuid;
       this.psNode = psNode; 
       this.prcNode = prcNode;
	     this.ptNode = ptNode;		  
	   if( trace.getActive()) {
			trace.println( "PSView() ---- Product Specification input"); 
            if(psNode != null)
				VpmUtilities.dumpNode( psNode);	   
			trace.println( "PSView() --- Product input"); 
			if(prcNode != null)
				VpmUtilities.dumpNode( prcNode);
				  
	   }
	   
	   _nvs = mv;
	   _domain = domain;

       initModels(configModel);

       initLayout();
    }

	

    /**
     * The preset constructor is used only when both _nvs and _domain are non-null; otherwise they
     * are ignored and the spec or product supplies the filters and domain.
     */
    private void initModels(ConfigModel configModel) {
	Object o1 = null;
        PSConfigModelWrapper cmw = null;

		 if(_nvs != null && _domain != null) {
			 cmw = new PSConfigModelWrapper(configModel, prcNode, psNode,ptNode, _CVuid, _nvs, _domain);
		 }
		 else {
	        cmw = new PSConfigModelWrapper(configModel, prcNode, psNode,ptNode, _CVuid);			 
		 }

        psViewModel = cmw;
        pfModel = cmw;
        psTreeModel = cmw;
    }

    /**
     * The top panel is added first because it reads the models; prcNode must be non-null because
     * its Name is given to the spec tree.
     */
    private void initLayout() {
        setLayout(new BorderLayout());
        add(createTopPanel(psNode), BorderLayout.NORTH);
        specTree = new ProductSpecTree(psTreeModel, prcNode.Name);
                                       
        filtersPanel = new ProductFiltersPanel(pfModel);
        sp = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                            specTree,
                            filtersPanel);
        sp.setOneTouchExpandable(true);
        add(sp, BorderLayout.CENTER);
    }

    private JPanel createTopPanel(Node psNode) {
        JPanel panel = new JPanel(new FlowLayout());
        JLabel label = new JLabel(ProductClassLanguage.getWidgetsString("PSView.ID"));
		  label.setIcon( new ImageIcon( ImageLoader.loadImagefromClassRoot("Resources/16x16_Priority.gif")));
        panel.add(label);
        // The field's document is built with V_Spec_ID_size; 20 is only the column count shown.
        ID_field = new JTextField( new StringCaseDocument( V_Spec_ID_size), "", 20);
        panel.add(ID_field);

        // Domain
        JPanel domainPanel = new JPanel(new FlowLayout());
        domainPanel.add(new JLabel(ProductClassLanguage.getWidgetsString("PSView.Domain")));
		psViewModel.getDomainList();
		domainComboBox = new CfgDomainComboBox();
        domainPanel.add(domainComboBox);	

		JPanel unsolvedPanel = new JPanel(new FlowLayout());
		_filterHideUnsolvedOp = new JCheckBox( ProductClassLanguage.getMessagesString("PSView.HideUnsolvedOp"));
		unsolvedPanel.add(_filterHideUnsolvedOp);

		// The checkbox starts from the mode loaded with the spec, which is false when no spec was
		// given.
		_filterHideUnsolvedOp.setSelected( pfModel.getUnsolvedOpMode());
        JPanel whole = new JPanel();
        whole.setLayout(new BoxLayout(whole, BoxLayout.Y_AXIS));
        whole.add(panel);
		whole.add(new JSeparator( JSeparator.HORIZONTAL));
        whole.add(domainPanel);
		whole.add(unsolvedPanel);
		String domain = psViewModel.getSelectedDomain();
        trace.println("The domain in createTopPanel is : " + domain);
        // An empty domain, the default when nothing was loaded, leaves the combo box unselected; a
        // preset domain also makes it non-editable.
        if(domain != null && domain.length() != 0){
            domainComboBox.setSelectedItem(domain); 
            if (_domain != null) {
                domainComboBox.setEditable(false);
            }
 
        }        

        // A given spec fixes the ID, so the field is filled and disabled. A spec whose V_design_PS
        // attribute holds a non-empty string also disables the checkbox, and only the first such
        // attribute is checked.
        if (psNode != null) {
            ID_field.setText(psNode.Name);
            ID_field.setEditable(false);
            ID_field.setEnabled(false);
	    for(int i=0;i<psNode.AttributeList.length;i++) {
		if( psNode.AttributeList[i].Name.equals( "V_design_PS")) {			
		String preDefinedConditions = VpmUtilities.convertAnyToString(psNode.AttributeList[i].Value);
		
			if( preDefinedConditions.length() > 0)
				_filterHideUnsolvedOp.setEnabled( false);
			break;
		}
		}
        }
        return whole;
    }

    /**
     * Guards the one-time setup in paint, which needs real component sizes.
     */
    private boolean firstTime = true;

    public void paint(Graphics g) {
        super.paint(g);
        if(firstTime) {
            firstTime = false;
            initSplitPaneLoc();
           // Focus is forced on every OS id except OS_AIX.
           if(BrowserServices.getBrowserServices().getOSID() != BrowserServices.OS_AIX) {
               forceFocus(ID_field);
            }
        }        
    }    

    // Called after the first paint, once the split pane has its size.
    private void initSplitPaneLoc() {
        // put above filters and 1/2 height max  (leaving room for filters title with 15 more pixels)
        int sph = sp.getSize().height;
        int splimit = sph/2;
        int fheight = filtersPanel.getPreferredSize().height+15;
        int spLoc;
        // Example: with a split height of 400 the limit is 200. A filters preferred height of 120
        // gives fheight 135, so the divider goes to 400 - 135 = 265. A preferred height of 250
        // gives 265 > 200, so the divider stops at 200.
        if(fheight > splimit) {
            spLoc = splimit;
        } else {
            spLoc = sph - fheight;
        }
        sp.setDividerLocation(spLoc);
    }

    /**
     * Listens to the ID field's document, so listeners see each edit of the typed ID.
     */
    public void addDocumentListener(DocumentListener dl) {
        javax.swing.text.Document d = ID_field.getDocument();
        d.addDocumentListener(dl);
    }

    public void removeDocumentListener(DocumentListener dl) {
        javax.swing.text.Document d = ID_field.getDocument();
        d.removeDocumentListener(dl);
    }
    public boolean checkValues() {
		    return filtersPanel.checkValues();
    }

    public boolean ensureTreeValidated() {
        return specTree.ensureValidated();
    }

    /**
     * Trims surrounding spaces from whatever is typed, or from the spec name when the field is
     * fixed.
     */
    public String getPSID() {
        return ID_field.getText().trim();
    }

    public VpmCorbaNode getTreeRoot() {
        return specTree.getTreeRoot();
    }

    
    public NormalValue[] getFilters() {
        return filtersPanel.getFilters();
    }

    public NlsNormalValue[] getNlsFilters() {
        return filtersPanel.getNlsFilters();
    }

    /**
     * Reads the combo box, not the model, so user changes are returned; the result is null when
     * nothing is selected.
     */
    public String getSelectedDomain() {
        trace.println("Domain from UI, domain is " + (String)domainComboBox.getSelectedItem());
        return (String)domainComboBox.getSelectedItem();
    }

    /**
     * Runs on a new thread so the caller does not wait. After a 250 ms pause it requests focus for
     * a visible component and dispatches a synthetic focus event: FOCUS_LOST for an ExpandableText
     * and FOCUS_GAINED otherwise. Any exception, including an interrupted sleep, is dropped.
     */
    public void forceFocus(final Component _componentToReceiveFocus) {
    	Runnable action = new Runnable(){
            public void run() {
            	try {
            	    // wait briefly before requesting the focus
            	    Thread.sleep(250L);
            	   
            		if(_componentToReceiveFocus != null && _componentToReceiveFocus.isVisible()) { 
            			trace.println("================begin _componentToReceiveFocus != null================");
                        trace.println("======_componentToReceiveFocus========\n" + _componentToReceiveFocus);
                        trace.println("======is calling requestFocus()=====");
                         _componentToReceiveFocus.requestFocus(); 
            					FocusEvent fe;
                         if(_componentToReceiveFocus instanceof ExpandableText)
                    		{                                                    
                        trace.println("=======ExpandableText======");
                                        fe = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_LOST);
                                }
                                else
                        {
                                        fe = new FocusEvent(_componentToReceiveFocus, FocusEvent.FOCUS_GAINED);
                                }
                                _componentToReceiveFocus.dispatchEvent(fe);
            		}
            	}catch(Exception e){
            	}
            }
        };
        Thread thr = new Thread(action);
        // lower priority except on OS ids 6, 7 and 2
        int osId = BrowserServices.getBrowserServices().getOSID();
        if(osId != BrowserServices.OS_WINDOWS_95 &&
           osId != BrowserServices.OS_WINDOWS_NT &&
           osId != BrowserServices.OS_SOLARIS) {
            thr.setPriority(Thread.MIN_PRIORITY);
        }

        thr.start();
        // Printed as soon as the thread starts, before the delayed focus request runs.
        trace.println("================end forceFocus()================");
    }


	/**
	 * Reads the checkbox, so it reflects the user's choice rather than the loaded mode.
	 */
	public boolean getUnsolvedOpMode()	{
		return _filterHideUnsolvedOp.isSelected();
	}

	public void setUnsolvedOpMode(boolean iFlag) {
		_filterHideUnsolvedOp.setSelected( iFlag);
	}

	public String getSpecifiedECO() {
		return filtersPanel.getSpecifiedECO();
	}

	public String getSelectionMode() {
		return filtersPanel.getSelectionMode();
	}

    public String[]	getModifsAllDatas() {

		return (filtersPanel.getModifsSelectedDatas());
	}

	public DescriptionFilterIDL[] getSearchCriteriaToSave(Vector iEffectivityType) {
		return filtersPanel.getSearchCriteriaToSave(iEffectivityType);
	}

	public void setSearchCriteriaToSave(DescriptionFilterIDL[] iFilters, boolean iModeEff) {
		filtersPanel.setSearchCriteriaToSave(iFilters, iModeEff);
	}

	
	public boolean isQueryToBeSaved() {
		return filtersPanel.isQueryToBeSaved();
	}
}
