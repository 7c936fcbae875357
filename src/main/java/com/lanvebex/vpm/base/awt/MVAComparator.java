/*
 * Adapts an object array to SortableObjectsInterface so entries can be read, counted, swapped and
 * compared by index, with every comparison done on text. The array reference is kept, so
 * swapObjects reorders the caller's own array. compare uses each argument's toString() form unless
 * it is already a String, then multiplies String.compareTo by mode: "a" against "b" gives −1, so
 * mode 1 keeps ascending order, −1 reverses it and 0 makes every pair equal.
 */
package com.lanvebex.vpm.base.awt;

import com.lanvebex.vpm.interfaces.SortableObjectsInterface;

class MVAComparator implements SortableObjectsInterface
{
	// Donnees membres
	public Object[]		MVA_Values;
	int					mode		= 0;

	// -------------------------------------------
	// Creation du comparator
	// -------------------------------------------
	public MVAComparator(Object[] values, int _mode)
	{
		MVA_Values	= values;
		mode		= _mode;
	}

	// -------------------------------------------
	// Retourne l'objet a l'index specifie
	// -------------------------------------------
	public Object getObjectChildAt(Object self, int index)
	{
		return MVA_Values[index];
	}

	// -------------------------------------------
	// Interchange les objets
	// -------------------------------------------
	public void swapObjects(Object self, int index1, int index2)
	{
		Object aux = MVA_Values[index1];

		MVA_Values[index1] = MVA_Values[index2];

		MVA_Values[index2] = aux;
	}

	// -------------------------------------------
	// Retourne la taille de la collection d'objets
	// -------------------------------------------
	public int getObjectSize(Object self)
	{
		return MVA_Values.length;
	}

	// -------------------------------------------
	// Compare les objets
	// -------------------------------------------
	public int compare(Object o1, Object o2)
	{
		String string1 = null;
		String string2 = null;

		// A null argument reaches toString() and throws NullPointerException.
		if (o1 instanceof String)
			string1 = (String)o1;
		else
			string1 = o1.toString();

		if (o2 instanceof String)
			string2 = (String)o2;
		else
			string2 = o2.toString();


		return string1.compareTo(string2) * mode;

	}
}
