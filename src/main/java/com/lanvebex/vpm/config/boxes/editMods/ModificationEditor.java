/*
 * Opens a dialog for editing one modification, either inside the group of modifications it belongs
 * to or on its own. A caller either passes the modification to the constructor or hands a portal
 * URL to handlePortalURL; both paths end in init. init resolves the modification's context object
 * from its type, looks up its group modification, builds the editor view, and shows the dialog.
 * init also wires the dialog's buttons to actionPerformed, which runs the view's OK or cancel
 * action and records the closing in _isClosed.
 */
package com.lanvebex.vpm.config.boxes.editMods;

import com.lanvebex.catweb.base.net.url.PortalURL;
import com.lanvebex.catweb.base.net.url.PortalURLHandler;
import com.lanvebex.catweb.base.util.CorbaServices;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialogNoClose;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.command.view.CfgGroupModEditorView;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.services.CfgMngCV;
import com.lanvebex.vpm.config.services.CfgMngGroupModif;
import com.lanvebex.vpm.config.services.CfgMngPS;
import com.lanvebex.vpm.config.services.CfgMngPV;
import com.lanvebex.vpm.config.services.CfgNLSConversionServices;
import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOContext;
import com.lanvebex.vpm.util.AppliUtilities;
import com.lanvebex.vpm.util.EnoviaURL;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

public class ModificationEditor implements PortalURLHandler, ActionListener {

	private static final String _title = CfgNLS.getNLS("ModificationEditor");

	public CfgGroupModEditorView _content = null;
	
	/**
	 * Set to true only in actionPerformed, after the dialog has been closed by OK or cancel.
	 */
	private boolean _isClosed = false;
	
	
	/***********************************************************************************
	* Traces class variables
	***********************************************************************************/

	private CfgTraces cfgTraces = CfgTraces.getInstance("ModificationEditor");
	
	/**
	 * A new dialog is created on each init call, and actionPerformed matches event sources against
	 * this dialog's buttons.
	 */
	private OKCancelCommandDialogNoClose _dialog = null;
		

	/**
	 * Set by handlePortalURL just before it calls init. Through the constructor path it keeps
	 * whatever an earlier portal call left, so it may be null, in which case init's EFF_TYPE value
	 * stays null.
	 */
	private XNode xNode = null;
	
	
	public ModificationEditor()
	{
	}
	
	/**
	 * Builds and shows the dialog at once through init.
	 */
	public ModificationEditor(BaseObject mod)
	{
		init(mod);
	}
	
	public boolean isClosed()
	{
		return _isClosed;
	}
	
