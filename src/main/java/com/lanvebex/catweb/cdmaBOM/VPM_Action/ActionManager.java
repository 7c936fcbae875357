/*
 * Declares the remote operations on VPM actions that callers reach through an ActionManager
 * reference. Most operations take an action identifier and return an int, and pass further results
 * back through CORBA Holder arguments, many of them with an error StringHolder. The ActionHistory
 * sequence arrives through ActionHistorySeqHolder in ReadHistory. References are obtained and
 * converted through ActionManagerHelper.
 */
package com.lanvebex.catweb.cdmaBOM.VPM_Action;

import com.lanvebex.catweb.cdmaBOM.VPM_OrbixTypes.StringSeqHolder;

import org.omg.CORBA.BooleanHolder;
import org.omg.CORBA.IntHolder;
import org.omg.CORBA.StringHolder;

public interface ActionManager extends org.omg.CORBA.Object{

	int Demote(String actionIdentifier,StringHolder errorCode,StringHolder error);

	/**
	 * The array brackets are declared after the parameter list, so the return type is String[].
	 */
	String GetDefaultAttributeValues()[];

	int IsValidationNeeded(String actionIdentifier,BooleanHolder validationNeeded,StringHolder error);

	int Transfer(String actionIdentifier,String sourceUser,String targetUser,String comments,boolean propagate,StringHolder error);

	int ReadAssociatedData(String actionIdentifier,ActionAssociatedDataSeqHolder associatedData,StringHolder error);

	int Promote(String actionIdentifier,StringHolder errorCode,StringHolder error);

	String GetTemporaryRepository();

	int ReadHistory(String identifier,ActionHistorySeqHolder history,StringHolder error);

	int Reject(String actionIdentifier,StringHolder errorCode,StringHolder error);

	int ReadContext(String actionIdentifier,StringSeqHolder attributeNames,StringSeqHolder elementNames,StringSeqHolder elementAttrs,IntHolder ind,StringHolder error);

	int IsInvalidationNeeded(String source,int level,BooleanHolder invalidate,StringHolder error);

	/**
	 * Each input arrives as a boolean flag followed by its value, for example isUser with user;
	 * serialize is an int, and content, path and memoPath come back through holders.
	 */
	int Write(boolean isIdentifier,String identifier,boolean isReference,String reference,boolean isDate,String date,boolean isUser,String user,boolean isDescription,String description,boolean isComment,String comment,boolean isImportFile,ActionAssociatedData importFile,boolean isMemo,ActionAssociatedData[] memo,boolean isServerIndependent,int serialize,StringHolder content,StringHolder path,StringHolder memoPath);

	int Read(String identifier,StringSeqHolder valueNames,StringHolder path,StringHolder user,StringHolder date);

	int LoadMemo(String identifier,StringHolder memo,StringHolder error);

	int WriteMemo(String identifier,String memo,StringHolder error);

	int ReadApplicability(String actionIdentifier,ActionApplicabilitySeqHolder applicabilities,StringHolder error);

	int Validate(String actionIdentifier,ActionApplicability applicability[],StringHolder error);

	int ReadAssociatedProduct(String identifier,ActionAssociatedDataHolder root,StringHolder error);

	Object _deref();



		}
