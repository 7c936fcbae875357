package com.lanvebex.SymbolicLink;

public class SymbolicLinkServices {
	
	///////////////////////////////////////////////////////////////////////////
	public static final int UUID_LENGTH_DEF = 1;
	/**
	 * Four bytes is the size of a long length field. RN_LENGTH_DEF/2, which is 2, is used as the
	 * size of a short field.
	 */
	public static final int RN_LENGTH_DEF = 4;
	public static final int TYPE_LENGTH_DEF = 1;
	public static final int HINT_LENGTH_DEF = 4;
	
	public static final int DOC_TYPE_LENGTH_DEF = 1;
	public static final int STGNAME_LENGTH_DEF = 2;
			
	public static final int ADDINFO_LENGTH_DEF = 4;	
	public static final int TS_LENGTH_DEF = 1;
	
	/**
	 * Field widths in bytes for the DocId sequence parsed by CATSplitDocIdSequence.
	 */
	public static final int RN_REFERENCE  = 2;
	public static final int VERSIONLENGTH_LENGTH = 1;
	public static final int ENVLENGTH_LENGTH = 1;
	public static final int DOCTYPELENGTH_LENGTH = 1;
	public static final int IDENTLENGTH_LENGTH = 2;
	public static final int DOCIDLENGTH_LENGTH = 2;
	
	/****************************************************************
	 * CONST - macro DOCID: flag for the current context
	 ***************************************************************
	 */
	public final static String svDocId = new String("DocId");
	/**
	 * Uses the platform default charset.
	 */
	public final static byte [] bDocId = svDocId.getBytes();
			
			
	public final static String svDocLink = new String("DocLink");
	public final static byte [] bDocLink = svDocLink.getBytes();
			
					   				   
						
	// intel (and many others consider function)	
						
	public static short LocalFormatShort(BufferHolder _Value,int HighHigh,int iLong)
	throws Exception
	{	
		int iOffset = 0;
		short iShort = 0;
				
		
		// Bounds check on the offset; the length must then be exactly 2.
		if (HighHigh < 0 || HighHigh + iLong > _Value._buffer.length)
		{
			throw new Exception("ERROR: invalid offset for short conversion " + HighHigh);
		}
		// Little-endian with an unsigned low byte and a signed high byte, so a high byte of 0x80
		// or above gives a negative value. Callers' < 0 checks reject such lengths.
		if (iLong == RN_LENGTH_DEF /2)
		{ 
			iShort =(short)( (_Value._buffer[HighHigh+1] * 256) + (_Value._buffer[HighHigh] & 0xFF));
		}
		else
		{
			throw new Exception("ERROR: invalid iLong for short conversion" + iLong);
		}
				
		return iShort;
	}
			
	public static long LocalFormatLong(BufferHolder _Value,int HighHigh,int iLong)
	throws Exception
	{	
		long iLocalLong = 0;
			
		// Requires exactly 4 bytes from HighHigh.
		if (HighHigh < 0 || HighHigh + iLong > _Value._buffer.length)
		{
			throw new Exception("ERROR: invalid offset for long conversion " + HighHigh);
		}
		if (iLong == RN_LENGTH_DEF )
		{ 
			// Little-endian with powers of 256. The three low bytes are unsigned and the top byte
			// is signed, so a top byte of 0x80 or above gives a negative value.
			iLocalLong = (_Value._buffer[HighHigh+3] * (16777216)) + 
						((_Value._buffer[HighHigh+2] & 0xFF) * (65536)) + 
						((_Value._buffer[HighHigh+1] & 0xFF) * 256) + 
						 (_Value._buffer[HighHigh] & 0xFF);
		}	
		else
		{
			throw new Exception("ERROR: invalid iLong for long conversion " + iLong);
		}
		
		return iLocalLong;	
					
	}
			
	/*-----------------------------------------------------------------------
		copie iLgConstraint octets de Octet_Src a partir de iOffset
	-----------------------------------------------------------------------*/
	
