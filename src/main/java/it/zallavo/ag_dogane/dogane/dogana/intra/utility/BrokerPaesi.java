/*
 * Client-side singleton that answers country-code questions by delegating each query to
 * DomainFacadeProxy.executeMethod, naming the remote method and passing its parameter types and
 * boxed arguments. Country lists fetched that way are narrowed by period filters and wrapped in a
 * two-column name/code table model. The two update methods read a fixed-width text file, collect
 * one PaeseBean per accepted line and send the whole list in a single call; a file with no
 * accepted line raises an error instead. The filters share one rule set: filtro drops code GR and
 * always keeps EL, while the origin filters always keep GR.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Paese;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.modelli.TableModelItem;
import it.zallavo.agenziadogane.intraweb.beans.PaeseBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

public class BrokerPaesi implements Serializable
{
	/**
	 * Created eagerly at class load; getIstance hands out this one instance, and the private
	 * constructor stops any other being made.
	 */
	private static final BrokerPaesi broker = new BrokerPaesi();

/*
 * Costruttore privato
 */
	private BrokerPaesi()
	{
	}


/*
 * Metodo statico che restituisce l'unica istanza della componente
 */
	public static BrokerPaesi getIstance()
	{
		return broker;
	}

/*
 * Metodo che consente di verificare se l' argomento è un codice valido per i paesi CEE.
 */
	public boolean isValidPaeseCEE(String cod)
	{
		Class[] signature = 
			{String.class};
		Object[] args = {cod};
		// The first string labels the call for the proxy, the second names the method invoked with
		// this signature; the reply arrives as Object and is cast to Boolean before unboxing.
		return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.isValidPaeseCEE()", "isValidPaeseCEE", signature, args)).booleanValue();
	}

	public boolean isValidPaeseCEE_NEW(String cod, int anno, int mese) {
		// Unlike isValidPaeseCEE, validity is decided here: the full CEE list is fetched, narrowed
		// by filtro to anno/mese, then searched by code. Because filtro keeps EL whatever the
		// period and always drops GR, "EL" is valid whenever it is listed and "GR" never is.
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelCEE()", "getPaesiCEE", null, null);
		Vector vectorFiltrato = filtro(anno, mese, vector);
		Object elem = null;
		for (int i = 0; i < vectorFiltrato.size(); i++)
		{
			elem = vectorFiltrato.get(i);
			// Comparison ignores case, so "it" matches "IT"; a null cod makes equalsIgnoreCase
			// return false for every entry, so the method returns false.
			if (((Paese)elem).getCod().equalsIgnoreCase(cod) == true)
			{
				return true;
			}
		}
		return false;
	}

/*
 * Metodo che consente di verificare se l' argomento è un codice extra-CEE valido.
 */

	public boolean isValidPaeseExtraCEE(String cod) 
	{
		Class[] signature = 
			{String.class};
		Object[] args = {cod};
		return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.isValidPaeseExtraCEE", "isValidPaeseExtraCEE", signature, args)).booleanValue();
	}

/*
 * Metodo che consente di verificare se l' argomento è un codice valido.
 */

	public boolean isValidPaese(String cod, int year) 
	{
		Class[] signature = 
			{String.class,
			Integer.class};
		// The year is boxed to match the Integer.class entry of the signature handed to the proxy.
		Integer _year = new Integer(year);
		Object[] args = {cod, _year};
		return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.isValidPaese", "isValidPaese", signature, args)).booleanValue();
	}
	/**
	 * Same remote name as the year-only overload; only the three-entry signature, with the month
	 * added, tells the two apart.
	 */
	public boolean isValidPaese(String cod, int anno, int mese) 
	{
		Class[] signature = 
			{String.class,
			Integer.class,
			Integer.class};
		Integer _anno = new Integer(anno);
		Integer _mese = new Integer(mese);
		Object[] args = {cod, _anno, _mese};
		return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.isValidPaese", "isValidPaese", signature, args)).booleanValue();
	}
