/*
 * Builds and keeps a list of attribute query items for a filter dialog, together with a global
 * operator and mode chosen in two combo boxes. Combo and button events go through actionPerformed,
 * which adds, edits, removes or clears items held by a QueryItemManager and then updates button
 * states through queryAvailable. decodeDefinition decides whether the panel is enabled and loads
 * the predefined queries, while decodeSettings and encodeSettings read and write the user's
 * choices under an AttributeFilter element. setPartToOpen must run before a custom query is added
 * or edited, because that path hides and restores the dialog it stores.
 */
package com.lanvebex.vpm1.psnfilter.view;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.vpm1.psnfilter.model.NLSMapper;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModel;
import com.lanvebex.vpm1.psnfilter.model.NLSObjectComboModelWithTitle;
import com.lanvebex.vpm1.psnfilter.model.PredefQuery;
import com.lanvebex.vpm1.psnfilter.model.QueryMode;
import com.lanvebex.vpm1.psnfilter.model.QueryOperator;
import com.lanvebex.vpm1.psnfilter.model.Utils;
import com.lanvebex.vpm1.psnfilter.view.form.OButton;
import com.lanvebex.vpm1.psnfilter.view.form.TitlePane;
import com.lanvebex.vpm1.tree.selectobject.gui.GenericQueryDialog;
import com.lanvebex.vpm1.tree.selectobject.gui.QueryOptionTable;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class QueryMgr extends BasicMgr implements ActionListener {
	protected static final String XML_TAG = "AttributeFilter";
	protected static final String OPER_TAG = "operator";
	protected static final String MODE_TAG = "mode";
	protected static final String DEFAULT_OPER_TAG = "default_operator";
	protected static final String DEFAULT_MODE_TAG = "default_mode";

	protected static final String[] QUERY_OBJECT_TYPES = { "PART" };
	protected static final String QUERY_OBJECT_TABLE = "PART_LIST";

	/**
	 * Static, so every instance shares it; set by localize and used as the editor title only when
	 * the editor is first created.
	 */
	protected static String t_custom_query;

	/**
	 * Static text appended by checkInput when an item is incomplete; set by localize.
	 */
	protected static String m_qryInputNotFilled;

	protected NLSObjectComboModel _predefComboModel;
	protected NLSObjectComboModel _queryOperModel;
	protected NLSObjectComboModel _queryModeModel;
	/**
	 * Filled by decodeDefinition and passed to QueryItem.decode, so a definition has to be decoded
	 * before settings that refer to predefined queries.
	 */
	protected PredefQuery[] _predefQueries;

	protected QueryItemManager _itemManager;
	protected JComboBox _queryOperCombo;
	protected JComboBox _queryModeCombo;
	protected JComboBox _predefCombo;
	protected OButton _customButton;
	/**
	 * Created lazily on the first add or edit, then reused for every later custom query.
	 */
	protected GenericQueryDialog _queryEditor;
	protected OButton _queryClearButton;
	/**
	 * Assigned in setPartToOpen and hidden while the query editor is shown.
	 */
	protected VisibleInterface _dialog;

	/**
	 * The widgets are passed in, not created: each combo gets a new model, and only the predefined
	 * combo and the two buttons are registered with this listener, so operator and mode choices
	 * are read from their models only when encoding.
	 */
	public QueryMgr(JPanel dialog, TitlePane tp_cla2, JPanel filtersPane,
			JScrollPane scrollPane, JPanel itemPanel, JComboBox oper,
			JComboBox predef, OButton custom, OButton clear, JComboBox operMode) {
		super(dialog, tp_cla2, filtersPane, true, true);

		_itemManager = new QueryItemManager(scrollPane, itemPanel);

		_queryOperCombo = oper;
		_queryOperModel = new NLSObjectComboModel(QueryOperator.TABLE);
		_queryOperCombo.setModel(_queryOperModel);

		_queryModeCombo = operMode;
		_queryModeModel = new NLSObjectComboModel(QueryMode.TABLE);
		_queryModeCombo.setModel(_queryModeModel);

		_predefCombo = predef;
		String htxt = FilterDialogLang.getInstance().getWidgetStr(
				"i_query_predef");
		_predefComboModel = new NLSObjectComboModelWithTitle(htxt);
		_predefCombo.setModel(_predefComboModel);

		_predefQueries = null;
		_customButton = custom;
		_queryEditor = null;
		_queryClearButton = clear;

		_predefCombo.addActionListener(this);
		_customButton.addActionListener(this);
		_queryClearButton.addActionListener(this);
	}

	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();

		// Each predefined selection appends a new item, even one already in the list; a null
		// selection adds nothing.
		if (source == _predefCombo) {
			Object item = getSelection(_predefCombo);
			if (item != null) {
				this.addPredefQueryItem((PredefQuery) item);
			}
		} else if (source == _customButton) {
			addCustomQueryItem();
		} else if (source == _queryClearButton) {
			clear();
		} else if (source instanceof QueryItem) {
			QueryItem item = (QueryItem) source;
			int action = e.getID();
			if (action == 2) {
				_itemManager.removeItem(item); // Suppression
				this.queryAvailable(_itemManager.getItemCount() > 0); 
			} else if (action == 1 && item instanceof CustomQueryItem) {
				editCustomQueryItem((CustomQueryItem) item);
			}
		} else
			super.actionPerformed(e);
	}

	public void setPredefQueries(PredefQuery[] queries) {
		_predefQueries = queries;
		// The same array is the lookup table that decodeSettings hands to QueryItem.decode.
		_predefComboModel.setObjects(queries);
	}

	protected void addPredefQueryItem(PredefQuery query) {
		PredefQueryItem item = new PredefQueryItem(query);
		_itemManager.addItem(item, this);

		queryAvailable(true);
	}

	/**
	 * The editor is built once with an ALLENVIRONMENTS option checkbox, but init runs on every
	 * call so the editor follows the current root part.
	 */
	private void initQueryEditor() {
		if (_queryEditor == null) {

			QueryOptionTable optionData = new QueryOptionTable();
			optionData.addOption(new JCheckBox(), "ALLENVIRONMENTS");

			_queryEditor = new GenericQueryDialog(t_custom_query,
					CommonSupport.getMainFrame(), true, true, true, optionData);
		}

		

		// Needs a root part to be set; its type name and environment scope the editor on the
		// PART_LIST table.
		String objectType=_rootPart.getFrom().getName();
		String env=_rootPart.getUuid().getEnv();

		_queryEditor.init(objectType, env,
				QUERY_OBJECT_TABLE);

	}

	/**
	 * The owning dialog is hidden while the editor is shown and restored in finally even if the
	 * editor throws. getResult is read after setVisible returns, and only a result of 1 adds an
	 * item; getQuery(false) and getQuery(true) give the query and its criteria form.
	 */
	protected void addCustomQueryItem() {
		try {
			_dialog.setVisible(false);
			initQueryEditor();

			_queryEditor.setVisible(true);
			if (_queryEditor.getResult() == 1) {

				String[] query = _queryEditor.getQuery(false);
				String[] queryCriteria = _queryEditor.getQuery(true);

				CustomQueryItem item = new CustomQueryItem(query,
						QUERY_OBJECT_TYPES, queryCriteria);
				_itemManager.addItem(item, this);

				queryAvailable(true);
			}
		} finally {
			_dialog.setVisible(true);
		}
	}

	/**
	 * Uses the same hide and restore pattern as addCustomQueryItem. A parse failure only prints
	 * its trace and the editor still opens. An accepted result overwrites the item in place, so
	 * the item count and button states stay as they were.
	 */
	protected void editCustomQueryItem(CustomQueryItem item) {
		try {
			_dialog.setVisible(false);
			initQueryEditor();
			try {
				_queryEditor.setQuery(item.getQuery());
			} catch (ParseException e) {
				e.printStackTrace();
			}

			_queryEditor.setVisible(true);
			if (_queryEditor.getResult() == 1) {
				String[] query = _queryEditor.getQuery(false);
				String[] queryCriteria = _queryEditor.getQuery(true);

				item.setQuery(query, QUERY_OBJECT_TYPES, queryCriteria);
			}
		} finally {
			_dialog.setVisible(true);
		}
	}

	public void clear() {
		_itemManager.clearItems();
		queryAvailable(false);
	}

	/**
	 * The panel counts as modified whenever items exist. Worked case: with available true and
	 * customQueryCount 1, !true || false gives false and the custom button is disabled; with
	 * available false it is always enabled.
	 */
	protected void queryAvailable(boolean available) {
		setModified(available);

		_queryClearButton.setEnabled(available);
		_customButton.setEnabled(!available
				|| _itemManager.customQueryCount == 0);
	}

	/**
	 * Reuses the modified flag that queryAvailable sets, so the clear button matches whether items
	 * exist.
	 */
	public void activated() throws ParseException {
		_queryClearButton.setEnabled(_modified);
	}

	public void setPartToOpen(BasicMgr.PartInfo info) throws ParseException {
		super.setPartToOpen(info);
		_dialog = info.dialog;
	}

	/**
	 * Writes nothing while disabled. Operator and mode attributes are left out when nothing is
	 * selected, and each item fills its own QueryItem child element.
	 */
	public void encodeSettings(Document parentDoc, Element parentElem) {
		if (!isEnabled())
			return;

		// Génère l'élément XML
		Element queryElem = parentDoc.createElement(XML_TAG);
		parentElem.appendChild(queryElem);

		QueryOperator oper = (QueryOperator) _queryOperModel.getSelectedItem();
		if (oper != null) {
			queryElem.setAttribute(OPER_TAG, oper.getID());
		}

		QueryMode mode = (QueryMode) _queryModeModel.getSelectedItem();
		if (mode != null) {
			queryElem.setAttribute(MODE_TAG, mode.getID());
		}

		Object item[] = _itemManager.getItems();
		for (int i = 0; i < item.length; i++) {
			QueryItem qItem = (QueryItem) item[i];
			Element itemElem = parentDoc.createElement("QueryItem");
			queryElem.appendChild(itemElem);
			qItem.encode(parentDoc, itemElem);
		}
	}

	public void decodeSettings(Element parentElem) throws ParseException {
		if (!isEnabled())
			return;

		// Clearing first makes decoded items replace the current list rather than merge with it; a
		// missing AttributeFilter element leaves the list empty.
		clear();

		Element queryElem = Utils.getRootElement(parentElem, XML_TAG);
		if (queryElem == null)
			return;

		// Unlike decodeDefinition, an unknown or missing operator or mode falls back to DEFAULT
		// here.
		QueryOperator oper = QueryOperator.find(queryElem
				.getAttribute(OPER_TAG));
		_queryOperModel.setSelectedItem(oper != null ? oper
				: QueryOperator.DEFAULT);

		QueryMode mode = QueryMode.find(queryElem.getAttribute(MODE_TAG));
		_queryModeModel.setSelectedItem(mode != null ? mode : QueryMode.DEFAULT);

		// getElementsByTagName matches QueryItem elements at any depth below the filter element.
		NodeList l = queryElem.getElementsByTagName("QueryItem");
		for (int i = 0; i < l.getLength(); i++) {
			Element itemElem = (Element) l.item(i);
			QueryItem item = QueryItem.decode(itemElem, _predefQueries);
			_itemManager.addItem(item, this);
			// Runs once per decoded item; with no items the state stays as clear left it.
			queryAvailable(true);
		}
	}

	public void decodeDefinition(Element parentElem, NLSMapper mapper)
			throws ParseException {
		// Without the element the panel is disabled, which makes later encodeSettings and
		// decodeSettings calls return at once.
		Element queryElem = Utils.getRootElement(parentElem, XML_TAG);
		if (queryElem == null) {
			setEnabled(false);
			return;
		}
		setEnabled(true);
		clear();

		String str = queryElem.getAttribute(DEFAULT_OPER_TAG);
		QueryOperator oper = QueryOperator.find(str);
		// An unknown default keeps the current combo selection instead of forcing DEFAULT.
		if (oper != null)
			_queryOperModel.setSelectedItem(oper);

		str = queryElem.getAttribute(DEFAULT_MODE_TAG);
		QueryMode mode = QueryMode.find(str);
		if (mode != null)
			_queryModeModel.setSelectedItem(mode);

		NodeList l = queryElem.getElementsByTagName("PredefQuery");
		PredefQuery queries[] = new PredefQuery[l.getLength()];
		for (int i = 0; i < queries.length; i++) {
			Element queryDefElem = (Element) l.item(i);
			queries[i] = PredefQuery.decode(queryDefElem);
			// Each query is localized with the given mapper before the combo shows it.
			queries[i].localize(mapper);
		}
		this.setPredefQueries(queries);
	}

	/**
	 * Stops at the first unfilled item, appends the message and a newline once and returns false;
	 * an empty list passes.
	 */
	public boolean checkInput(StringBuilder message) {
		Object[] items = _itemManager.getItems();
		for (int i = 0; i < items.length; i++) {
			QueryItem item = (QueryItem) items[i];
			if (!item.isFilled()) {
				message.append(m_qryInputNotFilled);
				message.append('\n');

				return false;
			}
		}
		return true;
	}

	/**
	 * Sets static texts, so every instance is affected; t_custom_query only reaches the editor if
	 * this runs before the editor is first created.
	 */
	public void localize(NLSMapper mapper) {
		PredefQueryItem.localize(mapper);
		CustomQueryItem.localize(mapper);
		_queryOperModel.localize(mapper);
		_queryModeModel.localize(mapper);
		t_custom_query = mapper.getWidgetStr("t_custom_query");
		m_qryInputNotFilled = mapper.getMessageStr("m_qryInputNotFilled");
	}
}