	public static boolean OctetSeq_initialize(BufferHolder Octet_dst,int iLgConstraint, BufferHolder Octet_Src, int iOffset)
	{
		int iCount;
		boolean bRetour = true;
		
		// Returns false without touching the destination when the source range is out of bounds.
		if (iLgConstraint < 0 || iOffset < 0 || iOffset + iLgConstraint > Octet_Src._buffer.length)
		{
			return false;
		}
		// A destination array that is already large enough is reused and not shrunk, so bytes past
		// iLgConstraint keep their old contents.
		if (Octet_dst._buffer == null || Octet_dst._buffer.length < iLgConstraint)
		{	
            Octet_dst._buffer = new byte[iLgConstraint];
		}
		for (iCount=0; iCount<iLgConstraint; iCount++)
		{
           Octet_dst._buffer[iCount] = Octet_Src._buffer[iOffset+iCount];									   		
		}
						
		return bRetour;
	}
			
	/*-----------------------------------------------------------------------
	initialization the content of this ie ...
	-----------------------------------------------------------------------*/		
	public static boolean CATSplitName_B(BufferHolder _Symbolic, 
								  BufferHolder RootName,
								  BufferHolder Rn,
                                  BufferHolder TypeName,
								  BufferHolder StgName
								  ) throws Exception
	{
		long iSymbLgSource;
		
		int   RootNameLg = 0;
		long RnLg = 0;
		int   TypeNameLg = 0;
		long StgNameLg = 0;
									
		// Layout: 1-byte root name length, root name, 4-byte Rn length, Rn, 1-byte type length,
		// type, 4-byte storage name length, storage name. Each trailing group is optional, but the
		// buffer must end exactly at a group boundary.
		iSymbLgSource = _Symbolic._buffer.length;
				
		if(iSymbLgSource < RN_LENGTH_DEF/2)
		{
			// doit etre au moins egal a 2
			return false;
		}
		else
		{
			// extraction du nom de la RootName
			RootNameLg = _Symbolic._buffer[0];
			// The length byte is signed, so values of 0x80 and above are rejected.
			if (RootNameLg < 0 || RootNameLg + 1 > iSymbLgSource )
			{
				return false;
			}
			
			OctetSeq_initialize(RootName,
								 RootNameLg,
								 _Symbolic,
								 1
								 );
								
			
			if (iSymbLgSource  > RootNameLg+1)
			{
				RnLg = LocalFormatLong(_Symbolic,1+RootNameLg,RN_LENGTH_DEF);
				// Sizes are cast to int; a very large long length could wrap around when cast.
				if ( RnLg < 0 || (1 + RootNameLg  + RN_LENGTH_DEF + (int) RnLg) > ( (int)(iSymbLgSource) ))
				{
					// error on raneg
					return false;
				}
					
				OctetSeq_initialize(Rn,
									 (int) RnLg,
									 _Symbolic,
									 (1 + RootNameLg + RN_LENGTH_DEF)
									  );
										
				if (iSymbLgSource  > (1 + RootNameLg + RN_LENGTH_DEF + (int) RnLg))
				{
					TypeNameLg = _Symbolic._buffer[1+RootNameLg + RN_LENGTH_DEF + (int) RnLg];
					if ( TypeNameLg < 0 || (1 + RootNameLg+ RN_LENGTH_DEF +(int) RnLg +TYPE_LENGTH_DEF+TypeNameLg) > iSymbLgSource)
					{
						// depasse longueur max
						return false;
					}
					OctetSeq_initialize(TypeName
					, TypeNameLg
					, _Symbolic
					,(1 + RootNameLg+ RN_LENGTH_DEF 
							+(int) RnLg + TYPE_LENGTH_DEF)
					);
					
					if (iSymbLgSource  > 
										(1 + RootNameLg
													+ RN_LENGTH_DEF
													+(int) RnLg
													+ TYPE_LENGTH_DEF
													+ TypeNameLg
										)
									)
					{
						// la longueur du StgName est codee sur 4 octets
						StgNameLg = LocalFormatLong(
							_Symbolic
												,1+RootNameLg
												+ RN_LENGTH_DEF
												+(int) RnLg
												+ TYPE_LENGTH_DEF
												+ TypeNameLg
												,RN_LENGTH_DEF
										);
						
					if ( StgNameLg < 0 || (1  +  RootNameLg
							+  RN_LENGTH_DEF
							+ (int) RnLg
							+  TYPE_LENGTH_DEF
							+  TypeNameLg
							+  RN_LENGTH_DEF
							+  StgNameLg
						  ) > iSymbLgSource) {
						return false;
					}
					else {
						OctetSeq_initialize(StgName
											,(int) StgNameLg
											,_Symbolic
										 ,(1 + RootNameLg
												+ RN_LENGTH_DEF
												+(int) RnLg
												+ TYPE_LENGTH_DEF
												+ TypeNameLg
								  			+ RN_LENGTH_DEF)
									   );
									   
						// Any bytes left after the storage name make the split fail.
						if (iSymbLgSource  == (1 + RootNameLg + RN_LENGTH_DEF + (int) RnLg
												+ TYPE_LENGTH_DEF + TypeNameLg + RN_LENGTH_DEF
												+ (int) StgNameLg)   )
						{
							return true;
										 
						}
						else {
							// il y a plus de caractere sur le flux
							return false;
						}												 
						}
					}
					else
					{	
						// test ref sur renaming. Attention le champ
						// StageName n'est pas obligatoire on
						// bloque le bouzin si standard doit etre passe
						// a varÃ©vrai;
						if (iSymbLgSource  == (1 + RootNameLg + RN_LENGTH_DEF 
										+(int) RnLg
										+ TYPE_LENGTH_DEF + TypeNameLg )
						)
						{
							return true;
						}
						else
						{				
							// il y a plus de caractere sur le flux
							return false;
						}
						
					}
				}
				else
				{
					// test ref sur renaming. Attention le champ
					// StageName n'est pas obligatoire on
					// bloque le bouzin si standard doit etre passe
					// a varÃ©vrai;
						if (iSymbLgSource  == (1 + RootNameLg + RN_LENGTH_DEF 
										+(int) RnLg			 )
						)
							return true;
						else
							// il y a plus de caractere sur le flux
							return false;
				}
			}
			else
			{	
					// test ref sur renaming. Attention le champ
					// StageName n'est pas obligatoire on
					// bloque le bouzin si standard doit etre passe
					// a varÃ©vrai;
						if (iSymbLgSource  == (1 + RootNameLg )
						)
							return true;
						else
							// il y a plus de caractere sur le flux
							return false;
			}		
							
		}	
	}

