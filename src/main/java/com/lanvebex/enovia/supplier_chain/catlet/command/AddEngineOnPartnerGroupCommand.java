/*
 * A command that opens an OK/Cancel dialog with four combo boxes (engine ID, engine type, partner
 * group ID and exchange kind) and, on a valid OK, sends the choices to the master
 * SupplierChainCATlet as a COMMAND_ADDENGINEONPARTNERGROUP property change. initialize must run
 * before start: it takes the model from the master CATlet, registers the CATlet as property
 * listener, creates the listener vector, and subscribes this command to its own DecMgr events and
 * to the model's property changes. start builds the panel, shows the dialog and asks the model for
 * partner group and engine IDs. propertyChange refills each combo from SEND_DATA_TO_COMMAND_VIEW
 * tables, and cleanup undoes the registrations made in initialize.
 */
package com.lanvebex.enovia.supplier_chain.catlet.command;

import com.lanvebex.catweb.base.catlet.JCATlet;
import com.lanvebex.catweb.base.catlet.command.Command;
import com.lanvebex.catweb.base.catlet.command.CommandEvent;
import com.lanvebex.catweb.base.catlet.model.Model;
import com.lanvebex.catweb.base.swing.CATJComboBox;
import com.lanvebex.catweb.base.swing.CATJLabel;
import com.lanvebex.catweb.base.swing.CATJPanel;
import com.lanvebex.catweb.base.swing.CATJTextField;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.enovia.supplier_chain.catlet.DecMgrConstants;
import com.lanvebex.enovia.supplier_chain.catlet.SupplierChainCATlet;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrEvent;
import com.lanvebex.enovia.supplier_chain.catlet.event.DecMgrListener;
import com.lanvebex.enovia.supplier_chain.catlet.model.DecMgrModel;
import com.lanvebex.vpm.base.awt.CATJOvalButtonPane;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.border.EtchedBorder;

/**
 * The command is its own DecMgr listener and also the listener for the combos and the dialog
 * buttons, so every UI event routes through actionPerformed.
 */
