/*
 * Builds the query form for one object as a grid of InterQueryItem rows and converts it to query
 * lines and back. init recycles the panel and makes one ADD row per attribute, indexed by
 * attribute name. The rows' + and - buttons call itemActionPerformed, which inserts a REMOVE-type
 * copy below a row or deletes a row, keeping _attrVec in grid-row order. saveTo writes the set
 * rows joined by the chosen AND or OR. setVPM1QueryLines fills rows from a group of lines and adds
 * copies when an attribute repeats.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.cdmaBOM.utils.vpmUnitServices;
import com.lanvebex.vpm1.query.catlet.VPM1QueryAttribute;
import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStreamOp;
import com.lanvebex.vpm1.tree.selectobject.gui.SelObjLang;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.HashMap;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.Border;

// --- InterQueryTable
//
public class InterQueryTable implements ItemActionListener {

	private static Trace qTrace = Trace.getInstance("VPM1-Query");

	public InterQueryTable(JScrollPane scrollpane) {
		_scrollPane = scrollpane;
		_pane = new JPanel(new GridBagLayout());
		_objNameLabel = new JLabel();
		_objAttrOperLabel = new JLabel();
		_objAttrCompCombo = new JComboBox();
	}

	// -------------------------
	// --- init
	// -------------------------
	public void init(boolean addBorder, String objName, Vector attrs) {
		qTrace.println(" InterQueryTable Init :: " + objName);

		if (addBorder) {
			Border lineBorder = BorderFactory.createEtchedBorder();
			_pane.setBorder(BorderFactory.createTitledBorder(lineBorder, objName));
		}
		// The header components are removed here and added back below with fresh constraints,
		// since the same panel is reused for each object.
		_pane.remove(_objAttrOperLabel);
		_pane.remove(_objAttrCompCombo);

		//
		// --- Recycle the same panel
		//
		_attrMap.clear();

		// Going back to front keeps the indices of rows not yet removed valid; no relayout is
		// needed because every row goes.
		for (int n = _attrVec.size() - 1; n >= 0; n -= 1) {
			removeInterQueryItem(n, false);
		}

		_attrVec.clear();
		_objNameLabel.setText(objName);
		_objAttrOperLabel.setText(SelObjLang.getWgtString("l_attrOperLabel"));
		_objAttrCompCombo.setModel(new DefaultComboBoxModel(_operators));

		GridBagConstraints cst = new GridBagConstraints();

		// Recomputed as the widest unit display length among this object's unit attributes.
		_mxDisplay = 0;

		cst.gridx = 1;
		cst.gridy = 0;
		cst.gridwidth = 1;
		cst.gridheight = 1;
		cst.insets = new Insets(0, 10, 2, 0);
		cst.fill = GridBagConstraints.BOTH;
		cst.anchor = GridBagConstraints.WEST;
		_pane.add(_objAttrOperLabel, cst);

		cst.gridx = 2;
		_pane.add(_objAttrCompCombo, cst);

		// Make the GUIs for all the attributes.
		for (int n = 0; n < attrs.size(); n += 1) {
			VPM1QueryAttribute attr = (VPM1QueryAttribute) attrs.get(n);
			InterQueryItem iqItem = new InterQueryItem(attr);

			_attrMap.put(attr._Name, iqItem);
			// Each original row is appended, so its vector position matches its grid row; only
			// these ADD rows go into _attrMap.
			addInterQueryItem(_attrVec.size(), iqItem, false);

			if (attr._UnitName != null) {
				int mxDisplay = vpmUnitServices.getMaxiDisplayForUnit(attr._UnitName);

				if (mxDisplay > _mxDisplay) {
					_mxDisplay = mxDisplay;
				}
			}
		}

		// Make the UnitCBX of the InterQueryItem with the same minimum size
		if (_mxDisplay > 0) {
			// Rows added earlier in the loop were sized from a smaller running maximum, so all
			// rows are resized once the maximum is final, e.g. 6 gives "AAAAAA".
			setCBUnitIQI(null);
		}
	}

	// --------------------------------
	// --- setCBUnitIQI
	// --------------------------------
	protected void setCBUnitIQI(InterQueryItem iqi) {
		String prototype = null;

		if (_mxDisplay > 0) {
			prototype = new String();

			for (int n = 0; n < _mxDisplay; n++) {
				prototype = prototype.concat("A");
			}

			if (iqi != null) {
				iqi.setFormatCBX(prototype);
			} else {
				for (int n = 0; n < _attrVec.size(); n++) {
					((InterQueryItem) _attrVec.get(n)).setFormatCBX(prototype);
				}

			}
		}
	}

	// -------------------------
	// --- addInterQueryItem
	// -------------------------
	protected void addInterQueryItem(int index, InterQueryItem iqi, boolean refresh) {
		_attrVec.add(index, iqi);
		iqi.addToPane(_pane, index, this);
		setCBUnitIQI(iqi);

		// Inserting shifts the later rows down, so grid rows are renumbered from index on.
		if (refresh) {
			// Reposition the attribute GUI components.
			doLayout(index);
			_scrollPane.validate();
		}
	}

	// ---------------------------
	// --- removeInterQueryItem
	// ---------------------------
	protected void removeInterQueryItem(int index, boolean refresh) {
		if ((index >= 0) && (index < _attrVec.size())) {
			InterQueryItem item = (InterQueryItem) _attrVec.get(index);

			if (item != null) {
				_attrVec.remove(index);
				item.removeFromPane();

				if (refresh) {
					// Reposition the attribute GUI components.
					doLayout(index);
					_scrollPane.validate();
				}
			}
		}
	}

	// ---------------------
	// --- doLayout
	// ---------------------
	private void doLayout(int index) {
		GridBagLayout layout = (GridBagLayout) _pane.getLayout();

		// Rows before index keep their grid rows; each row from index on gets the row that matches
		// its vector position.
		for (int n = index; n < _attrVec.size(); n += 1) {
			InterQueryItem item = (InterQueryItem) _attrVec.get(n);

			if (item != null) {
				item.setGridY(layout, n);
			}
		}
	}

	// ---------------------
	// --- itemActionPerformed
	// ---------------------
	public void itemActionPerformed(InterQueryItem item) {
		if (item.getType() == InterQueryItem.ADD_BUTTON) {
			int index = _attrVec.indexOf(item);

			if (index != -1) {
				InterQueryItem iqi = new InterQueryItem(item);

				// The copy goes right below the clicked ADD row, so each ADD row is followed by
				// its copies up to the next ADD row.
				addInterQueryItem(index + 1, iqi, true);
			}
		} else if (item.getType() == InterQueryItem.REMOVE_BUTTON) {
			int index = _attrVec.indexOf(item);

			if (index != -1) {
				removeInterQueryItem(index, true);
			}
		}
	}

	// --------------------
	// --- saveTo
	// --------------------
	public boolean saveTo(VPM1QueryStream stream) {
		VPM1QueryLine oper = stringToStreamOp((String) _objAttrCompCombo.getSelectedItem());
		int nq = 0;

		for (int k = 0; k < _attrVec.size(); k++) {
			InterQueryItem item = (InterQueryItem) _attrVec.get(k);
			VPM1QueryLine line = item.getVPM1QueryLine();

			if (line != null) {
				stream.add(line);
				nq += 1;

				// Lines are written in postfix order, e.g. three set rows with AND give L1 L2 AND
				// L3 AND; rows that return null are skipped, and a single row gets no operator.
				if (nq > 1) {
					stream.add(oper);
				}
			}
		}

		return (nq > 0);
	}

	// -----------------------
	// --- findUnsetLine
	// -----------------------
	private InterQueryItem findUnsetLine(InterQueryItem iqi) {
		if (iqi.isUnset()) {
			return iqi;
		}

		int index = _attrVec.indexOf(iqi);
		if (index == -1) {
			return null;
		}

		// Search for an unset line from the 'index' position
		// in the vector until next add button line.
		int n = index + 1;
		// The search stops at the next ADD row or at the end, and that position is where a new
		// copy is inserted if no unset row is found.
		for (; n < _attrVec.size(); n += 1) {
			InterQueryItem item = (InterQueryItem) _attrVec.get(n);
			if (item.getType() == InterQueryItem.ADD_BUTTON) {
				break;
			}

			if (item.isUnset()) {
				return item;
			}
		}

		InterQueryItem newLine = new InterQueryItem(iqi);
		addInterQueryItem(n, newLine, true);
		return newLine;
	}

	// ------------------------------
	// --- setVPM1QueryLines
	// -------------------------------
	public boolean setVPM1QueryLines(Vector lines, String oper) {
		// A null operator leaves the combo unchanged; an unknown operator fails.
		if (oper != null) {
			int index = indexOfOper(oper);

			if (index == -1) {
				return false;
			}

			_objAttrCompCombo.setSelectedIndex(index);
		}

		for (int n = 0; n < lines.size(); n += 1) {
			VPM1QueryLine line = (VPM1QueryLine) lines.get(n);
			String attribute = line.getAttribute();

			if (attribute == null) {
				return false;
			}

			InterQueryItem found = (InterQueryItem) _attrMap.get(attribute);

			if (found == null) {
				return false;
			}

			// Repeated lines for one attribute fill the original row first, then its copies,
			// adding copies as needed.
			found = findUnsetLine(found);

			if (found == null) {
				return false;
			}

			// Returns at the first failure, and rows filled before it keep their values.
			if (!found.setVPM1QueryLine(line)) {
				return false;
			}
		}

		return true;
	}

	// -------------------
	// --- reset
	// -------------------
	public void reset() {
		_objAttrCompCombo.setSelectedIndex(0);

		// Going back to front keeps removals from shifting rows not yet visited; ADD rows are
		// cleared and copies removed.
		for (int k = _attrVec.size() - 1; k >= 0; k -= 1) {
			InterQueryItem item = (InterQueryItem) _attrVec.get(k);

			if (item.getType() == InterQueryItem.ADD_BUTTON) {
				item.reset();
			} else {
				removeInterQueryItem(k, false);
			}
		}
	}

	// --------------------------------
	// --- getPane
	// --------------------------------
	JPanel getPane() {
		return _pane;
	}

	// -------------------------------
	// --- stringToStreamOp
	// -------------------------------
	public static VPM1QueryLine stringToStreamOp(String item) {
		if (item == null) {
			return null;
		}

		// Returns one of the shared static lines, so the same object is added to a stream each
		// time.
		for (int k = 0; k < OPERS.length; k += 1) {
			if (item.equals((OPERS[k].getOp()).getValue())) {
				return OPERS[k];
			}
		}

		return null;
	}

	// -------------------------------
	// --- indexOfOper
	// -------------------------------
	private static int indexOfOper(String s) {
		// Positions match the combo model, which init builds from this array.
		for (int n = 0; n < _operators.length; n += 1) {
			if (s.equals(_operators[n])) {
				return n;
			}
		}

		return -1;
	}

	private static final VPM1QueryLine[] OPERS = { new VPM1QueryLine(new VPM1QueryStreamOp("AND")),
			new VPM1QueryLine(new VPM1QueryStreamOp("OR")) };

	private static final String[] _operators = { "AND", "OR" };

	private HashMap _attrMap = new HashMap(); // Keyed by attribute name
	/**
	 * Holds the original rows and their copies.
	 */
	private Vector _attrVec = new Vector(); // Sorted by GUI position

	private JPanel _pane;
	private JLabel _objNameLabel;
	private JLabel _objAttrOperLabel;
	private JComboBox _objAttrCompCombo;
	private JScrollPane _scrollPane;

	private int _mxDisplay;

}
