/*
 * Client-side access to customs sections (sezioni doganali). Each lookup packs a method name,
 * parameter types and arguments into a call to DomainFacadeProxy.executeMethod, then casts the
 * result to Boolean or Vector. Vector results are wrapped in an inner table model with name and
 * code columns. updateSezioniDoganali parses a fixed-width file into SezioneDoganaleBean objects
 * and checks both dates on every line. Only after the whole file passes does it send the list in
 * one update call.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.SezioneDoganaleBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Vector;

public class BrokerSezioniDoganali implements java.io.Serializable{
    
	/**
	 * Builds the table model from every section returned by the unfiltered facade call.
	 */
	public TableModelItem getTableModel() {
		return new MyTableModel(getSezioni());
	}
	
	/**
	 * Same as the no-argument form, but limited to the sections of the given period.
	 */
	public TableModelItem getTableModel(String data_inizio, String data_fine) {
		return new MyTableModel(getSezioni(data_inizio,data_fine));
	}
	
	/**
	 * Asks the facade whether a section with this code exists. The one String parameter type uses
	 * the Class loaded on first use and cached in classString.
	 */
	public boolean isPresent(String cod){
		
		String sName="BrokerSezioniDoganali.isPresent()";
		String sNomeMetodo="isPresentSezioneDoganale";
		
		//parametri
		Class[] classArr={(classString==null)?classString=loadClass("java.lang.String"):classString};
		Object[] oArr={cod};
		
		return ((Boolean)DomainFacadeProxy.executeMethod(sName,sNomeMetodo,classArr,oArr)).booleanValue();
	}
	
	/**
	 * Period variant of isPresent. It passes three String parameters in the order code, start,
	 * end, and that order must match oArr.
	 */
	public boolean isPresentInPeriod(String cod, String dataInizio, String dataFine){
		
		String sName="BrokerSezioniDoganali.isPresentForYear()";
		String sNomeMetodo="isPresentInPeriodSezioneDoganale";
		
		//parametri
		Class[] classArr={(classString==null)?classString=loadClass("java.lang.String"):classString,
						  (classString==null)?classString=loadClass("java.lang.String"):classString,
						  (classString==null)?classString=loadClass("java.lang.String"):classString};
		
		Object[] oArr={cod,dataInizio,dataFine};
			
		return ((Boolean)DomainFacadeProxy.executeMethod(sName,sNomeMetodo,classArr,oArr)).booleanValue();
	}
	
	
	public Vector getSezioni(){
		
		String sName="BrokerSezioniDoganali.getSezioni()";
		String sNomeMetodo="getSezioniDoganali";
		
		return (Vector)DomainFacadeProxy.executeMethod(sName,sNomeMetodo,null,null);
		
	}

	/**
	 * Private helper for the period table model; it passes start and end as two String arguments.
	 */
	private Vector getSezioni(String data_inizio, String data_fine){
		
		String sName="BrokerSezioniDoganali.getSezioniPerAnno()";
		String sNomeMetodo="getSezioniDoganaliPerPeriodo";
		
		//parametri
		Class[] classArr={(classString==null)?classString=loadClass("java.lang.String"):classString,
						  (classString==null)?classString=loadClass("java.lang.String"):classString};
						  
		Object[] oArr={data_inizio,data_fine};
		
		return (Vector)DomainFacadeProxy.executeMethod(sName,sNomeMetodo,classArr,oArr);
		
	}

	
	
	/**
	 * Reads the whole file before contacting the facade, so a bad line aborts the update with
	 * nothing sent. Any Throwable is logged and rethrown, and on success the facade's Boolean
	 * answer is returned.
	 */
	public boolean updateSezioniDoganali(File file) throws Throwable{
		
		BufferedReader bdr= null;
		FileReader f = null;
		ParserBufferedReader pbf= null;
		boolean flagRighe = false;
		ArrayList listaSezioni= new ArrayList();
		
		try{
			
			f = new FileReader(file);
			bdr= new BufferedReader(f);
			pbf= new ParserBufferedReader(bdr);
				
			while(pbf.hasNextLine()){
				
				SezioneDoganaleBean sezione = new SezioneDoganaleBean();
				// Fields sit at fixed offsets: the argument pairs (1,6), (7,8), (15,8) and offset
				// 23 onward follow each other end to end, giving code, start date, end date and
				// name.
				String strDataInizio = pbf.read(7,8);
				String strDataFine = pbf.read(15,8);
				
				try{
					// Only checks that the eight characters parse as an int; the parsed value is
					// discarded.
					Integer.parseInt(strDataInizio);
				}catch(NumberFormatException nfe){
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
										"contiene caratteri non numerici per la Data Inizio Validità");
				}
				
				try{
					Integer.parseInt(strDataFine);
				}catch(NumberFormatException nfe){
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
										"contiene caratteri non numerici per la Data Fine Validità");
				}
				
				// Characters at index 4 and 5 hold the month, so an input such as 12341399 yields
				// 13 and is rejected below. Day values are not checked.
				int meseInizio = Integer.parseInt(strDataInizio.substring(4,6));
				int meseFine = Integer.parseInt(strDataFine.substring(4,6));
				
				if((meseInizio < 1) || (meseInizio > 12)){
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
										"contiene record con data inizio validità non valida (" + strDataInizio + ").");
				}
				
				if((meseFine < 1) || (meseFine > 12)){
					throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
										"contiene record con data fine validità non valida (" + strDataFine + ").");
				}
				
				sezione.setCodice(pbf.read(1,6).trim());
				sezione.setDataInizio(strDataInizio);
				sezione.setDataFine(strDataFine);
				// The name runs from offset 23 to the end of the line, read with length
				// lineLength()-22.
				sezione.setDenominazione(pbf.read(23,pbf.lineLength()-22).trim());
				
				listaSezioni.add(sezione);
				flagRighe = true;
				
			} 
			
			// A file with no lines is rejected rather than sent as an empty list.
			if(!flagRighe) throw new Throwable("Il file "+file.getAbsolutePath()+"\n"+
									"e' vuoto");
			
			// The whole list goes as one ArrayList argument, with its Class cached in
			// classArrayList.
			return ((Boolean)DomainFacadeProxy.executeMethod("BrokerSezioniDoganali.updateSezioniDoganali()","updateSezioniDoganali",
										   new Class[]{(classArrayList==null)?classArrayList=loadClass("java.util.ArrayList"):classArrayList},
										   new Object[]{listaSezioni})).booleanValue();
			
		}catch(StringIndexOutOfBoundsException sie){
			// Written to the client error log, then rethrown unchanged so callers see the original
			// exception type.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerSezioniDoganali.updateSezioniDoganali()",sie);
			throw sie;
		}catch(Throwable th){
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerSezioniDoganali.updateSezioniDoganali()",th);
			throw th;
		} finally {
			if( f != null ) {
				f.close();
				f=null;
			}	

			if( bdr != null ) {
				bdr.close();
				bdr=null;	
			}
		
			if( pbf != null ) {
				pbf.close();
				pbf=null;
			}
		}
	}
	
	/**
	 * Lazily filled caches for the Class objects used in parameter type arrays. Each is set by the
	 * first ternary that finds it null.
	 */
	static Class classString,
		 		 classArrayList;
	
	// Loads a class by name, turning a missing class into NoClassDefFoundError
	static Class loadClass(String className){
		try{
			return Class.forName(className);
		}catch(ClassNotFoundException cnfe){
			NoClassDefFoundError error = new NoClassDefFoundError();
			error.initCause(cnfe);
			throw error;
		}
	}
	
	
	//--------------------
	// Inner Table Model 
	//--------------------
	private class MyTableModel extends TableModelItem {
		
		public MyTableModel(Vector sezioni){
			// Uses the facade's Vector directly as row storage, one element per row.
			dataVector = sezioni;
			
			columnIdentifiers.add("Nome");
			columnIdentifiers.add("Codice");
			 
		}
		
		
		/**
		 * Column 0 returns the name and column 1 the code; any other column yields an empty
		 * string.
		 */
		public Object getValueAt(int row, int column) {
			SezioneDoganale sezione = (SezioneDoganale) dataVector.elementAt(row);
	
	      	switch(column) {
	      		case 0:   return sezione.getNome();
	      		case 1:	  return sezione.getCod();
	      	}
	      	return "";	
		}
		
	}
	
}