	/*-----------------------------------------------------------------------
		initialization the content of this ie ...
		-----------------------------------------------------------------------*/		
	public static boolean CATSplitHint_B(BufferHolder _Symbolic, 
								  BufferHolder HintKind,
								  BufferHolder HintBody,
                                  BufferHolder AddInfos,
								  BufferHolder TypeShortCut
								  ) throws Exception
	{
		long iSymbLgSource;
		
		int HintKindLg = 0;
		int HintBodyLg = 0;
		int AddInfosLg = 0;
		long TypeShortCutLg = 0;
		boolean bRetour = false;
		
									
		// Layout: 1-byte kind length, kind, 2-byte body length, body, 4-byte add-info length,
		// add-info, 1-byte shortcut length, shortcut. Trailing groups are optional.
		iSymbLgSource = _Symbolic._buffer.length;
				
		// An empty hint is accepted and leaves every output holder untouched; a 1-byte hint is
		// rejected.
		if(iSymbLgSource < HINT_LENGTH_DEF/2 ) {
			// doit etre au moins egal a 2, sauf hint vide
				
			if (iSymbLgSource != 0) {
				return false;
			} else {
				return true;
			}
		}
		else {
			// extraction du nom de la RootName
			HintKindLg = _Symbolic._buffer[0];
			if (HintKindLg < 0 || HintKindLg + 1 > iSymbLgSource )
			{
				return false;
			}
			
			OctetSeq_initialize(HintKind,	HintKindLg, _Symbolic,	1);
								
			
			if (iSymbLgSource  > HintKindLg+1)
			{
				// la longueur du corps est codee sur 2 octets
				HintBodyLg = LocalFormatShort(_Symbolic
											,1+HintKindLg
										,HINT_LENGTH_DEF/2
									);
				if ( HintBodyLg < 0 || (1 + HintKindLg  + HINT_LENGTH_DEF/2 + HintBodyLg) > ( (int)(iSymbLgSource) ))
				{
						// error on range
					return false;
				}
					
				OctetSeq_initialize(HintBody
									 ,HintBodyLg
									 ,_Symbolic
									,(1 + HintKindLg + HINT_LENGTH_DEF/2)
								  );
				
				if (iSymbLgSource  > (1 + HintKindLg + HINT_LENGTH_DEF/2 + HintBodyLg))
				{
					AddInfosLg = (int)LocalFormatLong( _Symbolic
								, 1+HintKindLg
											+ HINT_LENGTH_DEF/2
											+ HintBodyLg
					, ADDINFO_LENGTH_DEF
				);					
					if ( AddInfosLg < 0 || (1 + HintKindLg  + HINT_LENGTH_DEF/2 +
							HintBodyLg + ADDINFO_LENGTH_DEF + AddInfosLg)
							> ( (int)(iSymbLgSource) ))
					{
							// error on range
						return false;
					}
					
					OctetSeq_initialize(AddInfos
									 ,AddInfosLg
									 ,_Symbolic
									,(1 + HintKindLg + HINT_LENGTH_DEF/2
											+ HintBodyLg + ADDINFO_LENGTH_DEF)
								  );
					
					if (iSymbLgSource  > (1 + HintKindLg + HINT_LENGTH_DEF/2 +
											HintBodyLg + ADDINFO_LENGTH_DEF + 
											AddInfosLg   )
						)
						{
							// The shortcut length is one signed byte.
							TypeShortCutLg = (_Symbolic._buffer[1+HintKindLg
												+ HINT_LENGTH_DEF/2
												+HintBodyLg
												+ ADDINFO_LENGTH_DEF
												+AddInfosLg
												]);
						
						if ( TypeShortCutLg < 0 || (1  +  HintKindLg
							+  HINT_LENGTH_DEF/2
							+ HintBodyLg
							+ ADDINFO_LENGTH_DEF
							+ AddInfosLg
							+  TS_LENGTH_DEF
							+  TypeShortCutLg
						  ) > iSymbLgSource) {
							  return false;
						}
											
					else {
												OctetSeq_initialize(TypeShortCut			
																,(int) TypeShortCutLg
																,_Symbolic
																,(1 + HintKindLg
														 + HINT_LENGTH_DEF/2
													+HintBodyLg
										 + ADDINFO_LENGTH_DEF
												+AddInfosLg
												+ TS_LENGTH_DEF)
										   );
											   
							if (iSymbLgSource  == (1 + HintKindLg +
								HINT_LENGTH_DEF/2 + HintBodyLg + 
								ADDINFO_LENGTH_DEF + AddInfosLg +
								TS_LENGTH_DEF + (int) TypeShortCutLg )   )
							{
								return true;
												 
							}
							else
							{				
								// il y a plus de caractere sur le flux
								return false;
							}												 
						}
					}
					else
					{	
						// test ref sur renaming. Attention le champ
						// StageName n'est pas obligatoire on
						// bloque le bouzin si standard doit etre passe
						// a varÃ©vrai;
						if (iSymbLgSource  == (1 + HintKindLg + HINT_LENGTH_DEF/2 
										+HintBodyLg + ADDINFO_LENGTH_DEF + 
										AddInfosLg )							
						)
						{
							return true;
						}
						else
						{				
							// il y a plus de caractere sur le flux
							return false;
						}
					}
				}
				else
				{
					// test ref sur renaming. Attention le champ
					// StageName n'est pas obligatoire on
					// bloque le bouzin si standard doit etre passe
					// a varÃ©vrai;
					if (iSymbLgSource  == (1 + HintKindLg + HINT_LENGTH_DEF/2 
										+HintBodyLg 
					)
							)
								bRetour = true;
					else
					{
								// il y a plus de caractere sur le flux
						bRetour = false;
					}
				}
			}
			else
			{	
					// test ref sur renaming. Attention le champ
					// StageName n'est pas obligatoire on
					// bloque le bouzin si standard doit etre passe
					// a varÃ©vrai;
						if (iSymbLgSource  == (1 + HintKindLg  )
						)
							bRetour = true;
						else
							// il y a plus de caractere sur le flux
							bRetour = false;
			}				
				
		}	
				
		// Reached only from the two shorter forms, the kind-only form and the kind-plus-body form.
		return bRetour;

	}


		
          /*-------------------------------------------------------------------*
                * Determine si cette chaine est bien DocLink
                *-------------------------------------------------------------------*
	*/
                  