/*
 * Metodo che consente di aggiornare i paesi CEE
 */

	public boolean updatePaesiCEE(File file) throws Throwable
	{
		Class[] signature = 
			{ArrayList.class};
		boolean ok = false;
		boolean trovata = false;
		PaeseBean paeseBean = null;
		FileReader fileReader = null;
		BufferedReader bufferedReader = null;
		ParserBufferedReader pbr = null;
		ArrayList vector = new ArrayList();

		try
		{
			fileReader = new FileReader(file);
			bufferedReader = new BufferedReader(fileReader);
			pbr = new ParserBufferedReader(bufferedReader);

			// A line counts as a record only when both characters returned by readChar are
			// uppercase A–Z; anything else is skipped, so a line starting "FR" is parsed and one
			// starting "01" is not.
			while (pbr.hasNextLine()) 
			{
				char c = pbr.readChar();
				if ((c>='A') && (c<='Z'))
				{
					char c2 = pbr.readChar();
					if ((c2>='A') && (c2<='Z'))
					{
						paeseBean = new PaeseBean();
						// Fixed-width layout: code (2), validity start (8), validity end (8) and
						// name (50) are read from set positions on the same line.
						paeseBean.setCodicePaeseIntra(pbr.read(1, 2));
						paeseBean.setDataInizioValidita(pbr.read(6, 8));
						paeseBean.setDataFineValidita(pbr.read(14, 8));		 
						// Only the name is trimmed; code and dates are kept exactly as read.
						paeseBean.setDenominazione(pbr.read(22, 50).trim());
						vector.add(paeseBean);
						trovata = true;
					}
				}
			}
			// Nothing is sent unless at least one record was accepted, so a file without matches
			// never reaches the remote update.
			if (trovata)
			{
      			Object[] args = {vector};
				return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.updatePaesiCEE()", "updatePaesiCEE", signature, args)).booleanValue();
			}
			else
			{
				// This error is caught by the handler below, so it is logged like any other
				// failure before reaching the caller.
				throw new Throwable("Il file " + file.getAbsolutePath() + "\n" + "e' vuoto");
			}
			
		} 
		catch (Throwable th)
		{
			// Every failure, including the empty-file case and read errors, is written to the
			// client error log and then rethrown unchanged.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerPaesi.updatePaesiCEE()", th);
			throw th;
		}    
		finally 
		{
			// Runs on success and failure alike; the null checks cover the case where an earlier
			// constructor threw before a later reader was created.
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
 * Metodo che consente di aggiornare i paesi Extra-CEE
 */

	public boolean updatePaesiExtraCEE(File file) throws Throwable
	{
		Class[] signature = 
			{ArrayList.class};
		boolean ok = false;
		boolean trovata = false;
		PaeseBean paeseBean = null;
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
				if ((c>='A') && (c<='Z'))
				{
					char c2 = pbr.readChar();
					if ((c2>='A') && (c2<='Z'))
					{
						paeseBean = new PaeseBean();
						paeseBean.setCodicePaeseIntra(pbr.read(1, 2));
						paeseBean.setDataInizioValidita(pbr.read(6, 8));
						paeseBean.setDataFineValidita(pbr.read(14, 8));		 
						paeseBean.setDenominazione(pbr.read(22, 50).trim());
						vector.add(paeseBean);
						trovata = true;
					}
				}
			}
			if (trovata)
			{
      			Object[] args = {vector};
				// Parsing above is identical to updatePaesiCEE; only the remote method and log
				// label differ, so a change to the file layout must be made in both.
				return ((Boolean)DomainFacadeProxy.executeMethod("BrokerPaesi.updatePaesiExtraCEE()", "updatePaesiExtraCEE", signature, args)).booleanValue();
			}
			else
			{
				throw new Throwable("Il file " + file.getAbsolutePath() + "\n" + "e' vuoto");
			}
			
		} 
		catch (Throwable th)
		{
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_CLIENT).scriviErroreSuLogErr("BrokerPaesi.updatePaesiExtraCEE()", th);
			throw th;
		}    
		finally 
		{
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
 * Metodo di utilità che costruisce il TableModel per i paesi Extra-CEE
 */

	public TableModelItem getTableModelExtraCEE() 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelExtraCEE()", "getPaesiExtraCEE", null, null);
		return new MyTableModel(vector, false, false);
	}

	
	public TableModelItem getTableModelExtraCEE(int anno, int mese) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelExtraCEE()", "getPaesiExtraCEE", null, null);
		// Same remote list as the unfiltered overload, then narrowed by filtro to anno/mese, which
		// also drops GR and keeps EL.
		vector = filtro(anno, mese, vector);
		return new MyTableModel(vector, false, false);
	}

	public TableModelItem getTableModelOrigineCompleto(int annoInizio, int meseInizio, int annoFine) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelOrigineCompleto()", "getPaesi", null, null);
		// The list passes through filtroOrigine twice; an entry survives only if it passes both,
		// and code GR passes every pass.
		vector = filtroOrigine(annoInizio, meseInizio, filtroOrigine(annoInizio, annoFine, vector));
		return new MyTableModel(vector, false, false);
	}

