/*
 * Converts between byte arrays and strings of two lowercase hex digits per byte, and renders a
 * string's default-charset bytes as hex, keeping no state between calls.
 */
package com.lanvebex.catweb.databackend.resourcemanager;

public class stringToByteServices
{
	public stringToByteServices()
	{
	}
	/**
	 * Each signed byte is shifted by 256 into 128..383 before hex conversion, so the last two
	 * digits are the unsigned value: -1 gives 255, "ff"; 5 gives 261, "105", cut to "05".
	 */
	public String seqToString(byte seq[])
	{			
		StringBuffer answer=new StringBuffer();
		for(int i=0;i<seq.length;i++){
			//convert the octet to ]0,255]
			String tmp = (Integer.toHexString((int)seq[i] + 256));
			if(tmp.length()==1){
				tmp = '0'+ tmp;
			}
			if(tmp.length()==3){
				tmp = tmp.substring(1,3);
			}
			answer.append(tmp);
		}
		return answer.toString();
	}
	
	public byte[] stringToSeq(String str)
	{
		String s_str=str.toLowerCase();
		// Input is lowercased first; an odd length yields null, e.g. "abc".
		int rsize=(s_str.length() % 2 == 0)?(s_str.length() / 2):-1;
		if(rsize==-1) return null;	// wrong format : divide by 2
		byte[] s_result=new byte[rsize];
		for(int i=0;i<rsize;i++){
			String o_val=s_str.substring(i*2,i*2+2);
			char [] cval=new char[2];
			int j=0;
			for(j=0;j<2;j++){
				cval[j]=o_val.charAt(j);
			}
			int value = 0;
			// A first digit of 8 to f means an unsigned value of 128 or more, rebuilt here and
			// then shifted below zero: "ff" gives 255, stored as -1.
			switch(cval[0]){
				case '8' : value=128 + getVal(cval[1]); break;	// 8x = 128 + x
				case '9' : value=144 + getVal(cval[1]); break;	// 9x = 128 + 16 + x 
				case 'a' : value=160 + getVal(cval[1]); break;	// ax = 128 + 2.16 + x
				case 'b' : value=176 + getVal(cval[1]); break;	// bx = 128 + 3.16 + x
				case 'c' : value=192 + getVal(cval[1]); break;	// cx = 128 + 4.16 + x
				case 'd' : value=208 + getVal(cval[1]); break;	// dx = 128 + 5.16 + x
				case 'e' : value=224 + getVal(cval[1]); break;	// ex = 128 + 6.16 + x
				case 'f' : value=240 + getVal(cval[1]); break;	// fx = 128 + 7.16 + x 
				default : break;
			}
			if(value != 0){
				s_result[i]=(byte)(value - 256);
			}else{
				// Pairs starting 0 to 7 fit a signed byte and are decoded directly; a non-hex pair
				// throws NumberFormatException.
				s_result[i]=Byte.decode("0x"+o_val).byteValue();
			}
		}
		return s_result;
	}
	
	/**
	 * Any character outside 0-9 and a-f counts as 0.
	 */
	private int getVal(char a)
	{
		switch(a){
			case '0' : return 0;
			case '1' : return 1;
			case '2' : return 2;
			case '3' : return 3;
			case '4' : return 4;
			case '5' : return 5;
			case '6' : return 6;
			case '7' : return 7;
			case '8' : return 8;
			case '9' : return 9;
			case 'a' : return 10;
			case 'b' : return 11;
			case 'c' : return 12;
			case 'd' : return 13;
			case 'e' : return 14;
			case 'f' : return 15;
			default : return 0;
		}
	}

	/**
	 * Digits are appended without padding, so 'A' (65) gives "41" while a byte of 10 gives just
	 * "a".
	 */
	public String toHexaString(String str)
	{
		byte bb[]=str.getBytes(); // C'est immorale car byte signé
		String result="";
		for(int i=0;i<bb.length;i++)
		{
			Byte bval=new Byte(bb[i]);
			result=result+Integer.toHexString(bval.intValue());		
		}
		return result;
	}
}