	public static boolean CATIsDocLink(BufferHolder Name) throws Exception
	{            
		boolean bRetour=true;

		// The match is exact, byte for byte, using the default charset.
		if(Name._buffer.length != bDocLink.length)
		{
			bRetour = false;
		}
		else
		{
			if (new String(Name._buffer,0,Name._buffer.length).compareTo(svDocLink) != 0)
			{
			   bRetour = false;
			}                                        
		}                                       
			
		return bRetour;
        }
			
		/*-------------------------------------------------------------------*                
			* Determine si cette chaine est bien DocId
			*-------------------------------------------------------------------*
		   */
			          
		public static boolean CATIsDocId(BufferHolder Name) throws Exception
		{            
			boolean bRetour=true;

			if(Name._buffer.length != bDocId.length)
			{
				bRetour = false;
			}
			else
			{
				if (new String(Name._buffer,0,Name._buffer.length).compareTo(svDocId) != 0)
				{
				   bRetour = false;
				}                                        
			}                                       
			
			return bRetour;
		}
        		
		/*-----------------------------------------------------------------------
                                     Initialize
		-----------------------------------------------------------------------*/
		
			
		public static boolean CATSplitDocIdSequence(BufferHolder SymbName,
											  BufferHolder VersionRef,
											  BufferHolder Environment,
											  BufferHolder DocType,
											  BufferHolder Identifier
											 ) throws Exception
	{            
		int ilength,iLgNextInfo;
		boolean bRetour= false;
		
		//*----------------
		int iVersionRefLg = VERSIONLENGTH_LENGTH;
		int iEnvironmentLg = 0;                                       
		int iDocTypeLg = 0;              
		short iIdentifierLg = 0;            
		//*----------------
		
		ilength = SymbName._buffer.length;
					   
		// Needs at least 5 bytes, yet a version-only prefix is still checked further down.
		if (ilength < ENVLENGTH_LENGTH + VERSIONLENGTH_LENGTH +
					   DOCTYPELENGTH_LENGTH + 2 ) 
		{
			return bRetour;
		}
								
									
		/*    4)   Identification VersionRef (taille fixe) */
		
		iLgNextInfo = 0;
		
		if  (iLgNextInfo + iVersionRefLg > ilength )
		{
			return bRetour;
		}
		
		OctetSeq_initialize(VersionRef,
	   						iVersionRefLg,
	   						SymbName,
	   						iLgNextInfo);
								
		iLgNextInfo = iLgNextInfo + iVersionRefLg;
		
		// Sequence: 1 fixed version byte, then 1-byte length with environment, 1-byte length with
		// doc type, 2-byte length with identifier. True is returned only when the identifier ends
		// the buffer exactly. Parts that are shorter or truncated return false, though the holders
		// filled so far keep their data.
		if (ilength > iVersionRefLg)
		{
			//***************
			// 5)  Identification de xEnvironment 
			//***************
			
			iEnvironmentLg = SymbName._buffer[iLgNextInfo];
			if  (iEnvironmentLg < 0 || iLgNextInfo + ENVLENGTH_LENGTH + iEnvironmentLg > ilength)
			{
				return false;
			}
			
			OctetSeq_initialize(Environment,
		   						iEnvironmentLg,
		   						SymbName,
		   						iLgNextInfo + ENVLENGTH_LENGTH);
								
			iLgNextInfo = iLgNextInfo + ENVLENGTH_LENGTH + iEnvironmentLg;
			
			if (ilength > iVersionRefLg + ENVLENGTH_LENGTH + iEnvironmentLg)
			{
				//***************
				// 6)  Identification de sa DocType 
				//***************
				
				iDocTypeLg = SymbName._buffer[iLgNextInfo];
				
				if  (iDocTypeLg < 0 || iLgNextInfo + DOCTYPELENGTH_LENGTH + iDocTypeLg > ilength)
				{
					return false;
				}
				
				OctetSeq_initialize(DocType,
							 iDocTypeLg,
							 SymbName,
							 iLgNextInfo + DOCTYPELENGTH_LENGTH);
				
				iLgNextInfo = iLgNextInfo + DOCTYPELENGTH_LENGTH + iDocTypeLg;                                            
				
				if (ilength > iVersionRefLg + ENVLENGTH_LENGTH + iEnvironmentLg
						+ DOCTYPELENGTH_LENGTH + iDocTypeLg)
				{
					//***************
					// 7)  Identification de Identifier 
					//***************
					
					iIdentifierLg = LocalFormatShort(SymbName,iLgNextInfo,IDENTLENGTH_LENGTH);
					
					if (iIdentifierLg < 0 || iLgNextInfo + IDENTLENGTH_LENGTH + iIdentifierLg > ilength)
					{
						return false;
					}
					
					OctetSeq_initialize(Identifier,
								 iIdentifierLg,
								 SymbName,
								 iLgNextInfo + IDENTLENGTH_LENGTH);
					
					// on verife que tout est consume ds SymbName et on se retourne
					iLgNextInfo = iLgNextInfo + IDENTLENGTH_LENGTH + iIdentifierLg;
					
					if (iLgNextInfo == ilength)
					{
						return true;
					}
				}
			}
		}
							                                    
		return bRetour;
	}
	

        
	/**
	 * Layout: type byte 1, 2-byte DocId length, DocId, 2-byte storage name length, storage name.
	 * Trailing bytes are not checked, and any other type byte gives false.
	 */
	public static boolean CATSplitDocLinkSequence( BufferHolder SymbName
                        ,BufferHolder DocId

                        ,BufferHolder StgName) throws Exception
        {
	    int ilength;
	    int iLgNextInfo =0;
	    boolean bRetour = false;
                                                
	    int iDocIdLg = 0;
	    short iStgNameLG = 0;
                                                
	    ilength = SymbName._buffer.length;
                                           
	    // on ne verifie que la taille min d'un link
	    // doclink sans stiff, un DocId + extension 1 et 1 champ de taille
	    if( ilength <= 1 ) return bRetour;

 
	    switch(SymbName._buffer[0])
	    {
		case 1:
		   iLgNextInfo++;//on decale du type.
                    

		   // LocalFormatShort throws Exception rather than returning false when the 2 bytes are
		   // not there.
		   iDocIdLg=(int)LocalFormatShort(SymbName,iLgNextInfo,2);
		   if (iDocIdLg < 0 || iLgNextInfo + 2 + iDocIdLg > ilength)
		   {
		       return false;
		   }
 
		   iLgNextInfo+=2; //decalage current  on ajoute la taille du champ   
 
		   OctetSeq_initialize(DocId,iDocIdLg,SymbName,iLgNextInfo);
 
		   iLgNextInfo+=iDocIdLg; //decalage current un tour de plus  
 
		    //*************
		    // Identification de sa StgName
		    //*************
		    iStgNameLG=LocalFormatShort(SymbName,iLgNextInfo,2);
		    if (iStgNameLG < 0 || iLgNextInfo + 2 + iStgNameLG > ilength)
		    {
		        return false;
		    }
     
		    iLgNextInfo+=2; //decalage current  on ajoute la taille du champ
 
		    OctetSeq_initialize(StgName,iStgNameLG,SymbName,iLgNextInfo);          	  
                    
		    bRetour = true;
     
	       break;
 
	       default:
    
		   bRetour = false;
 
	       break;
	    }
  
	    return bRetour;
	    

        }
	
