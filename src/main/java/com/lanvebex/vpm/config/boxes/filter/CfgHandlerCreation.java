package com.lanvebex.vpm.config.boxes.filter;

import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.command.UEDialogPanel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.idl_interfaces.DescriptionFilterIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Config.FilterValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.product.catlet.model.StartingModel;
import com.lanvebex.vpm.util.exceptions.ENOVGeneralException;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.MessageFormat;
import java.util.Vector;

/*
 * Class permettant de gerer une boite de dialogue ajoutee a la boite de dialogue du preference filter
 * Cette boite de dialogue gere les configuration handler
 * elle permet de creer un nouveau CH base sur le filtre courant.
 */
public class CfgHandlerCreation implements PropertyChangeListener{
	
	private static final String _titleString = CfgNLS.getNLS("CfgHandlerTitle");
    
    /** Error message when there is already a CH with that name */
	private static final String CH_EXISTS = CfgNLS.getNLS("CHExists");
	private static final String CH_PS_NO_UPDATE = CfgNLS.getNLS("CH_PS_NO_UPDATE");
	private static final String CH_NO_VERSION = CfgNLS.getNLS("CH_NO_VERSION"); //$NON-NLS-1$
	

	private ConfigFilter _cfgFilter = null;
	private String _name = null; 
	private String _description = null; 
	
	// UEDialogPanel pour recuperer les infos PLM
	CfgHandlerUEDialogPanel _uePanel = null;
	
	//Cette boite de dialogue va contenir l'UEDialog de saisie d'info
	private OKCancelCommandDialog _dialog = null ;

	private XNode _currentVersion = null;

	/**
	 * Constructor
	 * 
	 * @param filter le filtre qui instancie cette boite de dialogue
	 */
	public CfgHandlerCreation(ConfigFilter filter){
		_cfgFilter = filter;
	}

	/**
	 * Permet de setter le nom du CH
	 */
	public void setCHName(String name){
		_name = name;
	}
	
	/**
	 * Permet de setter la description du CH
	 */
	public void setDescription(String description){
		_description = description;
	}
	

	/**
	 * Methode permettant d'afficher la boite de dialogue
	 */
	public void show() 
	{
		// model is never read afterwards.
		StartingModel model = new StartingModel(CommonSupport.getClientId(), CommonSupport.getServerHost());

		// Création de la boite de dialogue
		_dialog = new OKCancelCommandDialog(_cfgFilter.getFilterRep(),
                CfgNLS.getNLS("CfgHandlerTitle")) 
		{
			// Only the panel's own Cancel closes the dialog; the standard buttons are hidden
			// below.
			public void actionPerformed(ActionEvent e) 
			{
				// Fermeture de la boite sur le bouton Cancel de l'UEDialog
				if(e.getSource() == _uePanel.getCANCELButton()) 
				{
					closeDialog();
				}
			}
    	};
    	
    	
	    
    	if(createUEPanel()){
			_dialog.OKButton.setVisible(false);
			_dialog.cancelButton.setVisible(false);
			
			_dialog.setSize(new Dimension(480,330));
			_dialog.setModal(false);
			_dialog.linkToComponent(_cfgFilter.getFilterRep());
			_dialog.centerDialogNoPack();
			_dialog.show();


    	}else
    	{
    		// When the loaded CH has no version, the dialog is discarded without being shown.
    		_dialog.closeDialog();
    	}
	}
	
