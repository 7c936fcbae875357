package com.lanvebex.vpm.config.boxes.matrix;

import static org.junit.Assert.assertSame;

import com.lanvebex.vpm.infra.CfgSOFilterableItem;
import com.lanvebex.vpm.infra.CfgSOMatrix;
import com.lanvebex.vpm.xswing.JTableTMLRC;

import org.junit.Test;

/**
 * The table of the configuration matrix, headless, on the matrix the server would give for two
 * configured objects (each its own line, no specification).
 */
public class CfgMatrixTableModelTest {

	/**
	 * The rows of both objects shown again: the row header keeps the objects, as the identity
	 * card of the matrix view reads them from it.
	 */
	@Test
	public void rowsShownKeepTheirObjectsInTheRowHeader() throws Exception {
		System.setProperty("java.awt.headless", "true");
		final CfgSOFilterableItem[] items = new CfgSOFilterableItem[2];
		byte[][] uuids = new byte[2][16];
		for (int i = 0; i < 2; i++) {
			uuids[i][15] = (byte) (i + 1);
			items[i] = new CfgSOFilterableItem();
			items[i].setUuid(uuids[i]);
		}
		CfgSOMatrix matrix = new CfgSOMatrix() {
			public int getRowCount() {
				return items.length;
			}

			public int getColumnCount() {
				return 0;
			}

			public String getRowName(int row) {
				return "CO-" + row;
			}

			public Object getRowObject(int row) {
				return items[row];
			}

			public byte[] getMatrixLine(int row) {
				return new byte[] { (byte) row };
			}
		};
		CfgMatrixTableModel model = new CfgMatrixTableModel(matrix, true);
		// The row header labelled with the objects, as the matrix view labels it.
		JTableTMLRC table = new JTableTMLRC(model);
		for (int i = 0; i < 2; i++)
			table.getRowHeader().getColumnModel().getColumn(i).setHeaderValue(model.getRowObject(i));

		model.showRows(uuids);
		for (int i = 0; i < 2; i++)
			assertSame(items[i], table.getRowHeader().getColumnModel().getColumn(i).getHeaderValue());
	}
}
