/*
 * Creates a folder version under a given parent node. It wraps the attribute view in a panel with
 * link-type and connection radio buttons, checks V_ID uniqueness as the user edits, and passes the
 * filled node and both choices to the document model. getCreateRep must run before
 * createNewObject, because it creates the radio buttons and the panel. When a V_ID already exists,
 * the user can take over the existing folder directly or through a search dialog whose OK and
 * Cancel actions call back into this object. The search controller and the open dialog are kept in
 * fields and reused.
 */
package com.lanvebex.vpm.doctree.catlet.object;

import IE.Gallerel.OrbixWeb.CORBA.ORB;

import com.lanvebex.catweb.base.catlet.CATlet;
import com.lanvebex.catweb.base.swing.CATJOptionPane;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Query.Model.VPMQueryUtilities;
import com.lanvebex.vpm.Query.Util.QueryAttribFilter;
import com.lanvebex.vpm.Query.createObject.createPSObject;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.base.awt.AttributComponent;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.createForm.object.DefaultCreatedObject;
import com.lanvebex.vpm.base.event.attributEvent;
import com.lanvebex.vpm.base.util.VpmConstants;
import com.lanvebex.vpm.base.util.VpmLanguage;
import com.lanvebex.vpm.command.model.AttributsManager;
import com.lanvebex.vpm.doctree.catlet.model.DocumentModel;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDL;
import com.lanvebex.vpm.idl_interfaces.VPM_Attribute.AttributeIDLHelper;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.singleIDL.command.types.SetEnvironment;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSeparator;

import org.omg.CORBA.Any;

public class CreateFolder extends createPSObject
{
	private XNode father;
	private DocumentModel docModel;
	/**
	 * True until the panel is first built; getCreateRep then returns the same panel on every call.
	 */
	private boolean isFirst = true;
	private OKCancelCommandDialog myPanel = null;
	private OKCancelCommandDialog queryDialog;
	/**
	 * Built on the first non-empty V_ID check and reused afterwards.
	 */
	private SearchController qryCtrl = null;

    // Document: (LinkType)
	private JRadioButton documentationLink;
	private JRadioButton representationLink;

	// Document: (Connection)
	private JRadioButton refConnected;
	private JRadioButton instanceConnected;
	/**
	 * Outer panel returned by getCreateRep, with the attribute view, the link-type row and the
	 * connection row stacked in it.
	 */
	private JPanel globalPanel;

	public CreateFolder(XNode father, DocumentModel docModel)
	{
		this.docModel = docModel;
		this.father = father;

	}

	public String getTypeObject()
	{
		return "ENOVIA_VPMTPFolderVersion";
	}

	public String getUserExitObject()
	{
		return VpmConstants.getTypeObjectCall(getTypeObject());
	}

	public String toString()
	{

		String strResult = "";
		CompoundQueryObject qo = VPMQueryUtilities.getAlias(getTypeObject(), environment);
		if (qo != null)
		{
			strResult = qo.alias;
		}

		return (strResult);
	}

	public boolean isPossibleToAddObject()
	{
		// False until a view exists; afterwards the view's mandatory-attribute check decides.
		if (myViewAttribut == null)
		{
			return false;
		} else
		{
			return myViewAttribut.checkMandatoryAttributes();
		}
	}

	public DefaultCreatedObject createNewObject()
	{
		// The view builds the node from the master type followed by the version type.
		String[] typeNewObject = new String[2];
		// superclasse of the created object
		typeNewObject[0] = "ENOVIA_VPMTPFolderMaster";
		// subclasse of the created object
		typeNewObject[1] = "ENOVIA_VPMTPFolderVersion";

		XNode node = myViewAttribut.getXNode(typeNewObject);

		XNode ret;
		try
		{
			if (environment != null)
			{
				SetEnvironment.setEnvironment(environment);
			}
			// The link type and connection sent are the radio selections at this moment; when the
			// connection row is hidden, its default Reference choice is still sent as true.
			ret = docModel.addFolder(node, father, documentationLink.isSelected(), refConnected.isSelected());

			myViewAttribut.lastProcess(ret.Nodes[ret.Nodes.length - 1].UUID);

			myViewAttribut.resetAllFields();
			return new CreatedDocObject(ret, environment, clientID, serverID, father, docModel);
		} catch (Error err)
		{
			// Only Error is caught: its message goes out through CommonSupport and null is
			// returned.
			CommonSupport.sendNonAckMessage(1, err.getMessage());

		}
		return null;

		
		
	}