	/**
	 * CGMRep gets the type shortcut and Identifier gets the add-info. The DocLink and DocId paths
	 * then write VersionRef, Environment and DocType.
	 */
	public static boolean CATSplitNewHint_B(BufferHolder Hint,
										 BufferHolder VersionRef,
										 BufferHolder Environment,
										 BufferHolder DocType,
										 BufferHolder Identifier,
										 BufferHolder CGMRep
										 ) throws Exception
	{
		boolean bRetour = false;
		BufferHolder xKind =new BufferHolder();
		BufferHolder xBody = new BufferHolder();
		xKind._buffer = new byte[0];
		xBody._buffer = new byte[0];
		BufferHolder xAddInfo = new BufferHolder();
		BufferHolder Rn = new BufferHolder();
		
		// AddInfo va dans Identifier, TypeShortCut dans CGMRep
		bRetour = CATSplitHint_B(Hint,xKind,xBody,Identifier,CGMRep);
		
		// These run before bRetour is checked. Parts missing from the hint give empty strings.
		String strKind = new String(xKind._buffer);
		String strBody = new String(xBody._buffer);
		String strAddInfo = new String(Identifier._buffer == null ? new byte[0] : Identifier._buffer);
		
	
		if( !bRetour ) return bRetour;
/*
	// and test if doclink or if docid
*/
		if( CATIsDocLink(xKind)  == true)
		{
			BufferHolder DocId = new BufferHolder();
			BufferHolder StgName = new BufferHolder();
			
			if( true == CATSplitDocLinkSequence(xBody, DocId, StgName ) )
			{
				// The storage name is parsed as a DocId sequence; its identifier field goes into
				// DocType.
				if( true == CATSplitDocIdSequence(StgName,
										new BufferHolder(),
										VersionRef,
										Environment,
										DocType) )
				{
					return true;
				}
				else
					return false;
			}
			else
				return false;
		}
		else if (CATIsDocId(xKind) == true)
		{
			if (true != CATSplitDocIdSequence(xBody,
										new BufferHolder(),
										VersionRef,
										Environment,
										DocType) )
			{
				return false;
			}
			else
				return true;
		}
			else
			{
				// An unknown kind still succeeds: VersionRef gets "File", and Environment and
				// DocType keep the raw kind and body so the link can be resolved later.
				String File = "File";
			
				//*****************
				// in failed case of link resolution we have to preserve header (kind+body)
				// to be able to resolve it later
				//*****************
				byte [] FileBytes = File.getBytes();
				BufferHolder FileHolder = new BufferHolder();
				FileHolder._buffer = FileBytes;
				
				OctetSeq_initialize(VersionRef,FileHolder._buffer.length,FileHolder,0);
				OctetSeq_initialize(Environment,xKind._buffer.length,xKind,0);
				OctetSeq_initialize(DocType,xBody._buffer.length,xBody,0);
			
				return true;
			}
	}
	///////////////////////////////////////////////////////////////////////////
}
