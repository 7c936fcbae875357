package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

/**
 * This class provides an extensible list of boolean values
 *
 */
public class CATBooleanList extends CATGrowableBooleanArray{
   
   /**
    * Count of used slots; valid elements are _Array[0.._Nb-1], and the public positions run from 1
    * to _Nb.
    */
   protected int _Nb;

   /**
    * Constructs an extensible list
    */
   public  CATBooleanList(){
      super(10);
   }
   
   /**
    * Constructs an extensible list with initial capacity.
    * @param nb The number of element the list will contain
    * 
    */
   public CATBooleanList(int nb){
     super(nb);
   }
   
   /** 
    * Constructs an extensible list of boolean objects from a boolean typed array
    * @param b The boolean typed array to include
    *
    */
   public CATBooleanList(boolean[] b){
     super(b,true);
     // Every slot of b counts as filled, so size() equals b.length.
     _Nb = b.length;
   }
   
   /** 
    * Constructs an extensible list of boolean objects from a boolean typed array
    * @param b The boolean typed array to include
    * @param index Index for filling b[]
    * @param last  For the traversal of b[] : 3 cases possible.
    * <ol>
    * <li>The array is completely filled, so <i>last</i> shoud be true to avoid
    *   extra array copy.
    * <li>The array is partially filled, so <i>last</i> shoud be false.
    * <li> Mix case, which is tricky:
    *  <ol>
    *  <li><i>_Nb</i> from the parent class <i>CATBooleanList</i> should also be set accordingly.
    *   by using some helper function such <b>void add(...)<b>.
    *  <li> During the <i>add/set...</i> operation, the same array b[] gets <i>extended</i> if
    *   given small capacity, so the original address may change.
    *  </ol>   
    * <li>For any unpredictible combination of above three cases, use <b>void add(...)</b>
    *  to fill in b[] from <i>CATBooleanList</i> class.
    *</ol>
   */
   public CATBooleanList(boolean[] b, int index, boolean last){
     super(b,last);
     // index is taken as the used count, so positions beyond index in b are treated as free
     // capacity.
     _Nb = index;
   }

   /**
    *  Copy from boolean array
    */
	public void copyFrom(boolean[] v, int last, int nb){
		super.copyFrom(v,last,nb);
		// The count is the span nb - last; for example last 2 and nb 7 gives 5 elements.
		_Nb = nb - last;		
	}
    public void setBuffer(boolean[] value){
		super.setBuffer(value);
		 _Nb = value.length;
	}
   
   /**
    *  Puts an element at the specified position (for Insertion).
    * @param position The position where the value will be stored.
    * @param param The Boolean value we want to store.
    */
    public void add(int position, boolean param){
		// Positions are 1-based, and the check lets a caller add one past the end; the bound _Nb +
		// 1 is what it tests.
		if (position < 1 || position > _Nb + 1){
			throw new ArrayIndexOutOfBoundsException(position);
		}
		// Capacity doubles only when it is exactly full, for example 10 becomes 20 on the eleventh
		// add.
		if (_Nb == _Array.length){
			_Array = reSize(_Nb == 0 ? 1 : _Nb << 1,_Array);         // grow by 2..
		}
		// From here on the position is a 0-based array index.
		position--; // Index ranges or 0..size-1. 
		rightShift(position,1,_Array);
		_Array[position] = param;
		_Nb++;
    }
    
    /**
     * Sets an element at the specified position (for an insertion or a modification of
     * an existing element).
     * @param position The position where the value will be stored
     *   If <i>position</i> is within the range, the old value
     *   at <i>position<t/i> is replaced by <i>param<t/i>.
     *   Otherwise the value stored in the xtensible list is used for Insertion.
     * @param param The boolean to store at position.
     */
    public void set(int position, boolean param){
		synchronized(this){
			// Position 0, or any position past the end, appends instead of replacing.
			if ((position == 0) || (position > _Nb)){ // to the end..
				super.set(_Nb,param); // Add the value.
				_Nb++;
			}
			else{
				// Replaces in place; _Nb does not change.
				super.set(position-1,param); // Index ranges or 0..size-1. 
			}
		}  
    }

	/**
	 *  Returns the boolean currently stored at position.
	 * @param position The position of the value we want to retrieve.
	 * @return The boolean value at the specified position.
	 */
	public boolean get(int position){
	     if (_Nb < position){
			throw new ArrayIndexOutOfBoundsException(position);
	     }
	     // Position 0 means the last element; on an empty list this asks the parent for index -1.
	     if (position == 0)       // to the end..
		   return super.get(_Nb-1); // fetch the value.
	     else
	       return super.get(position-1); // Index ranges or 0..size-1. 
	}

