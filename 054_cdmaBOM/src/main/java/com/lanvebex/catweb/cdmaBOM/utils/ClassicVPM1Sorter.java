package com.lanvebex.catweb.cdmaBOM.utils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.catweb.databackend.dataType.PEAttribute;
import com.lanvebex.catweb.databackend.dataType.PELeaf;
import com.lanvebex.catweb.databackend.dataType.PENode;

/**
 * Sorts PELeaf arrays in place with a recursive quicksort. The sort is not stable, and equal keys
 * may end up in any order. The default-sort flag is one static field shared by every caller.
 */
public class ClassicVPM1Sorter
{  
    private static Trace actionTrace = Trace.getInstance("Action-VPM1");
    private static boolean isDefaultSortRequired = true;

    /** 
   * methode de tri utilisant quicksort
   */
        public static void sortBy(PELeaf[] VPM1Array,boolean isAscending,String aAttributName)
        {   
                actionTrace.println(" ClassicVPM1Sorter sortBy : " + aAttributName + " -- ascending : " + isAscending);
                sortBy(VPM1Array, 0, VPM1Array.length - 1,isAscending,aAttributName);
        }

    /** 
   * methode de tri utilisant quicksort
   */
        public static void mixSortBy(PELeaf[] VPM1Array,boolean isAscending,String aAttributName,String aEnv)
        {   
                actionTrace.println(" ClassicVPM1Sorter mixSortBy : " + aAttributName + " -- ascending : " + isAscending);
                try 
                {
                    // Stays -1 when no leaf has aEnv. Reading VPM1Array[fromRow] then throws, the
                    // catch block prints the error, and the array is left untouched.
                    int fromRow = -1; // First objects with this ENV

                    // If the matching run reaches the end of the array, no mismatch is found and
                    // this default of the last index is kept.
                    int toRow = VPM1Array.length - 1; // Last objects with this ENV

                   for (int i = 0; i < VPM1Array.length; i++)
                    {

                            // Only the first run counts. For envs A,B,B,A with aEnv B, fromRow is
                            // 1, toRow is 2, and the final A is never sorted.
                            if (VPM1Array[i].getUuid().getEnv().equals(aEnv))
                            {
                               if (fromRow == -1) fromRow = i;

                            }
                            else
                            {
                              if (fromRow != -1) 
                              {
                                        toRow = i - 1;
                                        break;
                              }
                              
                            } // End if
                    } // End for

                    // An empty string is passed on when no alias contains aAttributName.
                    String AttributeName = ""; // Find attribute's alias

                    PEAttribute[] anAttributes = VPM1Array[fromRow].getAttributes();
                    for (int j = 0; j < anAttributes.length; j ++ )
                    {
                        // This is a substring match, so the first alias that merely contains the
                        // requested name wins.
                        if (anAttributes[j].getAlias().indexOf(aAttributName) != -1)
                        {
                            AttributeName = anAttributes[j].getAlias();
                            break;
                        }
                    }

                    mixSortBy(VPM1Array,fromRow,toRow,isAscending,AttributeName);
                }        
                catch (RuntimeException e) 
                {
                    System.out.println("Sorting failed : " + e.getMessage());
                    e.printStackTrace();
                    
                }

                return;
        }
        /**
         * 
         * @param VPM1Array
         * @param isAscending
         * @param aAttributName
         */
        public static void mixSortBy(PELeaf[] VPM1Array,boolean isAscending,String aAttributName)
        {   
                 actionTrace.println(" ClassicVPM1Sorter mixSortBy : Ascending by first attribute");
                
                 
                 if(!vpmSettingsServices.isPSNNoSortRequired() && isDefaultSortRequired()) {
                     mixSortBy(VPM1Array, 0, VPM1Array.length - 1,true,"");
                     return;
                 }
        }
        /**
         * 
         * @param VPM1Array
         * @param isAscending
         * @param aAttributName
         */
        public static void mixSortManualBy(PELeaf[] VPM1Array,boolean isAscending,String aAttributName)
        {
                mixSortBy(VPM1Array, 0, VPM1Array.length - 1,isAscending,aAttributName);
        }
    /** 
   * methode de tri utilisant quicksort 
   */
        public static void sortBy(PELeaf[] VPM1Array, int start, int end,boolean isAscending,String aAttributName)
        {    
                int lo = start;
                int hi = end;
                String pivot;

                // if the sub-array contains more than one item, we can carry on sorting...
                if (hi > lo)
                {   // select pivot  -  the middle value of the array is used here
                        //  (to avoid cases where the array was in reverse order to start with)
                        pivot = getSortValue(VPM1Array[(lo + hi) / 2], aAttributName);

                        // loop until the subscripts cross over
                        // (ie until we have got through the array)
                        while( lo <= hi)
                        {
                                if (isAscending)
                                {
                                        // increase lo until it is pointing to an item that is larger than the pivot
                                        while((lo < end) && (getSortValue(VPM1Array[lo], aAttributName).compareTo(pivot) < 0))
                                        {
                                                lo++;
                                        }
                                        // decrease hi until it is pointing to an item that is smaller than the pivot
                                        while((hi > start) && (getSortValue(VPM1Array[hi], aAttributName).compareTo(pivot) > 0))
                                        {
                                                hi--;
                                        }
                                }
                                else
                                {
                                        // increase lo until it is pointing to an item that is smaller than the pivot
                                        while((lo < end) && (getSortValue(VPM1Array[lo], aAttributName).compareTo(pivot) > 0))
                                        {
                                                lo++;
                                        }
                                        // decrease hi until it is pointing to an item that is larger than the pivot
                                        while((hi > start) && (getSortValue(VPM1Array[hi], aAttributName).compareTo(pivot) < 0))
                                        {
                                                hi--;
                                        }
                                }
                                
                                // fi ascending

                                // if the subscripts have NOT crossed over...
                                if( lo <= hi)
                                {
                                        // swap the values pointed to by the two subscripts
                                        swap(VPM1Array, lo, hi);
                                        // and update the subscripts
                                        lo++;
                                        hi--;
                                }
                        }

                        // si subscript n'a pas encore depasse l'index de pivot => trier aussi cette sous-partie
                        if( start < hi )
                        {
                                sortBy( VPM1Array, start, hi,isAscending,aAttributName);
                        }
                        
                        // si subscript n'a pas encore depasse la limitedu tri => trier aussi cette sous-partie
                        if( lo < end )
                        {
                                sortBy( VPM1Array, lo, end,isAscending,aAttributName);
                        }
                }
        }    


