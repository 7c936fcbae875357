/*
 * Creates a document revision under a given parent node. It builds an attribute form on demand,
 * checks V_ID uniqueness as the user edits, and hands the filled node to the document model.
 * getCreateRep must run first, because it creates the view in myRep that isPossibleToAddObject,
 * createNewObject and the V_ID check all read. When a V_ID already exists, the user can take over
 * the existing object directly or through a search dialog whose OK and Cancel actions call back
 * here.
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
import com.lanvebex.vpm.editor.command.view.DocAttributView;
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

import org.omg.CORBA.Any;

public class CreateDocWithFather extends createPSObject
{
	/**
	 * Parent node the new document is attached to; its Type also decides whether the form opens in
	 * connected mode.
	 */
	private XNode father;
	private DocumentModel docModel;
	private boolean isFirst = true;
	/**
	 * Dialog given through setDialogControl; it reaches the view only if it is set before the view
	 * is first built.
	 */
	private OKCancelCommandDialog myPanel = null;
	private OKCancelCommandDialog queryDialog;
	/**
	 * Built on the first non-empty V_ID check and reused for every later check and search dialog.
	 */
	private SearchController qryCtrl = null;

	public CreateDocWithFather(XNode father, DocumentModel docModel)
	{
		this.docModel = docModel;
		this.father = father;

	}

	public String getTypeObject()
	{
		return "ENOVIA_VPMDocumentRevision";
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
		// Nothing can be added before getCreateRep has built the view; after that, the view's
		// mandatory-attribute check decides.
		if (myRep == null)
		{
			return false;
		} else
		{
			return ((DocAttributView) myRep).getDocumentView().checkMandatoryAttributes();
		}
	}

	public DefaultCreatedObject createNewObject()
	{
		XNode node = ((DocAttributView) myRep).getXNode();

		XNode ret;
		try
		{
			if (environment != null)
			{
				SetEnvironment.setEnvironment(environment);
			}
			// The path text, server-file flag, link type and connection choice are read from the
			// form at this moment, so the values shown when the user confirms are the ones sent.
			ret = docModel.addDocument(node, ((DocAttributView) myRep).path.getText(), ((DocAttributView) myRep).IsServerFile(), father, ((DocAttributView) myRep).isDocumentationLink(), ((DocAttributView) myRep).isReferenceConnected());

			((DocAttributView) myRep).getDocumentView().lastProcess(ret.Nodes[ret.Nodes.length - 1].UUID);
			((DocAttributView) myRep).getDocumentView().resetAllFields();
			return new CreatedDocObject(ret, environment, clientID, serverID, father, docModel);
		} catch (Error err)
		{
			// Only Error is caught: its message is sent through CommonSupport and the method
			// returns null instead of a created object.
			CommonSupport.sendNonAckMessage(1, err.getMessage());

		}
		return null;

		
		
	}

	public Component getCreateRep(String clientID, String serverID)
	{
		// createRep is cleared after the first build, so later calls return the same view held in
		// myRep.
		if (createRep == true)
		{
			DocAttributView attributView = new DocAttributView(myModelAttribut, 0)
			{
				public Dimension getPreferredSize()
				{
					return new Dimension(225, 440);
				}
			};

			createRep = false;

			AttributsManager attribManager = new AttributsManager()
			{
				public void attributPerformed(attributEvent e)
				{
					checkAttribut(e);
				}
			};
			attributView.getDocumentView().setManager(attribManager);
			attributView.getDocumentView().setVisibleToolBar(false);

			if (myPanel != null)
			{
				attributView.getDocumentView().setControlOnDialog(myPanel);
			}

			// Connected mode is switched on only when the parent is a part or product instance.
			if (father.Type.equals("VPMBOPartInstance") || father.Type.equals("VPMBOProductInstance"))
			{
				attributView.ActivateConnectedMode(true);
			} else
			{
				attributView.ActivateConnectedMode(false);
			}
			myRep = attributView;
		}

		return myRep;
	}

  	public boolean isThereFather()
  	{
    	return false;
  	}

    public void setDialogControl(OKCancelCommandDialog newMyPanel) 
    {
        myPanel = newMyPanel;
    }

    // Checks the uniqueness of the V_ID by requesting the RDBMS...
    final void checkAttribut( attributEvent event )
    {
		String valueAttribut = null;

		AttributComponent csource = (AttributComponent) event.getSource();
		// Get the ID for event management from the attributeEvent class.
		int typeevent = event.getType();

		switch( typeevent )
		{
		// Events of type 40 trigger the duplicate check; every other type is ignored.
		case 40:
			valueAttribut = "";

			if( csource.getValue() instanceof String )
			{
				valueAttribut = ((String) csource.getValue()).trim();

			}
			// Only a non-blank V_ID is checked, so clearing the field or entering a non-string
			// value never queries the server.
			if( !valueAttribut.equals( "" ) && csource.getDescribe().attributename.equals( "V_ID" ) )
			{
				if( qryCtrl == null )
				{
					qryCtrl = buildQueryControler();
				}
				
				//Create the query to find the object
				
				AttributeIDL selattrib = buildAttributFilter( "V_ID", 300 );
				Vector attrList = new Vector( 1 );
				// The query holds one filter, V_ID equal to the trimmed value on the document
				// master type, wrapped in one sub-query inside one root query, and it searches
				// document revisions.
				QueryAttribFilter filter=new QueryAttribFilter( selattrib, "ENOVIA_VPMTPDocumentMaster", valueAttribut );
				attrList.addElement( filter );
				Vector subqueries=new Vector();
				subqueries.addElement(attrList);
				Vector rootqueries=new Vector();
				rootqueries.addElement(subqueries);
				QueryStorage qs=new QueryStorage("ENOVIA_VPMDocumentRevision",rootqueries,null,null);
				// Only the number of matches is fetched first; the matching nodes are loaded only
				// if the user agrees to reuse one.
				int res=qryCtrl.countItems(qs);
				if(res>0){					
					
					// An object with the same V_ID already exists
					String message=VpmLanguage.VPMDocumentRB.getString( "warning_Document_Unique_V_ID" );
					int reponse = CATJOptionPane.showConfirmDialog( getInternalFrame( myRep ), message, "", 0 );
					// A response of 0 loads the matches: more than one opens the search dialog so
					// the user can pick, and a single one fills the form directly.
					if( reponse == 0 )
					{
						XNode lastObject[] = qryCtrl.executeQuery(
									"ENOVIA_VPMDocumentRevision"	, qs);  
						if(lastObject.length> 1){								
							functionQueryCmd(qryCtrl);
						}else{
							((DocAttributView)myRep).getDocumentView().fillFields(lastObject[0]);
						}
						
					} else
					{
						// On any other response the typed value is reset, unless the view holds a
						// pasted node, in which case the form is refilled from that node.
						if(((DocAttributView)myRep).getDocumentView().getPasteXNode()==null)
						csource.resetValue();
						else{
							//the control method of the AttributViewer has fixed the pasteXNode,
							//the important is to update the AttribView and do nothing else
							((DocAttributView)myRep).getDocumentView().fillFields(((DocAttributView)myRep).getDocumentView().getPasteXNode());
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
		// Fills the filter attribute with the given name and type code, an empty value created by
		// the ORB and empty value lists.
		attribut.value = ORB.init().create_any();
		attribut.values = new Any[0];
		attribut.authorizedvalues = new String[0];
		attribut.helpvalues = new String[0];
		return attribut;
	}

	protected void functionQueryCmd(SearchController ctrl )
	{
		ctrl.setPreferredSize( new Dimension( 800, 400 ) );

		// The dialog is parented on the outermost CATlet above the form and hosts the search
		// controller's GUI; its OK and Cancel buttons call back into this object.
		queryDialog = new OKCancelCommandDialog( getInternalFrame( myRep ), "Query" );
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
		types[0] = "ENOVIA_VPMDocumentRevision";
		ctrl.setListOfTypes( types );
		return ctrl;
	}

	static class okQueryAction extends AbstractAction
	{
		private final CreateDocWithFather owner;

		okQueryAction( CreateDocWithFather owner )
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
		// Only the first selected row is used; with nothing selected, OK just closes the dialog.
		if( currentSelection.size() > 0 )
		{
			XNode qtableau = (XNode) currentSelection.elementAt( 0 );

			int subNodes = qtableau.Nodes.length;
			// The node's attributes are fetched by the UUID of its last sub-node and its type
			// before the form is filled.
			XNode qtableauAttribut = myModelAttribut.getXNode(
						qtableau.Nodes[subNodes - 1].UUID
						, qtableau.Type);
			
			//call filfield on the Modified AttributView
			myViewAttribut.fillFields( qtableauAttribut );
		}
		functionCancelQuery();
	}

	private void functionCancelQuery()
	{
		//the AttributViewerGui do not react as Edit, so the buttons query have
		//to be enabled back.
			myViewAttribut.getQueryButton().setEnabled( true );
		
        // An open dialog is hidden and disposed, then the reference is cleared so a later search
        // opens a fresh dialog.
        if( queryDialog != null ){
            queryDialog.setVisible( false );
            queryDialog.dispose();
        }
		queryDialog = null;
	}

	static class cancelQueryAction extends AbstractAction
	{
		private final CreateDocWithFather owner;

		cancelQueryAction( CreateDocWithFather owner )
		{
			this.owner = owner;
		}

		public void actionPerformed( ActionEvent e )
		{
			owner.functionCancelQuery();
		}

	}

    private CATlet getInternalFrame( Component comp )
	{
		CATlet catlet = null;
		Container parent = comp.getParent();
		// Walks every ancestor to the top, so the outermost CATlet is returned, or null when no
		// CATlet encloses the component.
		while( parent != null )
		{
			if( parent instanceof CATlet )
				catlet = (CATlet) parent;
			parent = parent.getParent();
		}

		return catlet;
	}


}
