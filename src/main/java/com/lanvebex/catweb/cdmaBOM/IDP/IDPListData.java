/*
 * Decodes a table of strings from an RPC message: decode reads the row count and the column count,
 * then fills a row-indexed array.
 */
package com.lanvebex.catweb.cdmaBOM.IDP;

public class IDPListData {
	private IDPListData(IDPRPCMSG rpc) {
		_nRows = rpc.decodeInt();
		_nCols = rpc.decodeInt();
		_data = new String[_nRows][_nCols];
		// Cells arrive column by column, so for 2 rows by 3 columns the read order is [0][0],
		// [1][0], [0][1], [1][1], and so on.
		for (int x = 0; x < _nCols; ++x) {
			for (int y = 0; y < _nRows; ++y) {
				_data[y][x] = rpc.decodeCString();
			}
		}
	}

	public int getRowCount() {
		return _nRows;
	}

	public int getColumnCount() {
		return _nCols;
	}

	public String[][] getData() {
		return _data;
	}

	public static IDPListData decode(IDPRPCMSG rpc) {
		return new IDPListData(rpc);
	}

	private int _nRows, _nCols;
	String _data[][];
}