    /** 
   * methode de tri utilisant quicksort 
   */
        public static void mixSortBy(PELeaf[] VPM1Array, int start, int end,boolean isAscending,String aAttributName)
        {    
                int lo = start;
                int hi = end;
                PELeaf pivot;

                // if the sub-array contains more than one item, we can carry on sorting...
                if (hi > lo)
                {   // select pivot  -  the middle value of the array is used here
                        //  (to avoid cases where the array was in reverse order to start with)
                        pivot = VPM1Array[(lo + hi) / 2];

                        // loop until the subscripts cross over
                        // (ie until we have got through the array)
                        while( lo <= hi)
                        {
                                if (isAscending)
                                {
                                        // increase lo until it is pointing to an item that is larger than the pivot
                                        while((lo < end) && (CompareEnvAndAttribute(VPM1Array[lo], pivot,aAttributName) < 0))
                                        {
                                                lo++;
                                        }
                                        // decrease hi until it is pointing to an item that is smaller than the pivot
                                        while((hi > start) && (CompareEnvAndAttribute(VPM1Array[hi], pivot,aAttributName) > 0))
                                        {
                                                hi--;
                                        }
                                }
                                else
                                {
                                        // increase lo until it is pointing to an item that is smaller than the pivot
                                        while((lo < end) && (CompareEnvAndAttribute(VPM1Array[lo], pivot,aAttributName) > 0))
                                        {
                                                lo++;
                                        }
                                        // decrease hi until it is pointing to an item that is larger than the pivot
                                        while((hi > start) && (CompareEnvAndAttribute(VPM1Array[hi], pivot,aAttributName) < 0))
                                        {
                                                hi--;
                                        }
                                }
                                
                                // fi ascending

                                // if the subscripts have NOT crossed over...
                                if( lo <= hi)
                                {
                                        // swap the values pointed to by the two subscripts
                                        if (CompareEnvAndAttribute(VPM1Array[lo], VPM1Array[hi], aAttributName) != 0)
                                        {
                                            swap(VPM1Array, lo, hi);
                                        }
                                        // and update the subscripts
                                        lo++;
                                        hi--;
                                }
                        }

                        // si subscript n'a pas encore depasse l'index de pivot => trier aussi cette sous-partie
                        if( start < hi )
                        {
                                mixSortBy( VPM1Array, start, hi,isAscending,aAttributName);
                        }
                        
                        // si subscript n'a pas encore depasse la limitedu tri => trier aussi cette sous-partie
                        if( lo < end )
                        {
                                mixSortBy( VPM1Array, lo, end,isAscending,aAttributName);
                        }

                }

        }