	/**
	 * Cette methode permet d'initialiser un groupModEditeurPanel avec la
	 * Modification passee en parametre
	 * @param mod la modification
	 */
	public void init(BaseObject mod)
	{
		// Built first because the view receives it as its parent dialog.
		_dialog = new OKCancelCommandDialogNoClose((Component)null, _title);

		BaseObject groupMod = null;

		// The name and type assignments below are made on this clone rather than on mod.
		groupMod = (BaseObject) mod.clone();
		CfgModel cfgModel = CfgStaticModel.getCfgModel();
		

		cfgTraces.trace("R\u00e9cup\u00e9ration du CV de la mod...");
		
		

		NlsBaseObject cvInterne = null;


			// Kept because groupMod.name is overwritten below with the context object's type and
			// restored when no group modification is found.
			String name = groupMod.name;
			String type = groupMod.type;
			byte[] uid = groupMod.uid;

			// The type selects the context lookup: product structure, group modification and PVCV
			// by uid, configurable object by name. A null or unmatched type with no vector leaves
			// cvInterne null.
			if(null != type){

				// R\u00e9cup\u00e9rons le contexte
				CfgSOContext _ctx = null;
				Vector vv = null;

				// Contexte de produit
				if(type.equals("PRODUCT_STRUCTURE")){
					_ctx = CfgMngPS.getContext(uid);
				}

				// Contexte de groupe de modifications
				if(type.equals("ENOVIA_EFF_MOD")){
					_ctx = CfgMngGroupModif.getContext(uid);
				}

				// Contexte NLS
				if(type.equals("ENOVIA_CFGABLE_OBJECT")){
					_ctx = CfgMngCV.getContext(name);
				}

			    // Conext PV
			    if(type.equals("PVCV")) {
					_ctx = CfgMngPV.getContext(uid);
	    		}


				// Context dans le service de type PVCV ?
				if (!type.equals("ENOVIA_CFGABLE_OBJECT") &&
					!type.equals("ENOVIA_EFF_MOD") &&
					!type.equals("PRODUCT_STRUCTURE")   )
				{
					// Runs for every type except the three named ones, so PVCV fetches both a
					// vector and a context. The vector's elements 0 to 3 are read as uid, name,
					// type and info.
					vv = CfgMngPV.getPVGMod(uid);
				}

				// Remplissons le BaseObject que nous retournerons
				if(vv != null){

					if(cvInterne == null)cvInterne = new NlsBaseObject();
					if(vv.elementAt(0) != null)cvInterne.uid = (byte[])vv.elementAt(0);
					if(vv.elementAt(1) != null)cvInterne.name = CorbaServices.convertStringToCorbaString((String)vv.elementAt(1));
					if(vv.elementAt(2) != null)cvInterne.type = CorbaServices.convertStringToCorbaString((String)vv.elementAt(2));
					if(vv.elementAt(3) != null)cvInterne.info = CorbaServices.convertStringToCorbaString((String)vv.elementAt(3));
				}

				// This block runs after the vector block, so a found context overwrites all four
				// fields. For PVCV the context's uid, name and info win, and the type is always
				// the modification's own type.
				if(_ctx != null){

					if(cvInterne == null)cvInterne = new NlsBaseObject();
					cvInterne.uid = _ctx.getUid();
					cvInterne.name = CorbaServices.convertStringToCorbaString(_ctx.getContextName());
					cvInterne.type = CorbaServices.convertStringToCorbaString(type);
					cvInterne.info = CorbaServices.convertStringToCorbaString(_ctx.getInfo());

				}

			}
		

		
		BaseObject cv = CfgNLSConversionServices.convert(cvInterne);
		cfgTraces.trace("Le CV s'appelle "+cv.name+" et la mod "+cv.type);
		// The lookup below is fed the context object's type through the name field.
		groupMod.name = cv.type;

		cfgTraces.trace("R\u00e9cup\u00e9ration du group mod de la mod");
		
		BaseObject foundGroupMod = CfgNLSConversionServices.convert(
				CfgMngGroupModif.getGroupModForPV(CfgNLSConversionServices.convert(groupMod)));
		
	
		// An empty name on the result means the modification has no group. In that case the name
		// is restored, the type is forced to ENOVIA_EFF_MOD, and the view is built on the
		// modification itself, calling grisen then unGrisenTable.
		if(foundGroupMod.name.equals("")){
			cfgTraces.trace("La mod n'a pas de group mod");
			groupMod.name = name;
			groupMod.type = new String("ENOVIA_EFF_MOD");
			_content = new CfgGroupModEditorView(_dialog,
					cfgModel,
					groupMod,
					cv,
					false);
			_content.grisen();
			_content.unGrisenTable();
		}
		else{
			cfgTraces.trace("La mod a un group mod");
			// Otherwise the view shows the found group and preselects this modification in it.
			_content = new CfgGroupModEditorView(_dialog,
					cfgModel,
					foundGroupMod,
					cv,
					false);
			_content.setSelectedMod(groupMod);
		}
			_dialog.getContentPane().add(_content.getGUI());

			String value = null;
			if (xNode != null &&
					xNode.Nodes!= null &&
					xNode.Nodes[0] != null)
			{
			value = AppliUtilities.getValueAsString(xNode.Nodes[0], "EFF_TYPE");
			}
			cfgTraces.trace("CND: the value of EFF TYPE is: " + value);

			// When EFF_TYPE is set and the view reports the action complete for this uid, OK is
			// disabled and gets no listener. Cancel is wired in every case.
			if (value != null && _content.actionIsComplete(groupMod.uid) == true)
			{
				_dialog.OKButton.setEnabled(false);
			}
			else
			{
				_dialog.OKButton.addActionListener(this);
			}
		
			
				// Only the exact EFF_TYPE value "H" disables the view's CC button.
				if((value != null) && (value.equals("H"))){
					_content.enableCCbutton(false);
				}
			
		_dialog.cancelButton.addActionListener(this);

		_dialog.pack();

		_dialog.centerDialog();
		// The fixed 500 by 700 size replaces the size computed by pack.
		_dialog.setSize(new Dimension(500,700));
		
		_dialog.show();
	}
	
	/**
	 * Only the first URL is used. A URL without a UUID ends the call silently, and an unknown UUID
	 * (null XNode) opens nothing.
	 */
	public void handlePortalURL(PortalURL[] no_attributes) {
		cfgTraces.trace_in("handlePortalURL -- Welcome --");

		if (no_attributes.length > 0) {
			byte fuuid[] = EnoviaURL.getUUID(no_attributes[0]);
			if (fuuid == null) {
				return;
			}
			xNode =AppliUtilities.getXNodeFromUUID(fuuid);

			if (xNode != null)
				{

			// on essaie de construire un baseobject a partir xnode
			String mybase_name = null ;

            //	Build base object
     	   mybase_name = xNode.Name;
     	   // A missing or empty node name is replaced by the NLS empty string before the
     	   // BaseObject is built.
     	   if (mybase_name == null || "".equals(mybase_name))
     	   {
     		   mybase_name =	CfgNLS.getEmptyString();
     	   }
     		   
     	   
            BaseObject mybase = new BaseObject(mybase_name,
          		   "ENOVIA_EFF_MOD", 
          		   CfgNLS.getEmptyString() ,
          		   fuuid);

			init(mybase);

		}
	}
		cfgTraces.trace_out();
		
	}
	
	/**
	 * OK closes the dialog only when performOkAction returns true, so a failed OK leaves it open.
	 * Cancel always runs the cancel action and closes.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		if(e.getSource().equals(_dialog.OKButton)) {
			
			if(_content.performOkAction()) {
				_dialog.closeDialog();
				_isClosed = true;
			}
		}						                                   	
		
		if(e.getSource().equals(_dialog.cancelButton)) {
			_content.performCancelAction();
			_dialog.closeDialog();
			_isClosed = true;
		}
	}	
}
