/*
 * Keeps an optional permutation of level positions for an ItfArboable, so callers map a level
 * through getIndex. The array starts as identity on the first real swap in permuteLevel; before
 * that, getIndex returns its argument unchanged.
 */
package com.lanvebex.vpm.xswing;

public abstract class AbstractMutarboable implements ItfArboable{

     private int[] permuts = null;
    
    public int getIndex(int index){
        return (permuts == null) ? index : permuts[index];
    }
    
    public void resetPermutations(){
        if (permuts != null) {
            // The loop has no bound test: it writes identity values until the array bound throws,
            // which ends it.
            try{
                for(int i = 0; ; i++)
                    permuts[i] = i;
            } catch (ArrayIndexOutOfBoundsException e){}
        }
    }

    public void permuteLevel(int levelA, int levelB) {

        if (levelA == levelB)
            return;
        if (permuts == null){
            permuts = new int[getLevelCount()];
            try{
                for(int i = 0; ; i++)
                    permuts[i] = i;
            } catch (ArrayIndexOutOfBoundsException e){}
        }
        int temp = permuts[levelA];
        permuts[levelA] = permuts[levelB];
        permuts[levelB] = temp;
    }
}