	/*
	 * Methode permettant de creer l'UEDialog
	 */
	private boolean createUEPanel()
	{
		_uePanel = new CfgHandlerUEDialogPanel(this,
                CommonSupport.getClientId(),
                CommonSupport.getServerHost());
		_uePanel.addPropertyChangeListener(this);
		
		// si on a un CH on ouvre ce CH
		if (_cfgFilter._lastLoadedCH!= null &&
				_cfgFilter._lastLoadedCH.length() > 0 &&
				!_cfgFilter._lastLoadedCH.equals(CfgNLS.getNLS("NoCH")))
		{

			_currentVersion = _cfgFilter.getFilterModel().getCHByName(_cfgFilter.PRC.getXNode(), _cfgFilter._lastLoadedCH);

			// getCHByName is assumed to return a non-null node; an empty Nodes array means the CH
			// has no version.
			if (_currentVersion.Nodes.length == 0)
			{
				String msg = CH_NO_VERSION;
				CATJOptionPane.showMessageDialog(_cfgFilter.myView,
						msg);

				return false;
			}
			
			_uePanel.createModePanel(null, new String[]{"ENOVIA_CFHANDLER"}, null);
			_uePanel.fillFields(_currentVersion);	
		}
		else
		{
			_uePanel.createModePanel(null, new String[]{"ENOVIA_CFHANDLER"}, null);
		}
		_uePanel.getADDButton().setVisible(false);
		_uePanel.getCANCELButton().addActionListener(_dialog);
		
		_dialog.getContentPane().add(_uePanel) ;

		return true;
	}
	
	
	/*
	 * Methode implementee de l'interface PropertyChangeListener
	 * Permet de recuperer les infos saisies dans l'UEDialog
	 */
	public void propertyChange(PropertyChangeEvent pce) {
		
		String propertyName = pce.getPropertyName();
	
		XNode newNode = null;

		// Only the "getResult" property acts; every other property change is ignored.
		if (propertyName.equals("getResult")) {
			newNode = (XNode) pce.getNewValue();
			_name = VpmUtilities.getAttributeValue("ID", newNode.Nodes[0]);
			_description = VpmUtilities.getAttributeValue("DESCRIPTION", newNode.Nodes[0]);

			
			XNode existingCH = _cfgFilter.getFilterModel().getCHByName(_cfgFilter.PRC.getXNode(), _name);
			// Version comes from the last node, the latest version: the loaded CH when its ID is
			// kept, otherwise the existing CH with that name, or "" when none exists. E.g. name
			// "A" with version "2" gives newName "A 2".
			String version = (_currentVersion != null && _name.equals(VpmUtilities.getAttributeValue("ID",_currentVersion.Nodes[_currentVersion.Nodes.length-1])))?
					(existingCH.Nodes.length > 0 ? VpmUtilities.getAttributeValue("V_version", _currentVersion.Nodes[_currentVersion.Nodes.length-1]) : "") :
						(existingCH.Nodes.length > 0 ? VpmUtilities.getAttributeValue("V_version", existingCH.Nodes[existingCH.Nodes.length-1]) : "") ;
				
			String newName = (version != null && version.length() > 0)? (_name + " " + version) : _name;
				
			boolean exists = false ;
			//	verifier que le CH est unique.
			FilterValue fv[] = _cfgFilter.createFilter();
			// The duplicate check is skipped for an empty name or an empty filter; exists then
			// stays false and createCH2 is used.
			if(_name != null && 0 != _name.length() 
					&& fv != null && fv.length > 0){
				for ( int i = 0 ; i < _cfgFilter.myView.CHCombo.getItemCount() ; i++ ){
					String item = (String) _cfgFilter.myView.CHCombo.getItemAt(i);
					if ( item.equals(_name) || item.equals(newName) ){
						exists = true ;
						break ;
                
					}
				}
				if(exists){
					// A declined overwrite closes the dialog without creating anything.
					if(!isOverwritable(_name)){
						_dialog.closeDialog();
						return ;
					}    			
				}
			}
			Vector queryComputable = new Vector();
			String query_name = null;
			boolean query_test_mode = true;
			DescriptionFilterIDL query[] = null ;
			
			if(_cfgFilter.myView.isQueryToBeSaved())
			{
				query = _cfgFilter.myView.getSearchCriteriaToSave(queryComputable);

				// The vector is read only when it holds exactly name then test flag; otherwise
				// defaults stay null and true.
				if(queryComputable.size() == 2)
				{
					query_name = (String) queryComputable.elementAt(0);
					query_test_mode = ((Boolean)queryComputable.elementAt(1)).booleanValue();
				}

				if(query == null){
					query = _cfgFilter.createDefaultFilter();
				}
				
			} else{
				query = _cfgFilter.createDefaultFilter();
				query_name ="NO_QUERY_TO_SAVE";
			}
			
			Node CurrentCO =_cfgFilter.selectedCO.getNode();
			
			try{
				if ( exists )
				{                     
					// Overwrite keeps the bare name when it is already in the combo, else the
					// versioned name.
					_cfgFilter.getFilterModel().createCH(_cfgFilter.PRC.getXNode(), CurrentCO, fv,
							itemExists(_name) ? _name : newName, _description, query, query_name, query_test_mode, newNode);
				}
				else 
				{                                        
					// The name may be changed by the server, so it is taken from the created node.
					_name = _cfgFilter.getFilterModel().createCH2(
							_cfgFilter.PRC.getXNode(), 
							CurrentCO,  
							fv,
							_name,
							_description,
							query, query_name, query_test_mode, newNode).Nodes[0].Name;
				}
			}catch(ENOVGeneralException enge){
				// On failure the dialog closes with no message and the combo unchanged.
				_dialog.closeDialog();
				return ;
			}
		
			// CH created : Now, add it to the combo, and set it current item.
			_cfgFilter.myView.CHCombo.removeActionListener(_cfgFilter);

			if ( itemExists(newName) )
			{
				_cfgFilter.myView.CHCombo.getModel().setSelectedItem(newName);//ajoute CHCombo
				_name = newName;
			}
			else if ( itemExists(_name) )
			{
				_cfgFilter.myView.CHCombo.getModel().setSelectedItem(_name);
			}
			else
			{
				_cfgFilter.myView.CHCombo.addItem(_name);
				_cfgFilter.myView.CHCombo.getModel().setSelectedItem(_name);//ajoute CHCombo            		
			}
			
			_cfgFilter.myView.CHCombo.addActionListener(_cfgFilter);
			// strCH is updated only when a current context exists.
			if (_cfgFilter.getCfgContext().getCurrentContext() != null)
			{
				_cfgFilter.strCH = _name;
			}
			
			_dialog.closeDialog();
		}	
	}
	
