/*
 * Client-side singleton for province codes: the validity check and list fetches are delegated to
 * DomainFacadeProxy.executeMethod, while the update reads a fixed-width file into ProvinciaBean
 * objects and sends them in one call. Lists for the table can be narrowed to a year and are
 * wrapped in a two-column name/code model; a file with no accepted record raises an error that is
 * logged and rethrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Provincia;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.ProvinciaBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

public class BrokerProvince implements Serializable
{
	/**
	 * Single eager instance returned by getIstance; the private constructor blocks any other.
	 */
	private static final BrokerProvince broker = new BrokerProvince();

/*
 * Costruttore privato
 */
	private BrokerProvince()
	{
	}


/*
 * Metodo statico che restituisce l'unica istanza della componente
 */
	public static BrokerProvince getIstance()
	{
		return broker;
	}


/*
 * Metodo che consente di verificare se l' argomento è un codice di provincia valido.
 */

	public boolean isValidProvincia(String cod, int year) 	
	{
		Class[] signature = 
			{String.class,
			 Integer.class};
		// The year is boxed to match the Integer.class entry of the signature.
		Integer _year = new Integer(year);
		Object[] args = {cod, _year};
		return ((Boolean)DomainFacadeProxy.executeMethod("BrokerProvince.isValidProvincia()", "isValidProvincia", signature, args)).booleanValue();
	}

/*
 * Metodo che consente di aggiornare l'archivio delle Province
 */

	public boolean updateProvince(File file) throws Throwable
	{
		Class[] signature = 
			{ArrayList.class};
		boolean ok = false;
		boolean trovata = false;
		ProvinciaBean provinciaBean = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		ParserBufferedReader pbr = null;
		ArrayList vector = new ArrayList();

		try
		{
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			pbr = new ParserBufferedReader(bufferedReader);

			while (pbr.hasNextLine()) 
			{
				char c = pbr.readChar();
				// A record needs 0 or 1 as first character and a digit second, so lines beginning
				// 00 to 19 are parsed: "07" is accepted, "25" and "A1" are skipped.
				if ((c=='0') || (c=='1'))
				{
					char c2 = pbr.readChar();
					if ((c2>='0') && (c2<='9'))
					{
						provinciaBean = new ProvinciaBean();
						// Fields are read out of line order: the code comes from position 34 (2),
						// the name from 4 (30, trimmed), then start and end from 36 and 44 (8
						// each).
						provinciaBean.setCodice(pbr.read(34, 2));
						provinciaBean.setDenominazione(pbr.read(4, 30).trim());
						provinciaBean.setDataInizio(pbr.read(36, 8));
						provinciaBean.setDataFine(pbr.read(44, 8));
						vector.add(provinciaBean);
						trovata = true;
					}
				}
			}
			// At least one accepted record is required; otherwise the Throwable below is logged by
			// the handler and rethrown.
			if (trovata)
			{
      			Object[] args = {vector};
				return ((Boolean)DomainFacadeProxy.executeMethod("BrokerProvince.updateProvince()", "updateProvince", signature, args)).booleanValue();
			}
			else
			{
				throw new Throwable("Il file " + file.getAbsolutePath() + "\n" + "e' vuoto");
			}
			
		} 
		catch (Throwable th)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerProvince.updateProvince()", th);
			throw th;
		}    
		finally 
		{
			// Closes whichever readers were opened, whether parsing succeeded or not.
			if (fileReader!=null)
			{
				fileReader.close();
				fileReader = null;
			}
			if (bufferedReader!=null)
			{
				bufferedReader.close();
				bufferedReader = null;
			}
			if (pbr!=null)
			{
				pbr.close();
				pbr = null;
			}
		}
	}

/*
 * Metodo di utilità che costruisce il TableModel per l'archivio delle Province
 */

	public TableModelItem getTableModel(int year) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerProvince.getTableModel()", "getProvince", null, null);
		// Keeps only provinces whose year range contains year; the no-argument overload returns
		// the list unfiltered.
		vector = filtro(year, vector);
		return new MyTableModel(vector);
	}

	public TableModelItem getTableModel() 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerProvince.getTableModel()", "getProvince", null, null);
		return new MyTableModel(vector);
	}

	private class MyTableModel extends TableModelItem
	{
		public MyTableModel(Vector vector)
		{
			dataVector = vector;
			columnIdentifiers.add("Nome");
			columnIdentifiers.add("Codice");			
		}
		
		public Object getValueAt(int row, int col)
		{
			// Every row must be a Provincia; column 0 is the name, 1 the code, other columns an
			// empty string.
			Provincia provincia = (Provincia)dataVector.elementAt(row); 
			switch (col)
			{
				case 0: return provincia.getNome();
				case 1: return provincia.getCod();
			}
			return "";
		}		
	}
	
	protected Vector filtro(int anno, Vector vector)
	{
		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Provincia elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Provincia)enumeration.nextElement();
			// Both bounds are inclusive: anno 2005 keeps a province valid 2001–2005 and drops one
			// starting 2006. Unlike the country filters, no code gets special treatment.
			if (anno <= elem.getAnnoFine() && anno >= elem.getAnnoInizio())
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}

}
