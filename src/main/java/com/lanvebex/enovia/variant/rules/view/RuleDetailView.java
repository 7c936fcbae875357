/*
 * Tabbed detail view for one rule. Tab 0 shows its identity, either a test RulePane or a
 * VarIdentityCardMain, and tab 1 shows its attached products through a RuleAttachView cached per
 * rule name. display fills both tabs. Edits made in the identity card come back as a getResult
 * property change, which is written into the current rule and saved through RulesModel; on failure
 * the old XNode is put back.
 */
package com.lanvebex.enovia.variant.rules.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.base.util.TestModeController;
import com.lanvebex.enovia.variant.base.view.VarIdentityCardMain;
import com.lanvebex.enovia.variant.base.view.VarUEDialogPanel;
import com.lanvebex.enovia.variant.rules.catlet.RulesCATlet;
import com.lanvebex.enovia.variant.rules.model.RulesModel;
import com.lanvebex.enovia.variant.rules.object.Rule;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class RuleDetailView implements PropertyChangeListener
{ private Trace trace = Trace.getInstance("RulesMainView");
  /**
   * Fixed at construction; in test mode sm and mainIdentityCard stay null, so display's non-test
   * branch and the listener methods must not be used then.
   */
  private boolean isTest = TestModeController.isTestMode("RuleAttributeView");
  private JTabbedPane tabPane;
  private VarUEDialogPanel attrView;

  private VarIdentityCardMain mainIdentityCard = null;
  private StartingModel sm=null;

  protected RulePane testView;

  private Hashtable attachViewTable;
  private RulesModel rulesModel;
  private Rule      currObj;

  //******************************************************************************

  // constructors

  public RuleDetailView(RulesModel rulesModel)
  { this.rulesModel = rulesModel;

    tabPane = new JTabbedPane();

    String identityTab = RulesCATlet.getString ("identityTab");

    if (isTest)
    { testView = new RulePane();
      tabPane.add(identityTab, testView);
    }
    else
    {   
        sm= new StartingModel(CommonSupport.getClientId (), CommonSupport.getServerHost ());
        mainIdentityCard = new VarIdentityCardMain(sm.getMarkerServer(), CommonSupport.getServerHost ());    
        mainIdentityCard.addPropertyChangeListener(this);
        tabPane.add(identityTab,mainIdentityCard.getUI());
    }

    String attachTab = RulesCATlet.getString("attachProductsTab");

    // Index 1 holds a placeholder panel that display swaps for the attach view's component;
    // display relies on this index.
    tabPane.add(attachTab, new JPanel());

    attachViewTable = new Hashtable(10);
  }

  //******************************************************************************
  
  protected  RuleAttachView getAttachView(Rule rule)
  { String ruleName = rule.getName();

    // Views are keyed by rule name, so two rules with the same name share one view.
    RuleAttachView aview = (RuleAttachView) attachViewTable.get(ruleName);
    if (aview == null)
    { aview = new RuleAttachView(rulesModel);
      attachViewTable.put(ruleName, aview);
    }

    return aview;
  }
  
  //******************************************************************************
  
  public void ruleAttachmentsModified(Rule rule)
  { String ruleName = rule.getName();
    // Dropping the cached view forces a new one on the next display, because a kept view ignores
    // display calls for the same Rule object.
    attachViewTable.remove(ruleName);
  }
  
  //******************************************************************************

  public JComponent getGUI()
  { return tabPane;
  }

  //******************************************************************************

  public void display (Rule rule)
  { display (rule, false);
  }
  
  //******************************************************************************

  public void display(Rule rule, boolean edit)
  { this.currObj = rule;
    trace.println("RulesDetailView::display", 4);
    trace.println("- rule = " + rule, 4);
    if (isTest)
      testView.display(rule);
    else
    {
		// A new attribute panel is made on each display; propertyChange later calls blockClose on
		// it.
		attrView = new VarUEDialogPanel (sm.getMarkerServer(),CommonSupport.getServerHost ());
      mainIdentityCard.InitializeIdentityCard(attrView,currObj.getXNode() ,currObj.getType() , "", "");

      String derivedType = rule.getDerivedType();

      // An empty string stands in for the derived type when the rule has none.
      if (derivedType != null)
         attrView.browseModePanel(rule.getXNode(), rule.getXNode(), rule.getType(), "", derivedType);
    else
          attrView.browseModePanel(rule.getXNode(), rule.getXNode(), rule.getType(), "", "");
	  // In edit mode the panel switches to modify mode and the identity tab is brought to front.
	  if (edit)
	  {
      	attrView.modifyModePanel();
		tabPane.setSelectedIndex(0);
	  }
    }

    // A cached view shown the same Rule object again keeps its expanded tree.
    RuleAttachView attachView = getAttachView(rule);
    attachView.display(rule);
    tabPane.setComponentAt(1, attachView.getGUI());
  }

	//******************************************************************************

	public void cleanup ()
	{
		Enumeration enumeration = attachViewTable.keys();
		while (enumeration.hasMoreElements())
		{
			Object key = enumeration.nextElement();
			RuleAttachView attachView = (RuleAttachView) attachViewTable.remove(key);
			attachView.cleanup ();
			attachView= null;
		}
		// After cleanup the table is null, so display and getAttachView must not be called again.
		attachViewTable = null;
	}

	/**
	 * Implements propertyChangeListener
	 *
	 */
	public void propertyChange(PropertyChangeEvent event)
	{
		
		
		if (event.getPropertyName().equals("getResult"))
		{
			// The event's new value is the edited XNode; a null value means nothing to save.
			XNode root = (XNode)event.getNewValue ();
			XNode oldRule = new XNode();
			if(root==null)
				   return;


			if (trace.getActive())
			{
				NodeUtilities.print(root, "Edit XNode result", "");
			}

			try 
			{
			  // The new XNode is set before modifyRule so the model saves the edited data; if
			  // saving throws, the old XNode is restored, the error is shown and the dialog is
			  // kept open.
			  oldRule= currObj.getXNode();
			  currObj.setXNode (root);
        rulesModel.modifyRule(currObj, false);
		}
			catch (ENOVGeneralException e) 
		{
				// Restore the old data in case of error
				currObj.setXNode(oldRule);
				CommonSupport.sendNonAckMessage(0, e.getMessage());
				attrView.blockClose();  			
			}
		}
	}
	
	public void addPropertyChangeListener (PropertyChangeListener listener)
	{
		// The listener goes to the identity card, which is null in test mode.
		this.mainIdentityCard.addPropertyChangeListener (listener);
	}
	public void removePropertyChangeListener (PropertyChangeListener listener)
	{
		this.mainIdentityCard.removePropertyChangeListener (listener);
	}

}
