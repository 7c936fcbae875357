/*
 * Lets the user build a list of product specifications and then returns the config handlers of
 * those specifications as XNode search results. The Add button opens a query dialog over
 * ENOVIA_SPECIFICATION objects; its OK button calls fillPanel, which resolves the picked XNodes to
 * specification objects and adds them to the list, while the Remove button drops the selected
 * entries. After every button event, _allSpecs is rebuilt from the list model, and doExecuteQuery
 * fetches handlers for that array and turns each handler uid into an XNode through a VDPGetXNode
 * command.
 */
package com.lanvebex.vpm.config.command.view;

import com.lanvebex.FeatureModeler.CATSystemModule.CATOctetList;
import com.lanvebex.catweb.base.swing.CATJOvalButton;
import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm.Search.util.SearchController;
import com.lanvebex.vpm.Search.view.SearchFilterAdapter;
import com.lanvebex.vpm.base.awt.OKCancelCommandDialog;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.config.command.model.CfgModel;
import com.lanvebex.vpm.config.command.model.CfgStaticModel;
import com.lanvebex.vpm.config.impl.CfgNLS;
import com.lanvebex.vpm.config.impl.CfgTraces;
import com.lanvebex.vpm.config.interfaces.CfgItfSpecification;
import com.lanvebex.vpm.config.services.CfgMngConfigHandlers;
import com.lanvebex.vpm.config.services.CfgMngSpecifications;
import com.lanvebex.vpm.idl_interfaces.NlsBaseObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CfgSOSpecification;
import com.lanvebex.vpm.infrastructure.ENOVAppCommandFactory;
import com.lanvebex.vpm.infrastructure.ENOVIAppCommand;
import com.lanvebex.vpm.util.QueryStorage;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EtchedBorder;

/**
 * Filtre de selection d'un productSpec pour les Handlers
 */
public class CfgHandlerSearchFilter extends SearchFilterAdapter implements ActionListener {
	/**
	 * Instance Traces
	 */
	private CfgTraces cfgTraces =
		CfgTraces.getInstance("CfgHandlerSearchInFilter");

	/**
	 * Search controller shown inside queryDialog; its current selection is what fillPanel reads.
	 */
	private SearchController qryCtrl;

	private OKCancelCommandDialog queryDialog;

	/**
	 * Reference on the chosen Product Specification
	 */
	private CfgSOSpecification[] _allSpecs = null;

	/**
	 * The selected product specifications
	 */
	private JList _selectedList = null;

	private DefaultListModel _listModel = null;

	private JPanel _panel = null;

	private JScrollPane _scrollPane = null;

	private CATJOvalButton _searchForSpecs;

	private CATJOvalButton _removeSpecs;

	/**
	 * Shared result vector; doExecuteQuery clears and refills this same object on each call, so a
	 * vector returned earlier changes with later queries.
	 */
	private Vector _vector = new Vector();

	/**
	 * Lets the first non-empty selection clear the list model once; later selections are merged
	 * instead.
	 */
	private boolean _firstTime = true;

	// NLS
    
    /**
     * Add specifications button label
     * Nls key : AddSpecs
     */
    private String _addString = CfgNLS.getNLS("AddSpecs");

    /**
     * Remove specifications button label
     * Nls key : RemoveSpecs
     */
    private String _removeString = CfgNLS.getNLS("RemoveSpecs");

    /**
     * Add specifications tool tip
     * Nls key : AddToolTip
     */
    private String _addToolTip = CfgNLS.getNLS("AddToolTip");

    /**
     * Remove specifications tool tip
     * Nls key : RemoveToolTip
     */
    private String _removeToolTip = CfgNLS.getNLS("RemoveToolTip");

    /**
     * Label de la boite de dialogue pour l'ajout de specifications
     * Nls cle : SearchOnSpecs
     */

    private String _searchOnSpecs = CfgNLS.getNLS("SearchOnSpecs");

