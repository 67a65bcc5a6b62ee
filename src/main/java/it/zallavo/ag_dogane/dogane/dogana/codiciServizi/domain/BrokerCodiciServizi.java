package it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.ApplicationLocker;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BrokerNomenclature;

import java.io.Serializable;
import java.util.Vector;

/**
 * Singleton that forwards each lookup to DomainFacadeProxy.executeMethod, passing a label, the
 * remote method name, the parameter types and the arguments. The year is boxed as Integer to match
 * the declared Integer.class type.
 */
public class BrokerCodiciServizi implements Serializable {

	/**
	 * Eight-digit code that isCodValid accepts for every year, whatever the lookup returns.
	 */
	private static final String NOMENCLATURA_UNIVERSALE = "99500000";
	/**
	 * Created eagerly, so the year cache in anniNomenclature is shared by every caller of
	 * getInstance.
	 */
	private static BrokerCodiciServizi broker = new BrokerCodiciServizi();
	private Vector anniNomenclature = null;
	private String[] codiciDiRicerca;

	/**
	 * Costruttore privato per impedire l'istanziazione di oggetti della classe
	 */
	private BrokerCodiciServizi() {
	}

	/**
	 * Restituisce l'istanza unica della classe
	 */
	public static BrokerCodiciServizi getInstance() {
		return broker;
	}