	public final void removeAllElements(){
		// Only the count is reset; old values stay in the buffer until they are overwritten.
		_Nb = 0;
	}

    /**
      * Keep the old bool value before array shift, and return it.
      * @param position The position in the array of which the boolean value
      * will be removed. In addition to the removal, all the boolean value
      * that were after the removed value will be moved backward to fill
      * the gap.
	  * @return Returns the old boolean stored at <i>position</i>.
    */
	public final boolean remove(int position){
		boolean old;
		synchronized(this){
			// Only the upper bound is checked; positions are 1-based.
			if ( _Nb < position){
				throw new ArrayIndexOutOfBoundsException(position);
			}
			position--;
			old =_Array[position]; 		
			// The count is decremented before the shift; the removed value is read first so the
			// shift cannot overwrite it.
			_Nb--;
			leftShift(position,1,_Array);
		}		
		return old;
	}
	
    /**
     * Provides full duplicate 
     * (full duplicate creates a new array and copies all the entries)
     * @return A duplicate of the current array.
     */
	public final CATGrowableArray fullDuplicate(){
		// The whole backing buffer is copied, including slots past _Nb, so the copy has the same
		// capacity.
		CATBooleanList temp = new CATBooleanList(_Array.length);
		System.arraycopy(_Array,0,temp._Array,0,_Array.length);
		temp._Nb = _Nb;
		return temp;
	}

    /**
     * Provides light duplicate 
     * (light duplicate reallocates only the usefull part of the array and copies
     * all the entries for this part)
     * @return A light duplicate of the current array.
     */
	public  CATGrowableArray lightDuplicate(){
		// Like fullDuplicate, this copies the whole buffer and not only the used part.
		CATBooleanList temp = new CATBooleanList(_Array.length);
		System.arraycopy(_Array,0,temp._Array,0,_Array.length);
		temp._Nb = _Nb;
		return temp;
	}

	/**
	 * Returns the number of elements contained in the extensible list.
	 * @return The size of the extensible list.
	 */
    public final int size(){
		return _Nb;
    }

    /** 
    *
    *   Enumeration for Boolean
    *
    */
    public class BooleanEnumeration {
		protected int _Index;
	    
		public BooleanEnumeration(){
			// The enumeration walks positions 1 to _Nb through get, and it reads _Nb live, so
			// changes to the list show during iteration.
			_Index = 1; // from the first element...
		}
		/**
		 * @return boolean True if enumeration contains more elements.
		 */
	    public boolean hasMoreElements(){
			return(_Index <= _Nb);
		}
	   /**
		* @return boolean The next element of the enumeration
		*/
	   public boolean nextElement(){
		 if (_Index <= _Nb) 
			return get(_Index++); // Fetch Boolean and increment.
		 else
		   throw new NoSuchElementException("CATBooleanList");
	  }
    }
    
   /**
    * @return BooleanEnumeration The Enumeration of this extensible list
    */
    public BooleanEnumeration elements(){
		return new BooleanEnumeration();
    }	
	
	/**
	 * Returns the extensible list as a boolean array
	 * @param b The boolean typed array to receive the extensible list
	 * @return boolean[] The boolean typed array containing the extensible list
	 */
	public boolean[] toArray(boolean[] b){
		// b must hold at least _Nb elements; only the used part is copied.
		System.arraycopy(_Array,0,b,0,_Nb);
		return b;
	}

	/**
	 * Redefinition of the equals operator between two CATBooleanList
	 * (This methods is used in the parity process).
	 * @param pList2 The second list we compare with this one.
	 * @return boolean True if the two CATBooleanList are equal.
	 */
	public boolean equals(Object pList2)
	{
		boolean result = false;
		//first : test if we have the same object
		if (pList2 == this)
			return true;
		// then if it is the same type and the same size
		if (pList2 instanceof CATBooleanList)
		{
			CATBooleanList otherList = (CATBooleanList)pList2;
			int size = size();
			if (size == otherList.size())
			//  test whether all element in one list are equal to whose in the other.
			{
				// result stays false inside the loop, so the loop runs over the full size unless a
				// mismatch returns early.
				for (int i=0;(i<size && result == false);i++)
				{
					// Only the used slots are compared; the capacity of the two buffers plays no
					// part.
					if (_Array[i]!=otherList._Array[i])
						return result;
				}          
				result = true;
			}
		}
		return result;
	}
}