	public Component getCreateRep(String clientID, String serverID)
	{
		// The inherited setup runs on every call, while the panel below is built only once.
		super.getCreateRep(clientID, serverID, father);
		if (isFirst == true)
		{

			//the panel for the document link
			ButtonGroup btnGroup;
			// Documentation is the default link type and Reference the default connection; each
			// pair sits in its own ButtonGroup, so one choice of each is always selected.
			documentationLink = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Documentation.DialogButton"), true);
			representationLink = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Representation.DialogButton"), false);

			btnGroup = new ButtonGroup();
			btnGroup.add(documentationLink);
			btnGroup.add(representationLink);

			JPanel linkTypePanel = new JPanel();
			linkTypePanel.setLayout(new BoxLayout(linkTypePanel, BoxLayout.X_AXIS));
			linkTypePanel.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("LinkType.DialogItem") + "    "));
			linkTypePanel.add(documentationLink);
			linkTypePanel.add(representationLink);

			//the buttons for the connection type
			refConnected = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Reference.DialogButton"), true);
			instanceConnected = new JRadioButton(VpmLanguage.VPMDocumentRB.getString("Instance.DialogButton"), false);

			btnGroup = new ButtonGroup();
			btnGroup.add(refConnected);
			btnGroup.add(instanceConnected);

			JPanel isInstancePanel = new JPanel();
			isInstancePanel.setLayout(new BoxLayout(isInstancePanel, BoxLayout.X_AXIS));
			isInstancePanel.add(new JLabel(VpmLanguage.VPMProductEditorRB.getString("AttachedTo.DialogItem") + "    "));
			isInstancePanel.add(refConnected);
			isInstancePanel.add(instanceConnected);

			// The connection row is shown only when the parent is a part or product instance.
			if (!father.Type.equals("VPMBOPartInstance") && !father.Type.equals("VPMBOProductInstance"))
			{
				isInstancePanel.setVisible(false);
			}

			globalPanel = new JPanel();
			globalPanel.setLayout(new BoxLayout(globalPanel, BoxLayout.Y_AXIS));
			globalPanel.add(myViewAttribut);
			globalPanel.add(new JSeparator());
			globalPanel.add(linkTypePanel);

			globalPanel.add(isInstancePanel);

			AttributsManager attribManager = new AttributsManager()
			{
				public void attributPerformed(attributEvent e)
				{
					checkAttribut(e);
				}
			};
			myViewAttribut.setManager(attribManager);

			isFirst = false;
			// The dialog from setDialogControl reaches the view only if it was set before this
			// first build.
			if (myPanel != null)
			{
				myViewAttribut.setControlOnDialog(myPanel);
				
			}
			