/*
 * Metodo di utilità che costruisce il TableModel per i paesi CEE.
 */

	public TableModelItem getTableModelCEE() 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelCEE()", "getPaesiCEE", null, null);
		return new MyTableModel(vector, true, false);
	}

	public TableModelItem getTableModelCEE(int anno, int mese) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelCEE()", "getPaesiCEE", null, null);
		vector = filtro(anno, mese, vector);
		return new MyTableModel(vector, true, false);
	}

	public TableModelItem getTableModelProvenienza(int anno, int mese) 
	{
		// The list comes from getPaesiCEESenzaItalia rather than getPaesiCEE, then gets the same
		// period filter as getTableModelCEE.
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelProvenienza()", "getPaesiCEESenzaItalia", null, null);
		vector = filtro(anno, mese, vector);
		return new MyTableModel(vector, true, false);
	}

	public TableModelItem getTableModelOrigineCompleto(int anno) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelOrigineCompleto()", "getPaesi", null, null);
		vector = filtroOrigine(anno, vector);
		return new MyTableModel(vector, true, false);
	}

	public TableModelItem getTableModelOrigineCompleto(int anno, int mese) 
	{
		Vector vector = (Vector)DomainFacadeProxy.executeMethod("BrokerPaesi.getTableModelOrigineCompleto()", "getPaesi", null, null);
		vector = filtroOrigine(anno, mese, vector);
		return new MyTableModel(vector, true, false);
	}

	private class MyTableModel extends TableModelItem
	{
		private boolean isCee;
		private boolean mista;
		
		public MyTableModel(Vector vector, boolean isCee, boolean mista)
		{
			// The fetched vector becomes the row data, one Paese per row, and two columns are
			// declared: name, then code.
			dataVector = vector;
			this.isCee = isCee;
			this.mista = mista;
			columnIdentifiers.add("Nome");
			columnIdentifiers.add("Codice");			
		}
		
		public Object getValueAt(int row, int col)
		{
			// Every element of the vector must be a Paese or this cast fails; column 0 gives the
			// name, 1 the code, any other column an empty string.
			Paese paese = (Paese)dataVector.elementAt(row); 
			switch (col)
			{
				case 0: return paese.getNome();
				case 1: return paese.getCod();
			}
			return "";
		}		
	}
	
	
	// Verifica se il periodo anno/mese (AAAAMM) ricade nella validità del paese
	private boolean attuale(int anno, int mese, Paese paese)
	{
		// Defaults 0 and 999999 leave the range open on a side whose date is not exactly 8
		// characters long, so the country counts as valid for every period on that side.
		int inizio = 0;
		int fine = 999999;
		if (paese.getInizioNF().length() == 8)
		{
			// The first six characters are read as an AAAAMM number; the remaining two are
			// ignored.
			inizio = Integer.parseInt(paese.getInizioNF().substring(0,6));
		}
		if (paese.getFineNF().length() == 8)
		{
			fine = Integer.parseInt(paese.getFineNF().substring(0,6));
		}
		int riferimento = 0;
		String meseStr;

		// Single-digit months get a leading zero so year and month join into six digits: 3 becomes
		// "03", not "3".
		if (mese < 10)
		{
			meseStr = "0" + String.valueOf(mese);
		}
		else
		{
			meseStr = String.valueOf(mese);
		}
		// Example: anno 2004, mese 3 gives 200403; with start "20040501" (200405) and no end,
		// 200403 < 200405 so the country is not yet valid, while mese 5 gives 200405 and passes
		// because both bounds are inclusive.
		riferimento = 
			Integer.parseInt(String.valueOf(anno) +
			meseStr);
			
		if (inizio <= riferimento && riferimento <= fine)
		{
			return true;
		}
		return false;
	}
	
	
	protected Vector filtro(int anno, int mese, Vector vector)
	{
		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Paese elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Paese)enumeration.nextElement();
			// && binds tighter than ||, so the test reads (in period and not GR) or EL: an expired
			// EL is still kept, while GR is dropped even when in period.
			if (attuale(anno, mese, elem)  && (elem.getCod().equals("GR") == false)
			|| (elem.getCod().equals("EL") == true))
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}

	protected Vector filtro_OLD_07042004(int anno, Vector vector)
	{
		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Paese elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Paese)enumeration.nextElement();
			// Year-only variant: the inclusive range getAnnoInizio..getAnnoFine replaces attuale,
			// with the same GR/EL precedence; anno 2004 keeps a country spanning 2000–2004 but not
			// one starting in 2005.
			if (anno <= elem.getAnnoFine() && 
				anno >= elem.getAnnoInizio() && 
				elem.getCod().equals("GR") == false
				|| elem.getCod().equals("EL") == true)
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}

	protected Vector filtroOrigine(int anno, Vector vector)
	{
		// Validity is tested against today's year and month from the system calendar;
		// Calendar.MONTH counts from 0, hence the +1 to get 1..12 as attuale expects.
		int annoAttuale = Calendar.getInstance().get(Calendar.YEAR);
		int meseAttuale = Calendar.getInstance().get(Calendar.MONTH)+1;

		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Paese elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Paese)enumeration.nextElement();
			// Origin lists keep GR alongside every country valid now, the opposite of filtro,
			// which drops GR.
			if ((attuale(annoAttuale, meseAttuale, elem) == true) || 
				elem.getCod().equals("GR"))
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}

	protected Vector filtroOrigine(int anno, int mese, Vector vector)
	{
		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Paese elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Paese)enumeration.nextElement();
			// Same rule as the overload above but with the supplied period in place of today's
			// date; EL gets no special case here.
			if ((attuale(anno, mese, elem) == true) || 
				elem.getCod().equals("GR"))
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}


	protected Vector filtroOrigine_OLD_07042004(int anno, Vector vector)
	{
		int annoAttuale = Calendar.getInstance().get(Calendar.YEAR);

		Vector vectorFiltrato = new Vector();
		Enumeration enumeration = vector.elements();
		Paese elem;
		while (enumeration.hasMoreElements())
		{
			elem = (Paese)enumeration.nextElement();
			if ((annoAttuale <= elem.getAnnoFine() && 
				annoAttuale >= elem.getAnnoInizio()) || 
				elem.getCod().equals("GR"))
			{
				vectorFiltrato.add(elem);
			}
		}
		return vectorFiltrato;
	}

}