        /**
         * @param aFirstVPMLeaf
         * @param aSecondVPMLeaf
         * @param aAttribute
         */
        private static int CompareEnvAndAttribute(PELeaf aFirstVPMLeaf, PELeaf aSecondVPMLeaf,String aAttribute)
        {
                String firstVPMLeafEnv = aFirstVPMLeaf.getUuid().getEnv();
                String secondVPMLeafEnv = aSecondVPMLeaf.getUuid().getEnv();

                String firstValue = null;
                String secondValue = null;
                
                if(!isDefaultSortRequired()) {
                    firstValue  = aFirstVPMLeaf.getValueForAttribute(aAttribute);    //to sort by first attribute
                    secondValue = aSecondVPMLeaf.getValueForAttribute(aAttribute);
                    
                } else {
                    //returning value of first attribute, irrespective of the attribute name. The default behavior.
                    firstValue =GetFirstAttribute(aFirstVPMLeaf);
                    secondValue =GetFirstAttribute(aSecondVPMLeaf);
                }

                // A missing attribute value falls back to the leaf name, and then to an empty
                // string, so trim and compareTo never see null.
                if(firstValue == null ) {
                    firstValue = aFirstVPMLeaf.getName(); 
                }
                if(secondValue == null ) {
                    secondValue = aSecondVPMLeaf.getName(); 
                }
                if (firstValue == null) firstValue = "";
                if (secondValue == null) secondValue = "";


                int firstType = vpmTypeServices.GetVpmNodeType(aFirstVPMLeaf);
                int secondType = vpmTypeServices.GetVpmNodeType(aSecondVPMLeaf);

                // The type difference is the primary key. For example, types 3 and 1 give 2, so
                // the type-3 leaf sorts after the type-1 leaf when ascending.
                if (firstType != secondType) return firstType - secondType; 

                // Models first !
                if (firstVPMLeafEnv.compareTo(secondVPMLeafEnv) == 0)
                {
                    // Values are compared after trim, so leading and trailing spaces do not affect
                    // the order. The env strings are compared untrimmed.
                    return firstValue.trim().compareTo(secondValue.trim());
                }
                         
                else
                {
                    return firstVPMLeafEnv.compareTo(secondVPMLeafEnv);
                }

        }
        
        /**
         * Returns the value of the first attribute whose tree visibility is 1, or null when there
         * is none. Null makes the caller fall back to the leaf name.
         */
        private static String GetFirstAttribute(PELeaf aParent) {
            PEAttribute [] lAttrs = aParent.getAttributes();
            for(int i=0; i < lAttrs.length; ++i) {
                if(1 == lAttrs[i].getTreeVisibility()) {
                    return aParent.getValueForAttribute(lAttrs[i].getName());
                }
            }
            return null;
        }
        
        /**
         * Returns the value of the attribute, or an empty string when the leaf has none.
         */
        private static String getSortValue(PELeaf aLeaf, String aAttributName)
        {
            String value = aLeaf.getValueForAttribute(aAttributName);
            return (value == null) ? "" : value;
        }

        public static  boolean isDefaultSortRequired()
        {
            return isDefaultSortRequired;
        }

        /**
         * @param currentSortRequired
         */
        public static void setDefaultSortRequired(boolean currentSortRequired)
        {
            isDefaultSortRequired = currentSortRequired;
        }

        /**
         * 
         * @param VPM1Array
         * @param x
         * @param y
         */
        private static void swap(Object[] VPM1Array, int x, int y) 
        {
                Object tempswap = VPM1Array[x];  
                VPM1Array[x] = VPM1Array[y];
                VPM1Array[y] = tempswap;
        }        

        /**
         * 
         * @param aCurrentNode
         * @param aIsAscending
         * @param aSortAttribute
         */
        public static void SortRecursive(PELeaf aCurrentNode,boolean aIsAscending,String aSortAttribute)
        {
                        // Leaves without children are skipped. Each child array is sorted with the
                        // same flags, and then every child is visited recursively.
                        if (!(aCurrentNode instanceof PENode)) return;

                        PENode aNode = (PENode) aCurrentNode;
                        PELeaf[] myChildren = aNode.getChildren();
                        if (myChildren == null) return;

                        // This should be this simple !
                        mixSortBy(myChildren,aIsAscending,aSortAttribute);

                        // The sorted array is written back explicitly, so the node ends up holding
                        // the sorted order.
                        aNode.setChildren(myChildren);

                        // Recursive...
                        for (int i = 0; i < myChildren.length; i++)
                        {
                                SortRecursive(myChildren[i],aIsAscending,aSortAttribute);
                        }
        }




} // end class