	/**
	 * Operazione di ricerca delle parole chiave inerenti alla nomenclatura
	 * 
	 * @param anno
	 *            Riferimento ad un anno
	 * @return un oggetto Vector
	 */
	public Vector getListaParoleChiave(int anno) {
		return (Vector) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.getListaParoleChiave()", "getListaParoleChiave",
		    new Class[] { Integer.class }, new Object[] {
			Integer.valueOf(anno) });
	}

	/**
	 * Ricerca di una o più parole chiave
	 * 
	 * @param parole
	 *            Le parole da cercare
	 * @param anno
	 *            Riferimento ad un anno
	 * @return un oggetto Vector
	 */
	public Vector ricercaParolechiave(Vector parole, int anno) {
		return (Vector) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.ricercaParolechiave()", "ricercaParolechiave",
		    new Class[] { Vector.class,
			Integer.class }, new Object[] {
			parole,
			Integer.valueOf(anno) });
	}

	/**
	 * Ricerca di una parola chiave
	 * 
	 * @param parola
	 *            la parola da cercare
	 * @return un oggetto String
	 */
	public String cercaPrimaParolaChiave(String parola) {
		return (String) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.cercaPrimaParolaChiave()",
		    "cercaPrimaParolaChiave",
		    new Class[] { String.class }, new Object[] {
			parola });
	}

	/**
	 * Ricerca di una parola chiave dato l'anno di riferimento
	 */
	public String cercaPrimaParolaChiave(String parola, int anno) {
		return (String) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.cercaPrimaParolaChiave()",
		    "cercaPrimaParolaChiave",
		    new Class[] { String.class,
			Integer.class }, new Object[] {
			parola,
			Integer.valueOf(anno) });
	}

	/**
	 * Ricerca di testi liberi auto esplicativi
	 * 
	 * 
	 * @param testi
	 *            i testi liberi da cercare
	 * @return un oggetto Vector
	 */
	public Vector ricercaTestoLiberoAutoEsplicativi(Vector testi) {
		return (Vector) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.ricercaTestoLiberoAutoEsplicativi()",
		    "ricercaTestoLiberoAutoEsplicativi",
		    new Class[] { Vector.class },
		    new Object[] {
			testi });
	}

	/**
	 * Restituisce un oggetto Vector
	 * 
	 * @return gli anni della nomenclatura
	 */
	public Vector getAnniNomenclature() {
		// Years are fetched once and then served from the cache for the life of the instance, with
		// no refresh. The result can be null if the facade returns null.
		cercaAnniPresenti();
		return anniNomenclature;
	}

	/**
	 * Operazione di ricerca degli anni presenti nella base dati
	 * 
	 */
	private void cercaAnniPresenti() {
		long inizio = 0;
		long fine = 0;

		// Only the first call reaches the facade. A null result leaves the cache empty, so the
		// next call tries again.
		if (anniNomenclature == null) {
			anniNomenclature = (Vector) DomainFacadeProxy.executeMethod(
			    "BrokerCodiciServizi.cercaAnniPresenti()", "getAnniNomenclature",
			    null, null);
		}
	}

	/**
	 * Operazione di ricerca degli anni presenti nella base dati
	 * 
	 */
	private void cercaAnniPresenti_OLD() {
		long inizio = 0;
		long fine = 0;

		Object o = DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.cercaAnniPresenti()", "getAnniNomenclature",
		    null, null);

		if (anniNomenclature == null) {
			anniNomenclature = (Vector) o;
			System.out
			    .println("::::::::::::::::::::::::::BrokerCodiciServizi::cercaAnniPresenti()::anniNomenclature == null");

		}
	}

	/**
	 * Dato un anno: - se precedente all'anno scorso delega la ricerca a
	 * BrokerNomenclature - altrimenti lo cerca negli anni presenti nell'oggetto
	 * 
	 * @param anno
	 *            L'anno da verificare
	 * @return true se l'anno è presente
	 */
	public boolean isYearPresent(int anno) {
		boolean presente = false;
		long inizio = 0;
		long fine = 0;

		// With application year N, years up to N-2 go to BrokerNomenclature, while N-1 and later
		// are checked against the years cached here.
		if (anno < ApplicationLocker.getAnno() - 1) {
			presente = BrokerNomenclature.getIstance().isYearPresent(anno);
		} else {
			// anno corrente o precedente: ricerca negli anni dell'oggetto
			cercaAnniPresenti();
			Integer annoObj = Integer.valueOf(anno);

			// contains relies on Integer.equals, so the cached Vector must hold Integer values for
			// a match.
			if (anniNomenclature.contains(annoObj)) {
				presente = true;
			}
		}
		return presente;
	}

	/**
	 * Controlla se il codice inserito e' presente nell'anno rispettivo
	 * 
	 * @param anno
	 *            Riferimento ad un anno
	 * @param codice
	 *            Riferimento ad un codice
	 * @return true se il codice è valido
	 */
	public boolean isCodValid(int anno, String codice) {
		boolean valido = false;

		System.out.println("BrokerCodiciServizi.isCodValid()");

		long inizio = 0;
		long fine = 0;

		// A code of any other length stays invalid without a lookup. A null code throws
		// NullPointerException here.
		if (codice.length() == 8) {
			System.out.println("Il codice della nomenclatura è di otto cifre");

			int annoPrecedente = ApplicationLocker.getAnno() - 1;

			if (anno < ApplicationLocker.getAnno() - 1) {
				System.out.println("anno: " + anno + " < " + annoPrecedente);
				valido = BrokerNomenclature.getIstance().isCodValid(anno, codice);
			} else {
				System.out.println("anno: " + anno + " >= " + annoPrecedente);
				Integer annoObj = Integer.valueOf(anno);

				// The remote result is cast to Boolean and unboxed, so a null result throws
				// NullPointerException.
				valido = ((Boolean) DomainFacadeProxy.executeMethod(
				    "BrokerCodiciServizi.isCodValid()", "isCodValidDBTesti",
				    new Class[] { Integer.class,
					String.class }, new Object[] {
					annoObj, codice })).booleanValue();
			}
		}
		System.out.println("BrokerCodiciServizi.isCodValid()::esito: " + valido);

		// The universal code is valid in every year, even when the lookup above returned false.
		return (codice.equals(NOMENCLATURA_UNIVERSALE) ? true : valido);
	}

	/**
	 * Restituisce il testo di un capitolo
	 * 
	 * @param codice
	 *            Il codice del capitolo
	 * @return un oggetto String
	 */
	public String getTestoCapitolo(String codice) {
		return (String) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.getTestoCapitolo()", "getTestoCapitolo",
		    new Class[] { String.class },
		    new Object[] {
			codice });
	}

	/**
	 * Restituisce il testo delle note
	 * 
	 * @param codice
	 *            Il codice delle note
	 * @return un oggetto String
	 */
	public String getNote(String codice) {
		return (String) DomainFacadeProxy.executeMethod(
		    "BrokerCodiciServizi.getNote()", "getNote",
		    new Class[] { String.class },
		    new Object[] {
			codice });
	}
}