public class AddEngineOnPartnerGroupCommand extends Command 
  implements ActionListener, DecMgrListener, PropertyChangeListener
{
  protected CATJPanel panelAddEngineOnPartnerGroupPanel;
  protected CATJLabel labelEngineID;
  protected CATJComboBox comboEngineIDs;
  
  protected CATJLabel labelPartnerGroupID;
  protected CATJComboBox comboPartnerGroups;
  
  protected CATJLabel labelExchangeKind;
  protected CATJComboBox comboExchangeKind;

  protected CATJLabel labelEngineType;
  protected CATJComboBox comboEngineKind;
  
  /**
   * Null until start runs, and kept after dispose.
   */
  protected OKCancelCommandDialog dialog = null;

  /**
   * Created lazily by addPropertyChgListener and fired on a valid OK, so OK needs initialize to
   * have found a model first.
   */
  protected PropertyChangeSupport localPropertyChangeSupport;
  
  /**
   * Receives DecMgr events from fireDecMgrEvent; it stays null until initialize finds a model, and
   * add, remove and fire all dereference it.
   */
  protected Vector listenerList; 
  
  /**
   * Constructs the AddEngineOnPartnerGroupCommand. 
   */
  public AddEngineOnPartnerGroupCommand ()
  {
    // A single model slot, filled in initialize with the master CATlet's DecMgrModel.
    models = new Model[1];
  }

  public void initialize() 
  
  { 
    // The master CATlet must be a SupplierChainCATlet, or the cast throws.
    models[0] = ((SupplierChainCATlet) getMasterCATlet()).getDecMgrModel();
    
    // Without a model, nothing is registered and listenerList stays null.
    if(models[0] != null) 
    {
      // The master CATlet becomes the receiver of the property change fired on OK.
      addPropertyChgListener((SupplierChainCATlet)getMasterCATlet());
        
      listenerList = new Vector();
      
      // Registering itself turns combo selections fired through fireDecMgrEvent back into
      // decMgrDataChanged calls, which forward them to the model.
      this.addDecMgrListener(this);
      
      ((DecMgrModel)models[0]).addPropertyChangeListener(this);

    }
  }
  
  public void start() 
  {
    // The panel must exist before it is put into the dialog's content pane below.
    createAddEngineOnPartnerGroupPanel();

    // The title is the same constant used for the panel border and for the command bean's display
    // name.
    dialog = new OKCancelCommandDialog((JCATlet) getMasterCATlet(),DecMgrConstants.addEngineOnPartnerGroup);
    
    // Stop the command when the dialog is closed
    dialog.stopCommandOnClose(this);
    
    // Listen the dialog boutons
    dialog.OKButton.addActionListener(this);
    // Both buttons report to actionPerformed, which tells them apart by event source.
    dialog.cancelButton.addActionListener(this);
    
    dialog.getContentPane().add("Center", panelAddEngineOnPartnerGroupPanel);

    dialog.linkToComponent(getMasterCATlet() );
    
    dialog.centerDialog();
    dialog.setSize(new Dimension(400,220));
    dialog.show();
    dialog.setModal(true);
    
    ((DecMgrModel)models[0]).getPartnerGroupIDOnProtocolMainForCommand(  );  

    ((DecMgrModel)models[0]).getEngineIDOnProtocolMainForCommand(  );  
  }
  
  /**
   * Does nothing.
   */
  public void stop() {}
  
  /**
   * Reverses the registrations made in initialize; models[0] must be non-null here.
   */
  public void cleanup() 
  {
    removePropertyChgListener((SupplierChainCATlet) getMasterCATlet());
    
    this.removeDecMgrListener(this);
    
    ((DecMgrModel)models[0]).removePropertyChangeListener(this);
  }
  
  /**
   * Does nothing.
   */
  public void suspend() {}
  
  /**
   * Does nothing.
   */
  public void resume() {}  
  
  /**
   * The support object reports this command as the event source to the master CATlet.
   */
  public synchronized void addPropertyChgListener(PropertyChangeListener proListener)
  {
    if(localPropertyChangeSupport == null)
      localPropertyChangeSupport = new PropertyChangeSupport(this);

    localPropertyChangeSupport.addPropertyChangeListener(proListener);
  }

  public synchronized void removePropertyChgListener( PropertyChangeListener proListener)
  {
      if(localPropertyChangeSupport != null)
        localPropertyChangeSupport.removePropertyChangeListener(proListener);
  }  
    
  private void createAddEngineOnPartnerGroupPanel()
  {
    panelAddEngineOnPartnerGroupPanel = new CATJPanel();
    GridBagLayout gridbaglayout = new GridBagLayout();
    // The outer panel holds only panelChoice, which in turn holds the label and combo grid.
    panelAddEngineOnPartnerGroupPanel.setLayout(gridbaglayout);

    /**********************************************************************************************************
      Espace contenant les choix
    **********************************************************************************************************/
    
    GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
    gridbagconstraints1.fill = GridBagConstraints.HORIZONTAL;
    gridbagconstraints1.insets = new Insets(20,30, 20, 30);
    gridbagconstraints1.gridwidth = 1;
    gridbagconstraints1.gridheight = 1;
    // Shared constraints object, reused and modified for every cell below.
    gridbagconstraints1.anchor = GridBagConstraints.WEST;
    gridbagconstraints1.gridx =  0;
    gridbagconstraints1.gridy =  0;
    
    // The border title is the same text as the dialog title.
    panelAddEngineOnPartnerGroupPanel.setBorder(BorderFactory.createTitledBorder(new EtchedBorder(),DecMgrConstants.addEngineOnPartnerGroup));
       
    CATJPanel panelChoice = new CATJPanel();
    panelChoice.setLayout(new GridBagLayout());
    
    gridbagconstraints1.insets = new Insets(5, 5, 5, 5);
    
/**************************************************************************************             

//      Bloc pour le choix de l'Engine
*/      
/**************************************************************************************/
    
    //composant description de la colonne
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 0;
    // The rows are 0 engine ID, 1 engine type, 2 partner group and 3 exchange kind; labels sit in
    // column 0 with weight 0 and combos in column 1 with weight 1, so only the combos widen.
    gridbagconstraints1.weightx = 0.0D;
    labelEngineID = new CATJLabel(DecMgrConstants.engineID);
    panelChoice.add(labelEngineID, gridbagconstraints1);
    
    //composant valeur de la colonne
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 0;
    gridbagconstraints1.weightx = 1.0D;
    comboEngineIDs = new CATJComboBox();
    // Every combo reports to actionPerformed, but only engine ID and partner group selections lead
    // to a model lookup.
    comboEngineIDs.addActionListener(this);
    comboEngineIDs.setName("comboEngineIDs");
    panelChoice.add(comboEngineIDs, gridbagconstraints1);
    
/**************************************************************************************             

//      Bloc pour le choix de l'Engine Type
*/      
/**************************************************************************************/

  //composant description de la colonne
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 1;
    gridbagconstraints1.weightx = 0.0D;
    labelEngineType = new CATJLabel(DecMgrConstants.engineType);
    panelChoice.add(labelEngineType, gridbagconstraints1);
    
    //composant valeur de la colonne
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 1;
    gridbagconstraints1.weightx = 1.0D;
    // Filled from the ENGINE_TYPE key in propertyChange; its view text is later mapped to an
    // engine kind code on OK.
    comboEngineKind = new CATJComboBox();
    comboEngineKind.addActionListener(this);
    comboEngineKind.setName("comboEngineKind");
    panelChoice.add(comboEngineKind, gridbagconstraints1);
    
/**************************************************************************************             

//      Bloc pour le choix du Partner Group ID
*/      
/**************************************************************************************/
    
    //composant description de la colonne
    gridbagconstraints1.insets = new Insets(5, 5, 5, 5);
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 2;
    gridbagconstraints1.weightx = 0.0D;
    labelPartnerGroupID = new CATJLabel(DecMgrConstants.partnerGroupID);
    panelChoice.add(labelPartnerGroupID, gridbagconstraints1);
    
    //composant valeur de la colonne
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 2;
    gridbagconstraints1.weightx = 1.0D;
    comboPartnerGroups = new CATJComboBox();
    comboPartnerGroups.addActionListener(this);
    comboPartnerGroups.setName("comboPartnerGroups");
    panelChoice.add(comboPartnerGroups, gridbagconstraints1);
      
 /**************************************************************************************             

//      Bloc pour le choix du type d'echange
*/      
/**************************************************************************************/
    
   //composant description de la colonne
    gridbagconstraints1.gridx = 0;
    gridbagconstraints1.gridy = 3;
    gridbagconstraints1.weightx = 0.0D;
    labelExchangeKind = new CATJLabel(DecMgrConstants.exchangeType);
    panelChoice.add(labelExchangeKind, gridbagconstraints1);
    
    //composant valeur de la colonne
    gridbagconstraints1.gridx = 1;
    gridbagconstraints1.gridy = 3;
    gridbagconstraints1.weightx = 1.0D;
    // Filled from PARTNER_GROUP_EXCHANGE_TYPE, and its selection is translated back to model text
    // on OK.
    comboExchangeKind = new CATJComboBox();
    comboExchangeKind.addActionListener(this);
    comboExchangeKind.setName("comboExchangeKind");
    panelChoice.add(comboExchangeKind, gridbagconstraints1);
    
    // panelChoice is added with the constraints left over from the last row; as the outer panel's
    // only child it is not offset by the cell position.
    panelAddEngineOnPartnerGroupPanel.add(panelChoice,gridbagconstraints1);

  }
  
    
  public void actionPerformed(ActionEvent actionevent)
  {   
  	// A fresh table is made for each event, and only the branch taken puts keys into it.
  	Hashtable hashArgs = new Hashtable();
 
    // dialog is null until start runs, so events before that skip this block.
    if(dialog != null)
    {
     /*****************************************************************************
      * *****************************************************************************
      *
      * Permet de recuperer le clic des boutons de la dialog
      */
      if(actionevent.getSource() == dialog.OKButton)
      {
       /*************************************************************************************************
            RECUPERATION DE LA DONNEE SAISIE PAR L'UTILISATEUR
        *************************************************************************************************/    
        
      	String strEngineID = (String) comboEngineIDs.getSelectedItem();
      	
      	String strExchangeKind = (String) comboExchangeKind.getSelectedItem();
      	
      	String strPartnerGroupID = (String) comboPartnerGroups.getSelectedItem();
      	
      	String strEngineKind = (String) comboEngineKind.getSelectedItem();
      	System.out.println(
                ( new StringBuffer(  "*** strEngineKind = " ).append( strEngineKind ).toString() ) );
      	
       // Verification
      	
      	if (strEngineID == null || strEngineID.trim().equals("") )
      	{
      		// The checks run in the order engine ID, exchange kind, partner group, engine type, so
      		// only the first empty field is reported; hiding and showing the dialog, then
      		// returning, skips the close block, so the command stays active.
      		CATJOvalButtonPane.showMessageDialog(dialog,
                                                  DecMgrConstants.EmptyExchangeComponent,
                                                  DecMgrConstants.Error,
                                                  JOptionPane.ERROR_MESSAGE) ; 
      	  dialog.setVisible(false);
      	  dialog.show();
      	  return;
      	}
      	 if (strExchangeKind == null || strExchangeKind.trim().equals("") )
        {
                // An empty exchange kind is reported here, then the method returns early like the
                // other checks.
                CATJOvalButtonPane.showMessageDialog(  dialog,
                                                       DecMgrConstants.EmptyExchangeType, 
                                                       DecMgrConstants.Error, 
                                                       JOptionPane.ERROR_MESSAGE ) ; 
                dialog.setVisible(false);
                dialog.show();
                return;
        }
      	 
      	if (strPartnerGroupID == null || strPartnerGroupID.trim().equals("") )
        {
                // An empty partner group is reported here, then the method returns early.
                CATJOvalButtonPane.showMessageDialog(dialog,
                                                     DecMgrConstants.EmptyExchangeProject,          
                                                     DecMgrConstants.Error,
                                                     JOptionPane.ERROR_MESSAGE) ; 
                dialog.setVisible(false);
                dialog.show();
                return;
        }
      	 
      	if (strEngineKind == null || strEngineKind.trim().equals("") )
      	{
      	  // An empty engine type is reported here; past this point all four values are present.
      	  CATJOvalButtonPane.showMessageDialog(  dialog,
                                                   DecMgrConstants.EmptyExchangeComponentType,
                                                   DecMgrConstants.Error,
                                                   JOptionPane.ERROR_MESSAGE) ; 
          dialog.setVisible(false);
          dialog.show();
          return;
      	}
      	 
       // TODO attention comparaison de chaines : enumerge a ajouter ....
      	
      	String StrEngineType ="MAPPER";
      	// Maps the displayed engine type to the code sent to the model, and any text equal to none
      	// of the five constants yields MAPPER; for example, a selection equal to S_TYPE_MERGER
      	// gives MERGER.
      	if ( strEngineKind.compareTo(DecMgrConstants.S_TYPE_CHECKER) ==0)
      	{
      	 	StrEngineType ="CHECKER";
      	}else if ( strEngineKind.compareTo(DecMgrConstants.S_TYPE_EXTRACTOR) ==0)
                {
                        StrEngineType = "EXTRACTOR";
                }
      	
      	else if ( strEngineKind.compareTo(DecMgrConstants.S_TYPE_MERGER) ==0)
                {
                        StrEngineType = "MERGER";
                }
      	
      	else if ( strEngineKind.compareTo(DecMgrConstants.S_TYPE_OUTPUTER) ==0)
                {
                        StrEngineType = "OUTPUTER";
                }
      	
      	else if ( strEngineKind.compareTo(DecMgrConstants.S_TYPE_INPUTER) ==0)
                {
                        StrEngineType = "INPUTER";
                }
      	
      	
		/*************************************************************************************************
			PREPARATION DE L'ENVOI
		*************************************************************************************************/
      	hashArgs.put( "ENGINE_IDS", strEngineID ) ;
      	// Only the exchange kind is converted from view text back to model text; the combos were
      	// filled with view text by addElementsToComboBox.
      	hashArgs.put( "PARTNER_GROUP_EXCHANGE_TYPE", SupplierChainCATlet.translatTheTextFromViewToModel(strExchangeKind) );
      	hashArgs.put( "PARTNER_GROUP_IDS", strPartnerGroupID );
      	hashArgs.put( "ENGINE_KIND", StrEngineType); 
      	System.out.println(
      			new StringBuffer(
      							"AddEngineOnPartnerGroupCommand - strEngineKind = ").append( strEngineKind ).toString());
      	/*************************************************************************************************
			ENVOI DE LA DEMANDE
		*************************************************************************************************/
        CommonSupport.showWaitingCursor();
        // The application-wide wait cursor and the dialog cursor are both shown for the length of
        // the synchronous fire, then reset.
        dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.WAIT_CURSOR)) ;
        // With an old value of null, PropertyChangeSupport always delivers the event, so the
        // master CATlet gets the table even if an identical one was sent before.
        localPropertyChangeSupport.firePropertyChange( "COMMAND_ADDENGINEONPARTNERGROUP", null, hashArgs );
        CommonSupport.hideWaitingCursor();
        dialog.setCursor(new java.awt.Cursor(java.awt.Cursor.DEFAULT_CURSOR)) ;
      }
      else
      {

			// A partner group pick fires DecMgr code 25 and an engine ID pick fires code 23, each
			// with the selected ID; selections in the engine type or exchange kind boxes do
			// nothing here.
			if (actionevent.getSource().equals(comboPartnerGroups))
			{
				System.out.println("comboPartnerGroups is has an action performed");
				hashArgs.put("PARTNER_GROUP_IDS",(String) comboPartnerGroups.getSelectedItem() );
				fireDecMgrEvent(25 ,hashArgs);
			}

          else if (actionevent.getSource().equals(comboEngineIDs))
          {
        System.out.println("comboEngineIDs is has an action performed");
        hashArgs.put("ENGINE_IDS",(String) comboEngineIDs.getSelectedItem() );
        fireDecMgrEvent(23 ,hashArgs);
      }

      }
    }

        /**
         * Permet de recuperer le clic des boutons de la dialog
        ***************************************************************************** */
    if ( (actionevent.getSource() == dialog.OKButton) || (actionevent.getSource() == dialog.cancelButton) )
    {
      //On oublie les boutons
      dialog.OKButton.removeActionListener(this);
      dialog.cancelButton.removeActionListener(this);
      dialog.dispose();
      // Reached only on Cancel or on an OK that passed every check, since failed checks return
      // earlier; the buttons are unhooked and the dialog disposed before UNSELECTED is fired with
      // this command as source and subject.
      fireCommandEvent(new CommandEvent(this,this,CommandEvent.UNSELECTED));
    }
  }
  
  public void propertyChange(PropertyChangeEvent propertyChgEvent){
    // Other property names are ignored; the value must be a Hashtable mapping field keys to String
    // arrays.
    if (propertyChgEvent.getPropertyName().equals("SEND_DATA_TO_COMMAND_VIEW")) {
      Hashtable table = (Hashtable)propertyChgEvent.getNewValue();
      for(Enumeration enumeration = table.keys(); enumeration.hasMoreElements(); )
      {
        String strKey = (String)enumeration.nextElement();
        String tabValues[] = (String[]) table.get(strKey);
        System.out.println("Inside SEND_DATATO_VIEW");
        System.out.println("strKey : " + strKey);
        System.out.println("strValues : ");
        // Each value must be a non-null array, because its length is read while printing; for
        // example, ENGINE_IDS mapped to E1 and E2 replaces the engine ID items with the view text
        // of those two.
        for(int i=0; i < tabValues.length; i++)
          System.out.println(tabValues[i]);
        if(strKey.equals( "ENGINE_IDS" ))
          this.addElementsToComboBox(comboEngineIDs, tabValues);
        else if(strKey.equals( "PARTNER_GROUP_IDS" ))
          this.addElementsToComboBox(comboPartnerGroups, tabValues);
        else if(strKey.equals( "PARTNER_GROUP_EXCHANGE_TYPE" ))
          this.addElementsToComboBox(comboExchangeKind, tabValues);
        else if(strKey.equals("ENGINE_TYPE"))
          this.addElementsToComboBox(comboEngineKind  , tabValues);
      }
    }
  }

  public void decMgrDataChanged(DecMgrEvent decmgevent)
  {
    // Only codes 23 and 25, fired by actionPerformed for engine ID and partner group picks, reach
    // the model, with the code and selection table passed on unchanged.
    switch(decmgevent.getWhatIsChanged())
    {
      case 23:
      case 25:
          ( (DecMgrModel) models[0] ).getMoreInfoFromModel(decmgevent.getWhatIsChanged(), decmgevent.getChangedData() );
        break;

      default:
          break;
    }
  }   
  
  /**
   * Replaces the combo box items, without notifying this listener while clearing.
   */
  public void addElementsToComboBox(CATJComboBox vc, String s[])
  {
    // The action listener is detached while clearing, so removeAllItems does not produce selection
    // events that would start model lookups.
    if(vc.getItemCount() > 0)
    {

        vc.removeActionListener(this);
        vc.removeAllItems();
        vc.addActionListener(this);
    }

    // A null array just leaves the box empty.
    if(s == null)
        return;
    // The listener is attached again while adding, so the first item added to an empty box becomes
    // selected and, for the engine ID and partner group boxes, starts a lookup for it.
    for(int i = 0; i < s.length; i++)
    {
    	// Items are stored as view text, so values read back from the box are in view form.
    	vc.addItem(SupplierChainCATlet.translatTheTextFromModelToView(s[i]));
    }
  }
  
  public void addElementsToTextField(CATJTextField textField, String as[])
  {
      // Only the first element is used, so the array must hold at least one; postActionEvent then
      // notifies the field's action listeners.
      textField.setText(as[0]);
      textField.postActionEvent();
  }
  
  public void fireDecMgrEvent(int whatIsChange, Hashtable changedData)
  {
      Vector worklisteners = new Vector();
      DecMgrEvent decMgrEvent = new DecMgrEvent(this, whatIsChange,changedData);
      synchronized(this)
      {
          // The listeners are copied under the same lock as add and remove, so a listener may
          // unregister during dispatch without disturbing the loop.
          worklisteners = (Vector)listenerList.clone();
      }
      for(int i = 0; i < worklisteners.size(); i++)
      {
          DecMgrListener listener = (DecMgrListener)worklisteners.elementAt(i);
          listener.decMgrDataChanged(decMgrEvent);
      }
  }

  public synchronized void addDecMgrListener(DecMgrListener decMgrListener)
  {
      listenerList.addElement(decMgrListener);
  }
  
  public synchronized void removeDecMgrListener(DecMgrListener decMgrListener)
  {
      listenerList.removeElement(decMgrListener);
  }
  
  public Component getGUI()
  {
      // Null before start; afterwards it returns the dialog, even once disposed.
      return dialog;
  }
  
}
