/*
 * Splits a flat query stream in the form that InterQueryTable.saveTo writes into groups. init
 * copies the stream's lines and rewinds; findTable reads one run of lines on the same table joined
 * by a single operator, and findOper reads an operator standing between groups. init must run
 * before the other methods.
 */
package com.lanvebex.vpm1.tree.selectobject.gui.handler;

import com.lanvebex.vpm1.query.catlet.VPM1QueryLine;
import com.lanvebex.vpm1.query.catlet.VPM1QueryStream;

import java.util.Vector;

public class InterQueryParser {

	// ---------------------
	// --- IQTDef
	// ---------------------
	public class IQTDef {
		public String name = null;
		public String oper = null;
		public Vector lineVec = null;

		IQTDef() {
			name = null;
			lineVec = new Vector();
		}

		public void init() {
			name = null;
			oper = null;
			lineVec.clear();
		}
	};

	private VPM1QueryLine[] _vpm1lines = null;
	private int _index = 0;
	private IQTDef _table = new IQTDef();

	// ---------------------
	// --- init
	// ---------------------
	public void init(VPM1QueryStream stream) {

		int size = stream.getNbElement();

		_vpm1lines = new VPM1QueryLine[size];

		for (int n = 0; n < size; n += 1) {
			_vpm1lines[n] = stream.getLine(n);
		}

		_index = 0;
	}

	// ---------------------
	// --- findTable
	// ---------------------
	public IQTDef findTable() {
		// The one IQTDef is cleared on every call, so a returned table is valid only until the
		// next call.
		_table.init();

		int n = _index;

		if (n >= _vpm1lines.length) {
			return null;
		}

		if (_vpm1lines[n].isOp()) {
			return null;
		}
		_table.lineVec.add(_vpm1lines[n]);
		_table.name = _vpm1lines[n++].getTable();

		while (n < _vpm1lines.length) {
			if (_vpm1lines[n].isOp()) {
				break;
			}

			if (!_table.name.equals(_vpm1lines[n].getTable())) {
				break;
			}

			_table.lineVec.add(_vpm1lines[n++]);

			// Every line after the first must be followed by the same operator, e.g. x, y, AND, z,
			// AND gives x, y, z with AND; otherwise null is returned and _index is left unchanged.
			if (!_vpm1lines[n].isOp()) {
				return null;
			}

			String sop = (_vpm1lines[n].getOp()).getValue();

			if (_table.oper == null) {
				_table.oper = sop;
			} else if (!_table.oper.equals(sop)) {
				return null;
			}

			n += 1;
		}

		_index = n;


		return _table;
	}

	// Operator
	public String findOper() {
		if (_index < _vpm1lines.length) {
			if (_vpm1lines[_index].isOp()) {
				return (_vpm1lines[_index++].getOp()).getValue();
			}
		}

		return null;
	}

	// end of stream
	public boolean atEOS() {
		return (_index >= _vpm1lines.length);
	}
}
