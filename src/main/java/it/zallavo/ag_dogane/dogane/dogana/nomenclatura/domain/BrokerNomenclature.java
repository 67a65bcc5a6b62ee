/*
 * Client-side gateway for nomenclature queries: most lookups forward their arguments to a
 * same-named remote method through DomainFacadeProxy.executeMethod, passing a label, the method
 * name, the parameter classes and the values, then cast the reply. isYearPresent and isCodValid
 * route by age: years before ApplicationLocker.getAnno() minus one go to the intra utility broker,
 * later ones to the remote side. The list of available years is fetched once and cached in the
 * singleton. export is the local operation, writing the chosen entries to a text file.
 */
package it.zallavo.ag_dogane.dogane.dogana.nomenclatura.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class BrokerNomenclature implements Serializable {

	/**
	 * Code accepted by isCodValid whatever the year or lookup result.
	 */
	private static final String NOMENCLATURA_UNIVERSALE = "99500000";

	private static BrokerNomenclature broker = new BrokerNomenclature();
	/**
	 * Cached list of years with data; null until the first successful fetch.
	 */
	private Vector anniNomenclature = null;
	private String[] codiciDiRicerca;

	private BrokerNomenclature() {
	}

	public static BrokerNomenclature getInstance() {
		return broker;
	}

	public Vector getListaParoleChiave(int anno) {
		return (Vector) DomainFacadeProxy.executeMethod("BrokerNomenclature.getListaParoleChiave()", 
				"getListaParoleChiave", 
				new Class[] {classeInteger == null ? classeInteger  = caricaClasse("java.lang.Integer") : classeInteger}, 
				new Object[] {Integer.getInteger("", anno)});
	}

	public Vector ricercaParolechiave(Vector paroleChiave, int anno) {
		return (Vector) DomainFacadeProxy.executeMethod("BrokerNomenclature.ricercaParolechiave()", 
				"ricercaParolechiave", 
				new Class[] {classeVector == null ? classeVector  = caricaClasse("java.util.Vector") : classeVector, 
							 classeInteger == null ? classeInteger  = caricaClasse("java.lang.Integer") : classeInteger}, 
				new Object[] {paroleChiave, Integer.getInteger("", anno)});
	}

	public String cercaPrimaParolaChiave(String parolaChiave) {
		return (String) DomainFacadeProxy.executeMethod("BrokerNomenclature.cercaPrimaParolaChiave()", 
				"cercaPrimaParolaChiave", 
				new Class[] {classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString}, 
				new Object[] {parolaChiave});
	}

	/**
	 * Same remote name as the one-argument form; the extra Integer in the signature selects the
	 * overload that starts from inizioRicerca.
	 */
	public String cercaPrimaParolaChiave(String parolaChiave, int inizioRicerca) {
		return (String) DomainFacadeProxy.executeMethod("BrokerNomenclature.cercaPrimaParolaChiave()", 
				"cercaPrimaParolaChiave", 
				new Class[] {classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString,
							 classeInteger == null ? classeInteger  = caricaClasse("java.lang.Integer") : classeInteger}, 
				new Object[] {parolaChiave, new Integer(inizioRicerca)});
	}

	public Vector ricercaTestoLiberoAutoEsplicativi(Vector testoLibero) {
		return (Vector) DomainFacadeProxy.executeMethod("BrokerNomenclature.ricercaTestoLiberoAutoEsplicativi()", 
				"ricercaTestoLiberoAutoEsplicativi", 
				new Class[] {classeVector == null ? classeVector  = caricaClasse("java.util.Vector") : classeVector}, 
				new Object[] {testoLibero});
	}

	public Vector getAnniNomenclature() {
		cercaAnniPresenti();
		return anniNomenclature;
	}

	/**
	 * Fetches only while the cache is null, so a null reply means the next call asks again, and a
	 * non-null one is kept for the life of the singleton.
	 */
	private void cercaAnniPresenti() {
		long tempoI = 0;
		long tempoF = 0;
		if (anniNomenclature == null) {
			anniNomenclature  = (Vector) DomainFacadeProxy.executeMethod("BrokerNomenclature.cercaAnniPresenti()", 
					"getAnniNomenclature", 
					null,
					null);
		}
	}
	
	private void cercaAnniPresenti_OLD() {
		long tempoI = 0;
		long tempoF = 0;
		Object result  = DomainFacadeProxy.executeMethod("BrokerNomenclature.cercaAnniPresenti()", 
				"getAnniNomenclature", 
				null, 
				null);
		if (anniNomenclature == null) {
			anniNomenclature  = (Vector)result;
			System.out
			.println("::::::::::::::::::::::::::BrokerNomenclature::cercaAnniPresenti()::anniNomenclature == null");

		}
	}

	public boolean isYearPresent(int anno) {
		boolean trovato = false;
		long tempoI = 0;
		long tempoF = 0;
		// With getAnno() returning 2024, years up to 2022 take the first branch, and 2023 onwards
		// are checked in the cached list.
		if (anno < ApplicationLocker.getAnno()-1) {
			trovato = it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerNomenclature.getIstance().isYearPresent(anno);
		} else {
			// carica gli anni disponibili se non ancora letti
			cercaAnniPresenti();
			Integer integer = new Integer(anno);
			// contains matches by equals, so the year is found only if the cached list holds an
			// equal Integer.
			if (anniNomenclature.contains(integer)) {
				trovato = true;
			}

		}
		return trovato;
	}

	public boolean isCodValid(int anno, String codice) {
		boolean trovato = false;
		System.out.println("BrokerNomenclature.isCodValid()");
		long tempoI = 0;
		long tempoF = 0;
		// Codes of any other length skip both lookups and stay false; the universal code also has
		// eight characters.
		if (codice.length() == 8) {
			System.out.println("Il codice della nomenclatura \u00e8 di otto cifre");
			int annoControllo = ApplicationLocker.getAnno() - 1;
			if (anno < ApplicationLocker.getAnno()-1) {
				System.out.println("anno: " + anno + " < " + annoControllo);
				trovato = it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerNomenclature.getIstance().isCodValid(anno, codice);
			} else {
				System.out.println("anno: " + anno + " >= " + annoControllo);
				Integer annoInteger = new Integer(anno);
				// The Boolean reply is unboxed into trovato.
				trovato  = (Boolean) DomainFacadeProxy.executeMethod("BrokerNomenclature.isCodValid()", 
						"isCodValidDBTesti", 
						new Class[] {classeInteger == null ? classeInteger  = caricaClasse("java.lang.Integer") : classeInteger,
									classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString}, 
						new Object[] {annoInteger, codice});
			}
		}
		System.out.println("BrokerNomenclature.isCodValid()::esito: "+trovato);
		// The universal code passes even when the lookup says it is invalid.
		return codice.equals(NOMENCLATURA_UNIVERSALE) || trovato;
	}

	public boolean hasUnitaSupplementare(int anno, String codice) {
		Integer annoInteger = new Integer(anno);
		// Unlike isCodValid, this lookup always goes to the remote method, whatever the year.
		Boolean result  = (Boolean) DomainFacadeProxy.executeMethod("BrokerNomenclature.hasUnitaSupplementare()", 
				"hasUnitaSupplementareDBTesti", 
				new Class[] {classeInteger == null ? classeInteger  = caricaClasse("java.lang.Integer") : classeInteger,
				classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString}, 
				new Object[] {annoInteger, codice});
		return result.booleanValue();
	}

	public String getTestoCapitolo(String codiceCapitolo) {
		return (String) DomainFacadeProxy.executeMethod("BrokerNomenclature.getTestoCapitolo()", 
				"getTestoCapitolo", 
				new Class[] {classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString}, 
				new Object[] {codiceCapitolo});
	}

	public String getNote(String note) {
		return (String) DomainFacadeProxy.executeMethod("BrokerNomenclature.getNote()", 
				"getNote", 
				new Class[] {classeString == null ? classeString  = caricaClasse("java.lang.String") : classeString}, 
				new Object[] {note});
	}

	/**
	 * Writes a header, then one line per element, separated by two spaces. An empty vector writes
	 * only the header. Elements must be TestoNomenclatura. Returns false on IOException or when a
	 * write fails.
	 */
	public boolean export(Vector nomenclature, File destinazione) {
		PrintWriter out = null;
		boolean esito = true;

		try {
			// FileWriter replaces any existing file; a failure to open it lands in the catch with
			// esito false.
			out = new PrintWriter(new BufferedWriter(new FileWriter(destinazione)));
			out.println("CODICE    DESCRIZIONE    UNITA' SUPPLEMENTARE");
			Enumeration elementi = nomenclature.elements();
			TestoNomenclatura testo;
			while (elementi.hasMoreElements()) {
				testo = (TestoNomenclatura) elementi.nextElement();
				out.println(testo.getCodice() + "  " + testo.getDescrizione() + "  " + testo.getTipoUnitaSupplementare());
			}
			// PrintWriter does not throw on write errors, so checkError, which also flushes, is
			// the only way to see them.
			if (out.checkError()) {
				esito = false;
			}
			out.close();
			out = null;
		} catch (IOException e) {
			System.err.println(e);
			esito = false;
		}

		return esito;
	}

/**
 * Parameter classes shared by all calls, loaded on first use by the inline null checks and reused
 * afterwards.
 */
static Class classeInteger;
static Class classeVector;
static Class classeString;
static Class caricaClasse(String nomeClasse) {
	try {
		return Class.forName(nomeClasse);
	} catch (ClassNotFoundException e) {
		// A missing core class becomes a NoClassDefFoundError carrying the original cause.
		throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	}
}

}
