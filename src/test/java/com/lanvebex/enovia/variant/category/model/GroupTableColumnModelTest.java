package com.lanvebex.enovia.variant.category.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertSame;

import com.lanvebex.enovia.variant.category.object.GroupColumnObject;
import com.lanvebex.enovia.variant.category.object.GroupSubColumn;
import com.lanvebex.enovia.variant.category.object.GroupTableColumn;

import java.lang.reflect.Proxy;

import javax.swing.table.TableColumn;

import org.junit.Test;

/**
 * A group column of the category attach table dragged to another place in its header.
 */
public class GroupTableColumnModelTest {

	/** A group or sub column header that answers its name. */
	private static Object header(Class<?> type, String name) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(p, m, a) -> m.getName().equals("equals") ? p == a[0]
						: m.getName().equals("hashCode") ? System.identityHashCode(p) : name);
	}

	@Test
	public void draggedSelectedGroupStaysSelected() {
		GroupTableColumnModel model = new GroupTableColumnModel();
		for (int i = 0; i < 4; i++) {
			GroupTableColumn group = new GroupTableColumn((GroupColumnObject) header(GroupColumnObject.class, "G" + i));
			group.addSubColumn(i + 1, (GroupSubColumn) header(GroupSubColumn.class, "S" + i));
			model.addGroupColumn(group);
		}
		model.getSelectionModel().setSelectionInterval(0, 0);
		TableColumn dragged = model.getColumn(0);

		model.moveColumn(0, 2);
		assertSame(dragged, model.getColumn(2));
		assertArrayEquals(new int[] { 2 }, model.getSelectedColumns());
	}
}
