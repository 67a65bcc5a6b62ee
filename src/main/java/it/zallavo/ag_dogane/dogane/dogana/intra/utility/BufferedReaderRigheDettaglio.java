/*
 * A BufferedReader whose lines end only at a CR LF pair, so a lone LF, or a CR not followed by LF,
 * stays part of the line text.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class BufferedReaderRigheDettaglio extends BufferedReader{
	
	private String line;

	public BufferedReaderRigheDettaglio (FileReader fr){ 
		super(fr);
	}
	
	/**
	 * Collects characters until CR LF or end of stream. After a CR the next character is always
	 * consumed, and kept with the CR when it is not LF. An empty result is returned as null.
	 */
	public String readLine() throws IOException{
	
		int intcar=0;
		boolean fine=false;
		char car=0;
		StringBuffer buf=new StringBuffer();
		
		while(!fine){
			intcar = read();
			car=(char)intcar;
			
			if(intcar==-1)
				fine=true;
			else{	
				if(car=='\r'){
					int intSucc = read();
					char carSucc = (char)intSucc;	
					if(carSucc=='\n') fine=true;
					else{
						buf.append(car);
						if(intSucc!=-1) buf.append(carSucc);	
					}
				}
				else buf.append(car);
			}
		}
		
		if(buf!=null){
			line=buf.toString();
			if(line.equals("")) line = null;
		}
		else line = null;
		
		return line;
	}
}
