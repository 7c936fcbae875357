package com.lanvebex.FeatureModeler.CATSystemModule;

import java.util.NoSuchElementException;

/**
 * This class provides an extensible list of double values
 *
 */

public class CATDoubleList extends CATGrowableDoubleArray
{
  
  /**
   * Used count; positions are 1-based over _Array[0.._Nb-1].
   */
  protected int _Nb;

  /**
   * Constructs an extensible list
   */
  public CATDoubleList()
  {
    super(10);
  }
  
  /**
   * Constructs an extensible list with initial capacity.
   * @param nb the number of initial allocated element.
   *
   */
  public CATDoubleList(int nb)
  {
    super(nb);
  }
  
  /**
   * Constructs an extensible list of double objects from a double typed array
   * @param f The double typed array to include
   */
  public CATDoubleList(double[] f)
  {
    super(f,true);
    // Every slot of f counts as used.
    _Nb = f.length;
  }
  
  /**
   * Constructs an extensible list of double objects from a double typed array
   * @param b The double typed array to include
   * @param index Index for filling b[]
   * @param last  For the traversal of b[] : 3 cases possible.
   * <ol>
   * <li>The array is completely filled, so <i>last</i> shoud be true to avoid
   *   extra array copy.
   * <li>The array is partially filled, so <i>last</i> shoud be false.
   * <li> Mix case, which is tricky:
   *  <ol>
   *  <li><i>_Nb</i> from the parent class <i>CATDoubleList</i> should also be set accordingly.
   *   by using some helper function such <b>void add(...)<b>.
   *  <li> During the <i>add/set...</i> operation, the same array b[] gets <i>extended</i> if
   *   given small capacity, so the original address may change.
   *  </ol>   
   * <li>For any unpredictible combination of above three cases, use <b>void add(...)</b>
   *  to fill in b[] from <i>CATDoubleList</i> class.
   *</ol>
   *
   */
  public CATDoubleList(double[] b, int index, boolean last)
  {
    super(b,last);
    // index becomes the used count.
    _Nb = index;
  }
  /**
   *  Copy from double array
   */
	public void copyFrom(double[] v, int last, int nb){
		super.copyFrom(v,last,nb);
		// The count is nb - last, for example 8 - 3 gives 5.
		_Nb = nb - last;		
	}
    public void setBuffer(double[] value){
		super.setBuffer(value);
		 // The whole supplied array counts as filled.
		 _Nb = value.length;
	}
   

  /**
   *  Puts an element at the specified position (for Insertion).
   * @param position The position where the value will be stored.
   * @param param The double value we want to store.
   */
  public void add(int position, double param)
  {
    // 1-based; _Nb + 1 appends at the end.
    if (position < 1 || position > _Nb + 1)
    {
        throw new ArrayIndexOutOfBoundsException(position);
    }
    // Capacity doubles when it is exactly full.
    if (_Nb == _Array.length)
    {
        _Array = reSize(Math.max(_Nb << 1, 1),_Array);		// grow by 2..
    }
    // Converted to a 0-based index for the shift and the store.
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
     * @param param The double to store at position.
     */
    public void set(int position, double param)
    {
        synchronized (this)
        {
            // Position 0, or any position past the end, appends.
            if( (position == 0) ||  (position > _Nb) )	// to the end..
            {
                super.set(_Nb,param);	// Add the value.
                _Nb++;
            }
            else
                super.set(position-1,param); // Index ranges or 0..size-1. 
        }
    }

   /**
    *  Returns the double currently stored at position.
    * @param position The position of the value we want to retrieve.
    * @return The double value at the specified position.

    */
   public double get(int position)
   {
      if (_Nb < position)
          throw new ArrayIndexOutOfBoundsException(position);

      // Position 0 returns the last element.
      if (position == 0)	// to the end..
          return super.get(_Nb-1);	// fetch the value.
      else
          return super.get(position-1); // Index ranges or 0..size-1. 
   }
   
   
   public final void removeAllElements()
   {
    	// Values remain in the buffer; only the count resets.
    	_Nb = 0;
   }
 
    /**
      * Keep the old double value before array shift, and return it.
      * @param position The position in the array of which the double value
      * will be removed. In addition to the removal, all the double value that were after
      * the removed value will be moved backward to fill
      * the gap.
      * @return      Returns the old double value stored at <i>position</i>.
   */
   
   
   public final double remove(int position)
   {   	  
   	  double old;
       synchronized (this){
          if (_Nb < position){
	       throw new ArrayIndexOutOfBoundsException(position);
		  }
		  // Converted to a 0-based index; the old value is saved before the left shift.
		  position --;
		  old = _Array[position];		  		 		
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
	public final CATGrowableArray fullDuplicate()
	{
		// The whole buffer is copied, so the copy keeps the same capacity.
		CATDoubleList temp = new CATDoubleList(_Array.length);
		System.arraycopy(_Array,0,temp._Array,0,_Array.length);
		temp._Nb = _Nb;
		return (CATGrowableArray)temp;
	}

    /**
     * Provides light duplicate 
     * (light duplicate reallocates only the usefull part of the array and copies
     * all the entries for this part)
     * @return A light duplicate of the current array.
     */	
	public  CATGrowableArray lightDuplicate()
	{
		// This copies the full buffer as well, not only the used part.
		CATDoubleList temp = new CATDoubleList(_Array.length);
		System.arraycopy(_Array,0,temp._Array,0,_Array.length);
		temp._Nb = _Nb;
		return temp;
	}

  /**
 	*
 	*   Enumeration for double
 	*
 	*/
  public class DoubleEnumeration {
      protected int _Index;

      public DoubleEnumeration(){
        // The index starts at 1 for 1-based get.
        _Index = 1; // from the first element...
      }
      /**
       * @return boolean True if enumeration contains more elements.
       */
      public boolean hasMoreElements(){
        return(_Index <= _Nb);
      }

      /**
       * @return double The next element of the enumeration.
       */
      public double nextElement(){
        if (_Index <= _Nb)
          return get(_Index++);	// Fetch double and increment.
        else
          throw new NoSuchElementException("CATDoubleList");
      }
  }

  /**
   * @return DoubleEnumeration The enumeration of this extensible list.
   */
  public DoubleEnumeration elements()
  {
    return new DoubleEnumeration();
  }
  /**
   * @return int The size of the xtensible list.
   */
  public final int size(){
    return _Nb;
  }
  
  /**
   * Returns the extensible list as a double array
   * @param f The double typed array to receive the extensible list
   * @return double[] The double typed array containing the extensible list
   */
  public double[] toArray(double[] f){
    // f must hold at least _Nb doubles.
    System.arraycopy(_Array,0,f,0,_Nb);
    return f;
  }
  
    /**
     * Redefinition of the equals operator between two CATDoubleList
     * (This methods is used in the parity process).
     * @param List2 The second list we compare with this one.
     * @return True if the two CATDoubleList are equal.
     */
    public boolean equals(Object  List2)
    {
		boolean result = false;
		//first : test if we have the same object
		if (List2 == this)
		return true;
		// then if it is the same type and the same size
        if (List2 instanceof CATDoubleList)
        {
          CATDoubleList otherList = (CATDoubleList)List2;
          int size = size();
          if (size == otherList.size())
          {
			//  test whether all element in one list are equal to whose in the other.
            for (int i=0;(i<size && result==false);i++)
            {
              // The != test on doubles treats NaN as unequal to itself and 0.0 as equal to -0.0,
              // so a list holding NaN never equals even its own copy.
              if (_Array[i]!=otherList._Array[i])
                return result;          
            }
			result = true;
          }
        }
        return result;
    }
}