	/**
	* Constructeur de CfgHandlerSearchFilter
	*/
	public CfgHandlerSearchFilter() {
		cfgTraces.trace_in("CfgHandlerSearchFilter -- Welcome --");

		// Creation du panel de recherche
		_panel = new JPanel();

		// Creation des boutons
		_searchForSpecs = new CATJOvalButton(_addString);
		// This object handles the Add and Remove buttons and the dialog's OK and Cancel buttons,
		// and actionPerformed tells them apart by event source.
		_searchForSpecs.addActionListener(this);

		_removeSpecs = new CATJOvalButton(_removeString);
		_removeSpecs.addActionListener(this);

		// Creation de la liste des specification
		_listModel = new DefaultListModel();
		_selectedList = new JList(_listModel);

		_selectedList.setBorder(BorderFactory.createLoweredBevelBorder());

		GridBagLayout gridbag = new GridBagLayout();
		GridBagConstraints c = new GridBagConstraints();

		// Creation du giblayout
		_panel.setLayout(gridbag);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(_searchForSpecs);
		buttonPanel.add(_removeSpecs);

		_searchForSpecs.setToolTipText(_addToolTip);

		_removeSpecs.setToolTipText(_removeToolTip);

		// Both rows use the same settings: REMAINDER puts each component on its own row, and WEST
		// with NONE keeps it left-aligned at its preferred size.
		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(buttonPanel, c);

		_panel.add(buttonPanel);

		// Ajouter une liste de specification
		JScrollPane listPane = new JScrollPane(_selectedList);

		c.weightx = 1.0;
		c.weighty = 1.0;
		c.gridwidth = GridBagConstraints.REMAINDER; //end row
		c.anchor = GridBagConstraints.WEST;
		c.fill = GridBagConstraints.NONE;
		gridbag.setConstraints(listPane, c);

		_panel.add(listPane);
		listPane.setPreferredSize(new Dimension(300, 300));

		_scrollPane = new JScrollPane(_panel);
		_scrollPane.setPreferredSize(new Dimension(400, 310));

		_scrollPane.setBorder(new EtchedBorder());

		// Creer filtre de recherche
		CfgModel model = CfgStaticModel.getCfgModel();
		// The query controller is set up from the shared static model's client ID and server host,
		// with query types hidden and restricted to ENOVIA_SPECIFICATION.
		qryCtrl = new SearchController(model.getClientID(), model.getServerHost());
		qryCtrl.setCurrentObjectType("ENOVIA_SPECIFICATION");

		qryCtrl.setQueryTypesVisible(false);
		qryCtrl.setPreferredSize(new Dimension(700, 500));

		// _panel has only just been put inside _scrollPane, which has no parent yet, so the upward
		// walk ends at null and c2 stays null unless a JFrame is an ancestor.
		Object o = null;
		Container c2 = null;
		JComponent com = _panel;
		Container c3 = null;

		// Recherche de la JFrame parente du panel
		for (c3 = com.getParent(); c3 != null; c3 = c3.getParent()) {
			if (c3 instanceof JFrame) {
				break;
			}
		}

		if (c3 != null && c3 instanceof JFrame) {
			c2 = (JFrame) c3;
		}

		queryDialog = new OKCancelCommandDialog(c2, _searchOnSpecs);
		queryDialog.add("Center", qryCtrl.getGUI());

		// Without these listeners, OK would never reach fillPanel and no specifications could be
		// added.
		queryDialog.OKButton.addActionListener(this);
		queryDialog.cancelButton.addActionListener(this);

		// The stored filter has only the object type and an empty criteria vector.
		String specName = new String("ENOVIA_SPECIFICATION");
		Vector queryFilter = new Vector();
		QueryStorage qryStorage = new QueryStorage(specName, null, null, queryFilter);
		qryCtrl.setFilter(qryStorage);
		queryDialog.centerDialog();

		cfgTraces.trace_out();
	}

	/**
	* Retourne le panel du filtre
	* @return JComponent.
	*/
	public JComponent getRep() {
		cfgTraces.trace_in("getRep -- Welcome --");
		cfgTraces.trace_out();
		return _scrollPane;
	}

	/**
	 * non utilise
	 */
	public void doCleanup() {
		cfgTraces.trace_in("doCleanup -- Welcome --");
		cfgTraces.trace_out();
	}

	public void doClearFilter() {
		//non utilise pour le moment
		cfgTraces.trace_in("doClearFilter -- Welcome ");
		cfgTraces.trace_out();
	}

	/**
	* Retourne les XNode des config handlers des specifications choisies
	* @return Vector.
	*/
	public Vector doExecuteQuery(QueryStorage qryStorage) {
		cfgTraces.trace_in("doExecuteQuery -- Welcome --");
		Object o = null;

		// _allSpecs is null until a button event has rebuilt it from the list; that value is
		// passed to getCH as is.
		NlsBaseObject[] nlsCH = CfgMngConfigHandlers.getCH(_allSpecs);
		_vector.removeAllElements();

		if (null != nlsCH) {
			cfgTraces.trace(nlsCH.length + " CHs found");
			cfgTraces.trace_out();
			for (int i = 0; i < nlsCH.length; i++) {
				// One command round trip is made per handler; a failed lookup yields null, which
				// is still added to the vector.
				XNode ret = getXNode(nlsCH[i].uid);
				if (cfgTraces.getActive())
					VpmUtilities.dumpXNode(ret);

				_vector.addElement(ret);
			}
		} else {
			cfgTraces.trace("NO ConfigHandler found getCH return null value");
			cfgTraces.trace_out();
		}
		return _vector;
	}

	/**
	* Number items
	* @return int.
	*/
	public int doGetNumberItems(QueryStorage qryStorage) {
		// The whole query, including every XNode lookup, is run just to count results; qryStorage
		// is ignored and _vector is refilled as a side effect.
		return doExecuteQuery(null).size();
	}

