/*
 * Lists selection operations beyond _CATIABaseORBOperations. Each returns an int, and
 * _CATIASelectionORBStub forwards each one as a remote request.
 */
package com.lanvebex.catweb.base.catlet.model;

public interface _CATIASelectionORBOperations
    extends _CATIABaseORBOperations {

    int add( CATIABaseORB part1 );

    int addWithoutNotifying( CATIABaseORB part1 );

    int remove( CATIABaseORB part1 );

    int removeWithoutNotifying( CATIABaseORB part1 );

    int clear(  );

    int cut(  );

    int copy(  );

    int paste(  );

    int pasteSpecial(  );

    int pasteLink(  );

    int Delete(  );

    int findObject( String part1, CATIABaseORBHolder part2 );

}// _CATIASelectionORBOperations
