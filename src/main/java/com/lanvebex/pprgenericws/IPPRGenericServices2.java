/*
 * Declares the calls a client makes to the generic services of one adapter. sessionLogin fills a
 * SessionTokenHolder, and that token is the first argument of every other call except
 * getUserInformation, until sessionLogout ends it. Inputs are plain wrappers such as Identifier,
 * SelectClause and SelectExpression. Results come back in the holder arguments rather than as
 * return values, while the returned Status reports the call and CATServiceException signals
 * failure.
 */
package com.lanvebex.pprgenericws;

import com.lanvebex.catjsystem.catjsyreplica.Replica;
import com.lanvebex.catjwsinfra.CATServiceException;
import com.lanvebex.catjwsinfra.SessionToken;
import com.lanvebex.catjwsinfra.SessionTokenHolder;
import com.lanvebex.catjwsinfra.catjwsitype.IntHolder;
import com.lanvebex.catjwsinfra.catjwsitype.ReplicaHolder;
import com.lanvebex.catjwsinfra.catjwsitype.StringHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionArrayHolder;
import com.lanvebex.pprgenericws.pprvisualdef.PPRDisplayDefinitionHolder;

/**
 * Generic services of an adapter (ENOVIA, Workspace, Classic VPM1 ...): session, dictionary
 * (packages, classes, attributes), objects (get, query, expand, create, update, delete) and
 * documents. Each call returns a Status and gives its results in the holders passed.
 */
public interface IPPRGenericServices2
{
	Status getUserInformation(UserNamePassword upwd, ReplicaHolder result) throws CATServiceException;
	/**
	 * The token arrives in the holder, not in the Status, and must be kept for every later call.
	 */
	Status sessionLogin(UserNamePassword upwd, Replica context, SessionTokenHolder token) throws CATServiceException;
	Status sessionLogout(SessionToken token) throws CATServiceException;
	/**
	 * Takes one class and its children as separate arguments; getAttributesDefinitions takes
	 * several such pairs as ClassAndExtensions.
	 */
	Status getAttributesDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] childs, ModeClause accessmode, ReplicaHolder result) throws CATServiceException;
	Status getPackagesDefinition(SessionToken token, PackageDefinitionArrayHolder packagelist) throws CATServiceException;
	Status getClassesShortDefinition(SessionToken token, PackageIdentifier[] packages, ClassIdentifierArrayHolder classlist) throws CATServiceException;
	Status getObject(SessionToken token, Identifier uuid, SelectClause mask, ReplicaHolder result) throws CATServiceException;
	/**
	 * Takes the same search expression as queryObjects, but the answer is a number in an
	 * IntHolder, not the objects.
	 */
	Status queryObjectsCount(SessionToken token, SelectExpression searchexpr, IntHolder result) throws CATServiceException;
	Status queryObjects(SessionToken token, SelectExpression searchexpr, int indexStart, int indexMax, ReplicaHolder result) throws CATServiceException;
	Status getDocumentURL(SessionToken token, Identifier uuid, StringHolder url) throws CATServiceException;
	/**
	 * Unlike getDocumentStream it also fills a MimeInfoHolder with the document's MIME
	 * information.
	 */
	Status getDocumentStream1(SessionToken token, Identifier uuid, MimeInfoHolder mimeinfo, ReplicaHolder strlen) throws CATServiceException;
	Status getAttributesDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode, ReplicaHolder result) throws CATServiceException;
	Status getAttributesDisplayDefinition(SessionToken token, ClassIdentifier classId, ClassIdentifier[] extensions, ModeClause mode, ReplicaHolder result, PPRDisplayDefinitionHolder displaydefinition) throws CATServiceException;
	Status getAttributesDisplayDefinitions(SessionToken token, ClassAndExtensions[] classes, ModeClause mode, ReplicaHolder result, PPRDisplayDefinitionArrayHolder displaydefinitions) throws CATServiceException;
	Status getObjects(SessionToken token, Identifier[] uuids, SelectClause mask, ReplicaHolder result) throws CATServiceException;
	Status createObject(SessionToken token, Replica newObject, IdentifierHolder uuid) throws CATServiceException;
	/**
	 * A single Replica goes in and several identifiers come out: the holder receives an array of
	 * Identifier.
	 */
	Status createObjects(SessionToken token, Replica newObject, IdentifierArrayHolder uuid) throws CATServiceException;
	Status deleteObject(SessionToken token, Identifier uuid) throws CATServiceException;
	Status deleteObjects(SessionToken token, Identifier[] uuid) throws CATServiceException;
	Status updateObjects(SessionToken token, Replica object) throws CATServiceException;
	/**
	 * The expand calls share rtyp, dir, searchexpr and depth; the count variants fill an IntHolder
	 * instead of a ReplicaHolder.
	 */
	Status expandObjectCount(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr, int depth, IntHolder result) throws CATServiceException;
	Status expandObject(SessionToken token, Identifier uuid, String rtyp, DirEnum dir, SelectExpression searchexpr, int depth, ReplicaHolder result) throws CATServiceException;
	Status expandObjectsCount(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, SelectExpression searchexpr, int depth, IntHolder result) throws CATServiceException;
	/**
	 * Here depth comes before searchexpr, the reverse of the three other expand calls, so
	 * positional calls must keep this order.
	 */
	Status expandObjects(SessionToken token, Identifier[] uuid, String rtyp, DirEnum dir, int depth, SelectExpression searchexpr, ReplicaHolder result) throws CATServiceException;
	Status getClassDefinition(SessionToken token, ClassIdentifier classId, ReplicaHolder result) throws CATServiceException;
	Status getDocumentStream(SessionToken token, Identifier uuid, ReplicaHolder strlen) throws CATServiceException;
}