	/**
	* A appeler pour remplir la liste des specifications choisie par l'utilisateur
	*/
	private void fillPanel() {
		cfgTraces.trace_in("fillPanel -- Welcome --");
		//Recuperation des specifications selectionnees pour la recherche
		Vector vs = qryCtrl.getSelection();
		// An empty selection shows a message and returns before the list or _allSpecs is touched.
		byte[][] productSpecifications = new byte[vs.size()][];
		cfgTraces.trace(vs.size() + " specs selected");
		if (vs.size() == 0) {
			CommonSupport.sendNonAckMessage(
				1,
				CfgNLS.getNLS("NoProdSpecSelected"));
			return;
		}

		if (vs.size() > 0 && _firstTime) {
			cfgTraces.trace("List size is > 0 and it is first time");
			_listModel.clear();
			_firstTime = false;
		}

		for (int h = 0; h < vs.size(); h++) {
			cfgTraces.trace("Going through the list.  At location : " + h);
			XNode xnode = (XNode) vs.elementAt(h);
			// The specification uid is taken from the last node of each XNode path; for example, a
			// path of three nodes uses Nodes[2].UUID.
			productSpecifications[h] = xnode.Nodes[xnode.Nodes.length - 1].UUID;
		}
		Vector catSpecVector =
			(CfgMngSpecifications.retrieve(productSpecifications));
		cfgTraces.trace(
			"The size of catSpecVector is " + catSpecVector.size());
		for (int m = 0; m < catSpecVector.size(); m++) {
			cfgTraces.trace(
				"Traversing the catSpecVector. At location : " + m);
			// contains uses equals, so a specification already in the list is not added again; for
			// example, picking A and B when A is listed adds only B.
			if (!_listModel.contains(catSpecVector.elementAt(m))) {
				cfgTraces.trace("List Model does not have the element");
				_listModel.addElement(
					(CfgItfSpecification) catSpecVector.elementAt(m));
			}
		}
		// The array is rebuilt from the whole list, so it matches the list even after entries were
		// removed earlier.
		_allSpecs = new CfgSOSpecification[_listModel.size()];
		cfgTraces.trace(
			"The length of _allSpecs is " + _allSpecs.length);
		for (int g = 0; g < _allSpecs.length; g++) {
			_allSpecs[g] = (CfgSOSpecification) _listModel.elementAt(g);
		}

		cfgTraces.trace_out();
	}

	/**
	* Gere les demandes utilisateur
	* @param e L'evenement a traiter (actionPerformed)
	*/
	public void actionPerformed(ActionEvent e) {
		// Add only opens the dialog; the list changes later, when the dialog's OK event arrives
		// and fillPanel runs.
		if (e.getSource().equals(_searchForSpecs)) {
			queryDialog.show();
		}
		if (e.getSource().equals(_removeSpecs)) {
			Object[] selectedValues = _selectedList.getSelectedValues();

			for (int m = 0; m < selectedValues.length; m++) {
				_listModel.removeElement(selectedValues[m]);
			}
		} 
		// This runs for every event before the OK check, so after a Remove the array already
		// leaves out the removed entries; fillPanel rebuilds it again after adding.
		_allSpecs = new CfgSOSpecification[_listModel.size()];
		for (int g = 0; g < _allSpecs.length; g++) {
			_allSpecs[g] = (CfgSOSpecification) _listModel.elementAt(g);
		}

		// The dialog is hidden before fillPanel reads the controller's selection.
		if (e.getSource().equals(queryDialog.OKButton)) {
			queryDialog.setVisible(false);
			fillPanel();
		}

		if (e.getSource().equals(queryDialog.cancelButton)) {
			queryDialog.setVisible(false);
		}
	}
	
	/**
	 * Fetches an XNode for one object uid through the VDPGetXNode command, opened in read mode,
	 * and returns null if the command fails or throws.
	 */
	public XNode getXNode(byte[] uid)
	{
	  XNode result = null;
	  
	  try
	  {
	    ENOVIAppCommand command = ENOVAppCommandFactory.createCommand("VDPGetXNode");
	    command.setParameter("Param0",new CATOctetList(uid));
	    command.setParameter("Param1","read");
	    
	    // On failure the command's messages are shown to the user and the waiting cursor is
	    // cleared, since no result will follow.
	    if (command.execute())
	    {
	      result = command.getXNodeResult("Result");
	    }
	    else
	    {
	    	VpmUtilities.displayVPMErrorDialog(command.getMessages());
	    	CommonSupport.hideWaitingCursor();
	    }
	  }
	  catch(Exception e)
	  {
	    // Exceptions are only printed, so callers receive null and must cope with it.
	    e.printStackTrace();
	  }
	  
	  return (result);
	}
}