	//Utilitaire
	private boolean itemExists(String item){
		boolean exists = false;
		for( int i = 0 ; i < _cfgFilter.myView.CHCombo.getItemCount() ; i++){
			if(((String)_cfgFilter.myView.CHCombo.getItemAt(i)).equals(item)){
				exists = true;
				break;
			}
		}
		return exists;
	}
	
	//Utilitaire
	private boolean isOverwritable(String name){

		boolean overwritable = false;
		// We have to prompt the user again to confirm
		Object[] options = new Object[2];
		options[0] = "OK"; //$NON-NLS-1$
		options[1] = "CANCEL"; //$NON-NLS-1$
		
		String msg = CH_EXISTS+" : "+name;

		String values[] = { name } ;
		String msg3 = MessageFormat.format(CH_PS_NO_UPDATE, values);

		String desc = CfgMngConfigHandlers.getCHDescription(_cfgFilter.selectedCO.getNode().UUID, name);
		// A CH whose description matches the filter's PS description cannot be overwritten; only a
		// notice is shown.
		if(desc != null && desc.equals(_cfgFilter._descString_ps)){
			CATJOptionPane.showMessageDialog(_cfgFilter.myView, msg3);
		} else{
			int nbOfOption = CATJOptionPane.showOptionDialog(_cfgFilter.myView,
					msg,
					"Warning", //$NON-NLS-1$
					javax.swing.JOptionPane.DEFAULT_OPTION,
					javax.swing.JOptionPane.WARNING_MESSAGE,
					null,
					options,
					options[0]);

			// Closing the option dialog returns -1, which leaves overwritable false.
			if ( nbOfOption == 0 ){  
				overwritable = true ;
			} else if ( nbOfOption == 1 ){
				overwritable = false ; 
			}
		}
		return overwritable;
	}
	/**
	 * Cette classe est une classe interne de CfgHandlerCreation qui gere l'interface utilisateur
	 */
    
    static class CfgHandlerUEDialogPanel extends UEDialogPanel
    {
    	private final CfgHandlerCreation creation;
		/**
         * Constructeur.
         * 
         * @param clientId le client Id de la session.
         * @param serverHost le serveur Host de la session.
         */
        public CfgHandlerUEDialogPanel(CfgHandlerCreation creation, String clientId, String serverHost)
        {
        	/**
             * Calling parent's constructor.
             */
            super(clientId, serverHost);
            this.creation = creation;
        }
        
        /*
    	 * Le CH saisi est valide si son ID n'est pas celui de "pas de CH"
    	 */
        protected boolean checkAttributsValidity()
        {
        	// Validates the last node's ID; a null ID would throw here.
        	return (!VpmUtilities.getAttributeValue("ID",myResult.Nodes[myResult.Nodes.length-1]).equals(CfgNLS.getNLS("NoCH")));
        }
        
        /*
    	 * Methode permettant de remplir les champs de l'UEDialog
    	 * a partir de la derniere version du CH
    	 */
		public void fillFields(XNode fresult)
        {
		    myEnvPanel.setSelectedEnvironment(fresult.Environment);
		    // Attributes are passed one at a time, all from the last (latest) version node.
		    for (int i = 0; i < fresult.Nodes[fresult.Nodes.length-1].AttributeList.length ;i++ ){
		       	    myViewAttribut.fillFields("ENOVIA_CFHANDLER", new ProductAttribute[]{fresult.Nodes[fresult.Nodes.length -1].AttributeList[i]});
		    }
         }
    }

}
