package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

/**
 * This class provides an extensible list of byte values
 */
public class CATByteList extends CATGrowableByteArray {

	/**
	 * Count of used slots; positions are 1-based over _Array[0.._Nb-1].
	 */
	protected int _Nb;

	/**
	 * Constructs an extensible list
	 */
	public CATByteList() {
		super(10);
	}


	 /**
	  * Constructs an extensible list with initial capacity.
	  * @param nb The number of element the list will contain
	  */
	public CATByteList(int nb) {
		super(nb);
	}


	 /**
	  * Constructs an extensible list of bytes objects from a byte typed array
	  * @param b The byte typed array to include
	  */
	public CATByteList(byte[] b) {
		super(b, true);
		// Every slot of b counts as used.
		_Nb = b.length;
	}


	 /**
	  * Constructs an extensible list of byte objects from a byte typed array
	  * @param b The byte typed array to include
	  * @param index Index for filling b[]
	  * @param last  For the traversal of b[] : 3 cases possible.
	  * <ol>
	  * <li>The array is completely filled, so <i>last</i> shoud be true to avoid
	  *   extra array copy.
	  * <li>The array is partially filled, so <i>last</i> shoud be false.
	  * <li> Mix case, which is tricky:
	  *  <ol>
	  *  <li><i>_Nb</i> from the parent class <i>CATByteList</i> should also be set accordingly.
	  *   by using some helper function such <b>void add(...)<b>.
	  *  <li> During the <i>add/set...</i> operation, the same array b[] gets <i>extended</i> if
	  *   given small capacity, so the original address may change.
	  *  </ol>   
	  * <li>For any unpredictible combination of above three cases, use <b>void add(...)</b>
	  *  to fill in b[] from <i>CATByteList</i> class.
	  *</ol>
	 */
	public CATByteList(byte[] b, int index, boolean last) {
		super(b,last);
		// index becomes the used count, whatever the length of b.
		_Nb = index;
	}


	public void copyFrom(byte[] v, int last, int nb){
		super.copyFrom(v,last,nb);
		// Element count is nb - last, for example 10 - 4 gives 6.
		_Nb = nb - last;		
	}
	public void setBuffer(byte[] value){
		super.setBuffer(value);
		 _Nb = value.length;
	}


	/**
	  *  Puts an element at the specified position (for Insertion).
	  * @param position The position where the value will be stored.
	  * @param param The Byte value we want to store.
	  */
	public void add(int position, int param) {
		// 1-based position; one past the end means append.
		if (position < 1 || position > _Nb + 1) {
			throw new ArrayIndexOutOfBoundsException(position);
		}
		// Capacity doubles when it is full, for example 10 becomes 20.
		if (_Nb == _Array.length) {
			_Array = reSize(Math.max(_Nb << 1, 1), _Array); // grow by 2..
		}
		position--; // Index ranges or 0..size-1.
		rightShift(position, 1, _Array);
		// The int is narrowed to a byte, so only its low eight bits are kept; 0x1FF stores as -1.
		_Array[position] = (byte) param;
		_Nb++;
	}


	/** 
	  * Sets an element at the specified position (for an insertion or a modification of
	  * an existing element).
	  * @param position The position where the value will be stored
	  *   If <i>position</i> is within the range, the old value
	  *   at <i>position<t/i> is replaced by <i>param<t/i>.
	  *   Otherwise the value stored in the xtensible list is used for Insertion.
	  * @param param The byte to store at position.
	  */
	public void set(int position, byte param) {
		synchronized (this) {
			// Position 0, or one beyond the size, appends.
			if ((position == 0) || (position > _Nb)) { // to the end..
				super.set(_Nb, param); // Add the value.
				_Nb++;
			}
			else {
				super.set(position - 1, param); // Index ranges or 0..size-1.
			}
		}
	}