			myViewAttribut.setVisibleToolBar(false);


		}

		return globalPanel;
	}

	public boolean isThereFather()
	{
		return false;
	}

	/* Set the control on dialog used by the attribute view. */
	public void setDialogControl(OKCancelCommandDialog newMyPanel)
	{
		myPanel = newMyPanel;
	}

	// Checks the uniqueness of the V_ID by requesting the RDBMS...
	final void checkAttribut(attributEvent event)
	{
		String valueAttribut = null;

		AttributComponent csource = (AttributComponent) event.getSource();
		// Get the ID for event management from the attributeEvent class.
		int typeevent = event.getType();

		switch (typeevent)
		{
		// For types 20 and 30 on V_ID, a pasted node is dropped, the event is reset and the field
		// is taken off the mandatory list.
		case 20 :
		case 30 :
			//unlink the objects, Attach behavior
			if (csource.getDescribe().attributename.equals("V_ID"))
			{
				if (myViewAttribut.getPasteXNode() != null)
				{
					myViewAttribut.resetPasteXNode();
				}
				event.resetEvent();

				myViewAttribut.removeAttributInMandatoryList(event.getSource());
			}
			break;
		// Type 40 with a non-blank V_ID runs the duplicate check; a non-string value counts as
		// blank.
		case 40:
			valueAttribut = "";

			if (csource.getValue() instanceof String)
			{
				valueAttribut = ((String) csource.getValue()).trim();

			}
			if (!valueAttribut.equals("") && csource.getDescribe().attributename.equals("V_ID"))
			{
				if (qryCtrl == null)
				{
					qryCtrl = buildQueryControler();
				}
				
				//Create the query to find the object
				
				AttributeIDL selattrib = buildAttributFilter("V_ID", 300);
				Vector attrList = new Vector( 1 );
				// The query holds one filter, V_ID equal to the trimmed value on the folder master
				// type, nested in one sub-query and one root query, and it searches folder
				// versions.
				QueryAttribFilter filter=new QueryAttribFilter( selattrib, "ENOVIA_VPMTPFolderMaster", valueAttribut );
				attrList.addElement( filter );
				Vector subqueries=new Vector();
				subqueries.addElement(attrList);
				Vector rootqueries=new Vector();
				rootqueries.addElement(subqueries);
				QueryStorage qs=new QueryStorage("ENOVIA_VPMTPFolderVersion",rootqueries,null,null);
				// Only the count is fetched first; the nodes are loaded only if the user chooses
				// to reuse an existing folder.
				int res=qryCtrl.countItems(qs);
				if(res>0){					
					
					// An object with the same V_ID already exists
					String message=VpmLanguage.VPMDocumentRB.getString( "warning_Folder_Unique_V_ID" );
					// The confirm dialog is parented on the outermost CATlet above the panel.
					int reponse = CATJOptionPane.showConfirmDialog( getInternalFrame( globalPanel ), message, "", 0 );
					// With response 0, several matches open the search dialog and a single match
					// fills the form.
					if( reponse == 0 )
					{
						XNode lastObject[] = qryCtrl.executeQuery(
									"ENOVIA_VPMTPFolderVersion"	, qs);  
						if(lastObject.length> 1){								
							functionQueryCmd(qryCtrl);
						}else{
							myViewAttribut.fillFields(lastObject[0]);
						}
						
					} else
					{
						// On any other response the typed value is reset, unless a pasted node is
						// held, in which case the form is refilled from it.
						if(myViewAttribut.getPasteXNode()==null)
							csource.resetValue();
						else{
							//the control method of the AttributViewer has fixed the pasteXNode,
							//the important is to update the AttribView and do nothing else
							myViewAttribut.fillFields(myViewAttribut.getPasteXNode());
						}
						return;
					}					
				}		
			}
			break;

		default:
			break;
		}
		return;
	}

		private AttributeIDL buildAttributFilter(String attributname, int type )
	{
		AttributeIDL attribut = new AttributeIDL();
		attribut.attributename = attributname;
		attribut.vpmtype = (short) type;
		attribut.type = AttributeIDLHelper.type();
		// Fills the filter attribute with the given name and type code, an empty value from the
		// ORB and empty value lists.
		attribut.value = ORB.init().create_any();
		attribut.values = new Any[0];
		attribut.authorizedvalues = new String[0];
		attribut.helpvalues = new String[0];
		return attribut;
	}

	protected void functionQueryCmd(SearchController ctrl )
	{
		ctrl.setPreferredSize( new Dimension( 800, 400 ) );

		// The search dialog hosts the controller's GUI at 800 by 400 and wires its OK and Cancel
		// buttons back to this object.
		queryDialog = new OKCancelCommandDialog( getInternalFrame( globalPanel ), "Query" );
		queryDialog.getContentPane().add( "Center", ctrl.getGUI() );
		queryDialog.OKButton.addActionListener( new okQueryAction( this ) );
		queryDialog.cancelButton.addActionListener( new cancelQueryAction( this ) );
		queryDialog.centerDialog();
		queryDialog.show();

	}

	private SearchController buildQueryControler()
	{
		SearchController ctrl = new SearchController( CommonSupport.getClientId(), CommonSupport.getServerHost() );
		
		//the only visible type..
		String types[] = new String[1];
		types[0] = "ENOVIA_VPMTPFolderVersion";
		ctrl.setListOfTypes( types );
		return ctrl;
	}

	/**
	 * OK applies the first selected result, if any, and then closes the dialog.
	 */
	static class okQueryAction extends AbstractAction
	{
		private final CreateFolder owner;

		okQueryAction( CreateFolder owner )
		{
			this.owner = owner;
		}

		public void actionPerformed( ActionEvent e )
		{
			owner.functionOKQuery();
		}

	}

	private void functionOKQuery()
	{
		Vector currentSelection = qryCtrl.getSelection();
		if( currentSelection.size() > 0 )
		{
			XNode qtableau = (XNode) currentSelection.elementAt( 0 );

			int subNodes = qtableau.Nodes.length;
			// Attributes are fetched by the UUID of the selection's last sub-node and its type,
			// then copied into the form.
			XNode qtableauAttribut = myModelAttribut.getXNode(
						qtableau.Nodes[subNodes - 1].UUID
						, qtableau.Type);
			
			//call filfield on the Modified AttributView
			myViewAttribut.fillFields( qtableauAttribut );
		}
		// Runs whether or not a row was selected, so OK always closes the dialog.
		functionCancelQuery();
	}

	private void functionCancelQuery()
	{
		//the AttributViewerGui do not react as Edit, so the buttons query have
		//to be enabled back.
		myViewAttribut.getQueryButton().setEnabled( true );
        // An open dialog is hidden and disposed and the field is cleared, so the next search opens
        // a new one.
        if( queryDialog != null ){
            queryDialog.setVisible( false );
            queryDialog.dispose();
        }
		queryDialog = null;
	}

	static class cancelQueryAction extends AbstractAction
	{
		private final CreateFolder owner;

		cancelQueryAction( CreateFolder owner )
		{
			this.owner = owner;
		}

		public void actionPerformed( ActionEvent e )
		{
			owner.functionCancelQuery();
		}

	}

    private CATlet getInternalFrame( JComponent comp )
	{
		CATlet catlet = null;
		Container parent = comp.getParent();
		// Climbs every ancestor to the top, so the outermost CATlet is kept; null means no CATlet
		// encloses the component.
		while( parent != null )
		{
			if( parent instanceof CATlet )
				catlet = (CATlet) parent;
			parent = parent.getParent();
		}

		return catlet;
	}


}