	/**
	 * Returns the byte currently stored at position.
	 * @param position The position of the value we want to retrieve.
	 * @return The byte value at the specified position.
	 */
	public byte get(int position) {
		if (_Nb < position) {
			throw new ArrayIndexOutOfBoundsException(position);
		}
		// Position 0 reads the last element.
		if (position == 0) { // to the end..
			return super.get(_Nb - 1); // fetch the value.
		}
		else {
			return super.get(position - 1); // Index ranges or 0..size-1.
		}
	}

	public final void removeAllElements() {
		// Only the count is cleared; buffer contents remain.
		_Nb = 0;
	}

	/**
	 * Keep the old byte value before array shift, and return it.
	 * @param position The position in the array of which the byte value
	 * will be removed. In addition to the removal, all the byte value that were after
	 * the removed value will be moved backward to fill
	 * the gap.
	 * @return Returns the old byte value stored at <i>position</i>.
	 */
	public final byte remove(int position) {
		byte old;
		synchronized (this) {
			if (_Nb < position) {
				throw new ArrayIndexOutOfBoundsException(position);
			}
			position--;
			old = _Array[position];
			// The value is saved before the count drops and the tail is shifted left.
			_Nb--;
			leftShift(position, 1, _Array);
		}
		return old;
	}


	/**
	 * Provides light duplicate
	 * (light duplicate reallocates only the useful part of the array and copies
	 * all the entries for this part)
	 * @return A light duplicate of the current array.
	 */
	public CATGrowableArray lightDuplicate() {
		// The entire buffer is copied, so capacity is preserved, not trimmed to _Nb.
		CATByteList temp = new CATByteList(_Array.length);
		System.arraycopy(_Array, 0, temp._Array, 0, _Array.length);
		temp._Nb = _Nb;
		return temp;
	}


	/**
	*
	*   Enumeration for byte
	*
	*/
	public class ByteEnumeration {
		protected int _Index;

		public ByteEnumeration() {
			_Index = 1; // from the first element...
		}


		/**
		 * @return boolean True if enumeration contains more elements.
		 */
		public boolean hasMoreElements() {
			// _Nb is read live on each call, so the enumeration follows changes to the list.
			return (_Index <= _Nb);
		}


		/**
		 * @return byte The next element of the enumeration
		 */
		public byte nextElement() {
			if (_Index <= _Nb) {
				return get(_Index++); // Fetch byte and increment.
			}
			else {
				throw new NoSuchElementException("CATByteList");
			}
		}
	}

		  
	/**
	 * Returns the enumeration containing the elements of this extensible list
	 * @return The enumeration of this extensible list
	 */
	public ByteEnumeration elements() {
		return new ByteEnumeration();
	}


	/**
	 * Returns the number of elements contained in the extensible list.
	 * @return The size of the extensible list.
	 */
	public final int size() {
		return _Nb;
	}


	/**
	 * Returns the extensible list as a byte array
	 * @param b The byte typed array to receive the extensible list
	 * @return byte[] The byte typed array containing the extensible list
	 */
	public byte[] toArray(byte[] b) {
		// The target must have room for _Nb bytes.
		System.arraycopy(_Array, 0, b, 0, _Nb);
		return b;
	}

	/**
	 * Redefinition of the equals operator between two CATByteList
	 * (This methods is used in the parity process).
	 * @param pList2 The second list we compare with this one.
	 * @return boolean True if the two CATByteList are equal.
	 */
	public boolean equals(Object pList2)  {
		boolean result = false;
		//first : test if we have the same object
		if (pList2 == this) {
			return true;
		}
		// then if it is the same type and the same size
		if (pList2 instanceof CATByteList){
			CATByteList otherList = (CATByteList)pList2;
			int size = size();
			if (size == otherList.size()) {
			//  test whether all element in one list are equal to whose in the other.
				for (int i = 0; (i < size && result == false); i++) {
					// Only the first size() slots are compared.
					if (_Array[i] != otherList._Array[i]){
						return result;
					}
				}
				result = true;
			}
		}
		return result;
	}
}
