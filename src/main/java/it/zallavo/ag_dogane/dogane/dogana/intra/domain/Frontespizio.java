package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.tipiPeriodicita.Annuale;

import java.io.Serializable;
import java.math.BigDecimal;

/*
    gestione del frontespizio del modello intra
*/

// dati del frontespizio
public class Frontespizio implements Serializable {
	// costanti di stato
	public static final int CORRETTO = 0, ERRATO = 1, APPROVATO = 2, INVIATO = 3;

	private int annoPresentazione;
	private Periodicita periodicita;
	private TipoOperazione tipoOperazione;

	// rif. oggetto contenente i dati del dichiarante
	private AnagraficaObbligato obbligato;

	// totali sezione 1
	private long totaleDettagliS1;
	private BigDecimal ammontareS1;

	// totali sezione 2
	private long totaleDettagliS2;
	private BigDecimal ammontareS2;

	// totali sezione 3
	private long totaleDettagliS3;
	private BigDecimal ammontareS3;

	// totali sezione 4
	private long totaleDettagliS4;
	private BigDecimal ammontareS4;

	private boolean sezione1Errata;
	private boolean sezione2Errata;
	private boolean sezione3Errata;
	private boolean sezione4Errata;

	private String flagPIVA;
	private String flagPeriodicita;

	// traccia sullo stato della presentazione
	private int stato;

	// questo campo è gestito solo per presentazioni mensili
	private int fnf;

	// Delegato che deposita il modello per conto dell'Obbligato
	private String pivaDelegato;

	// identificativo della dichiarazione per l'accesso al DB
	private int dbid;

	// numero della dichiarazione
	private int numRif;

	/**
	 * Builds a frontespizio already stored. Stato, fnf and the db id are taken as given, with no
	 * recomputation and no call to update().
	 */
	public Frontespizio(AnagraficaObbligato obbl, String pivaDel, int numRif, int annoPresentazione, TipoOperazione tipoOp, Periodicita per,
						   long tdS1, BigDecimal amS1, long tdS2, BigDecimal amS2, long tdS3, BigDecimal amS3, long tdS4, BigDecimal amS4,
						   String fpiva, String fp, int stato, int fnf, int id) {
		// dati dell'obbligato
		this.obbligato = obbl;
		this.pivaDelegato = pivaDel;
		this.numRif = numRif;

		// frontespizio
		this.annoPresentazione = annoPresentazione;
		this.tipoOperazione = tipoOp;
		this.periodicita = per;
		this.flagPIVA = fpiva;
		this.flagPeriodicita = fp;

		// totali sezione 1
		this.totaleDettagliS1 = tdS1;
		this.ammontareS1 = amS1;

		// totali sezione 2
		this.totaleDettagliS2 = tdS2;
		this.ammontareS2 = amS2;

		// totali sezione 3
		this.totaleDettagliS3 = tdS3;
		this.ammontareS3 = amS3;

		// totali sezione 4
		this.totaleDettagliS4 = tdS4;
		this.ammontareS4 = amS4;

		this.stato = stato;
		this.fnf = fnf;

		this.dbid = id;
	} // Frontespizio


	/**
	 * Variant of the full constructor that takes no fnf argument. No call to update() is made.
	 */
	public Frontespizio(AnagraficaObbligato obbl, String pivaDel, int numRif, int annoPresentazione, TipoOperazione tipoOp, Periodicita per,
						   long tdS1, BigDecimal amS1, long tdS2, BigDecimal amS2, long tdS3, BigDecimal amS3, long tdS4, BigDecimal amS4,
						   String fpiva, String fp, int stato, int id) {
		// dati dell'obbligato
		this.obbligato = obbl;
		this.pivaDelegato = pivaDel;
		this.numRif = numRif;

		// frontespizio
		this.annoPresentazione = annoPresentazione;
		this.tipoOperazione = tipoOp;
		this.periodicita = per;
		this.flagPIVA = fpiva;
		this.flagPeriodicita = fp;

		// totali sezione 1
		this.totaleDettagliS1 = tdS1;
		this.ammontareS1 = amS1;

		// totali sezione 2
		this.totaleDettagliS2 = tdS2;
		this.ammontareS2 = amS2;

		// totali sezione 3
		this.totaleDettagliS3 = tdS3;
		this.ammontareS3 = amS3;

		// totali sezione 4
		this.totaleDettagliS4 = tdS4;
		this.ammontareS4 = amS4;

		this.stato = stato;
		this.fnf = fnf;

		this.dbid = id;
	} // Frontespizio

	/**
	 * Only APPROVATO and INVIATO block changes. CORRETTO, ERRATO and any other stato value allow
	 * them.
	 */
	public boolean isModificabile() {
		return !isApprovato() && !isInviato();
	} // isModificabile

	// definisce se uno stato indica che la presntazione
	// è corretta
	public boolean isCorretto() {
		return stato == CORRETTO;
	} // isCorretto

	// definisce se uno stato indica che la presntazione
	// è errata
	public boolean isErrato() {
		return stato == ERRATO;
	} // isErrato

	// definisce se uno stato indica che la presntazione
	// è approvata
	public boolean isApprovato() {
		return stato == APPROVATO;
	} // isApprovato

	// definisce se uno stato indica che la presntazione
	// è inviata
	public boolean isInviato() {
		return stato == INVIATO;
	} // isInviato

	/**
	 * Each of these four setters saves at once through setStato and update().
	 */
	public void setCorretto() {
		setStato(CORRETTO);
	} // setCorretto

	public void setErrato() {
		setStato(ERRATO);
	} // setErrato

	public void setApprovato() {
		setStato(APPROVATO);
	} // setApprovato

	public void setInviato() {
		setStato(INVIATO);
	} // setInviato

	public String toString() {
		// Formats as "numRif / anno / delegato", e.g. "3 / 2010 / null" when there is no delegato.
		return "" + numRif + " / " + annoPresentazione + " / " + (pivaDelegato == null ? null : pivaDelegato.trim());
	} // toString

	// associa alla presentazione un identificativo che
	// può essere utilizzato da un DAO per accedere al
	// db ed effettuare la selezione / modifica...
	public void setDBID(int id) {
		this.dbid = id;
	} //setDBID

	// restiruisce l'identificativo che può essere utilizzato da
	// un DAO per accedere al db ed effettuare la selezione / modifica...
	public int getDBID() {
		return this.dbid;
	} //getDBID

	// costruisce un nuovo frontespizio
	public Frontespizio(AnagraficaObbligato obbl, int numRif, String pivaDel, int annoPresentazione, TipoOperazione tipoOp, Periodicita per, String fpiva, String fp) {
		// dati dell'obbligato
		this.obbligato = obbl;
		this.numRif = numRif;
		this.pivaDelegato = pivaDel;

		// frontespizio
		this.annoPresentazione = annoPresentazione;
		this.tipoOperazione = tipoOp;
		this.periodicita = per;
		this.flagPeriodicita = fp;
		this.flagPIVA = fpiva;

		// NOTA: Sarebbe logico collegarci una struttura
		//       che tenga traccia del dettaglio del totale

		totaleDettagliS1 = 0l;
		// Totals start at zero, and each ammontare is a BigDecimal with scale 0.
		ammontareS1 = new BigDecimal("0");

		// NOTA: Sarebbe logico collegarci una struttura
		//       che tenga traccia del dettaglio del totale
		totaleDettagliS2 = 0l;
		ammontareS2 = new BigDecimal("0");

		totaleDettagliS3 = 0l;
		ammontareS3 = new BigDecimal("0");

		totaleDettagliS4 = 0l;
		ammontareS4 = new BigDecimal("0");

		// A new frontespizio starts CORRETTO with zero totals. per and tipoOp must not be null,
		// since getTipo() is read on both. fnf is set only for monthly periodicity and stays 0
		// (CORRETTO) otherwise. Only a tipo exactly equal to "Acquisti/Servizi ricevuti" reads
		// getCheckArrivi; every other tipo reads getCheckSpedizioni.
		stato = CORRETTO;

		// il campo fnf è gestito solo per le presentazioni mensili
		if (per.getTipo().equals(Periodicita.MENSILE)) {
			// determina lo stato del campo "Presentato da terzi"
			if (tipoOp.getTipo().equals(TipoOperazione.ACQUISTO)) {
				// siamo nel caso di acquisti/servizi ricevuti
				fnf = obbl.getCheckArrivi() ? ERRATO : CORRETTO;
			} else {
				// siamo nel caso di vendite/servizi resi
				fnf = obbl.getCheckSpedizioni() ? ERRATO : CORRETTO;
			}
		}

	} // Frontespizio


	// imposta il numero della presentazione
	public void setNumRif(int n) {
		this.numRif = n;
	} // setNumRif


	// restituisce il numero della presentazioner
	public int getNumRif() {
		return this.numRif;
	} // getNumRif


	// restituisce la partita iva del mittente
	public String getPIva() {
		// Needs an obbligato; with a null one this throws NullPointerException.
		return obbligato.getPIva();
	} // getPIva


	// restituisce l'anagrafica associata all'obbligato
	public AnagraficaObbligato getAnagraficaObbligato() {
		return this.obbligato;
	} // getAnagraficaObbligato


	// restituisce la partita iva del delegato
	public String getPIvaDelegato() {
		// The value is stored untrimmed; only reads trim it.
		return pivaDelegato == null ? null : pivaDelegato.trim();
	} // getPIvaDelegato


	// imposta la partita iva del delegato
	public void setPIvaDelegato(String piva) {
		this.pivaDelegato = piva;
	} // setPIvaDelegato


	// definisce se un frontespizio è associato
	// ad un delegato o meno
	public boolean hasDelegato() {
		// A null, empty or whitespace-only partita IVA all count as no delegato.
		return pivaDelegato != null && !pivaDelegato.trim().equals("");
	} // hasDelegato


	public TipoOperazione getTipoOperazione() {
		return tipoOperazione;
	} // getTipoOperazione


	// imposta il tipo di operazione
	public void setTipoOperazione(TipoOperazione o) {
		tipoOperazione = o;
	} // setTipoOperazione


	// restituisce il numero di dettagli presenti
	// nella sezione 1
	public long getTotDettagliS1() {
		return totaleDettagliS1;
	} // getTotDettaglioS1


	// imposta il numero di dettagli presenti
	// nella sezione 1
	public void setTotDettaglioS1(long totDettaglioS1) {
		// The totals and amounts setters change only this object. Nothing reaches the db until
		// update() is called.
		this.totaleDettagliS1 = totDettaglioS1;
	} // setTotDettaglioS1


	// restituisce l'ammontare della sezione 1
	public BigDecimal getAmmontareS1() {
		return ammontareS1;
	} // getAmmontareS1


	// imposta l'ammontare della sezione 1
	public void setAmmontareS1(BigDecimal ammontareS1) {
		this.ammontareS1 = ammontareS1;
	} // setAmmontareS1


	// restituisce il numero di dettagli presenti
	// nella sezione 2
	public long getTotDettagliS2() {
		return totaleDettagliS2;
	} // getTotDettaglioS2


	// imposta il numero di dettagli presenti
	// nella sezione 2
	public void setTotDettaglioS2(long totDettaglioS2) {
		this.totaleDettagliS2 = totDettaglioS2;
	} // setTotDettaglioS2


	// restituisce l'ammontare della sezione 2
	public BigDecimal getAmmontareS2() {
		return ammontareS2;
	} // getAmmontareS2


	// imposta l'ammontare della sezione 2
	public void setAmmontareS2(BigDecimal ammontareS2) {
		this.ammontareS2 = ammontareS2;
	}// setAmmontareS2



	// restituisce la periodicità
	public Periodicita getPeriodicita() {
		return periodicita;
	} // getPeriodicita


	// imposta la periodicità
	void setPeriodicita(Periodicita p) {
		// Package-private. p must not be null, because getTipo() is called on it below.
		this.periodicita = p;

		// corregge l'anno in caso di periodicità annuale
		if (periodicita.getTipo().equals(Periodicita.ANNUALE)) {
			if (periodicita.getValore() == 0) {
				periodicita = new Annuale(annoPresentazione);
			} else {
				annoPresentazione = periodicita.getValore();
			}
		}
	} // setPeriodicita


	// restituisce l'anno di riferimento per l'Elenco
	public int getAnnoPresentazione() {
		return this.annoPresentazione;
	} // getAnnoPresentazione


	// imposta l'anno di riferimento per l'Elenco
	public void setAnnoPresentazione(int aP) {
		// corregge la periodicità in caso di periodicità annuale
		if (periodicita.getTipo().equals(Periodicita.ANNUALE)) {
			// Keeps an annual periodicity's year equal to aP by putting a new Annuale in its
			// place. periodicita must not be null here. Nothing is saved to the db.
			periodicita = new Annuale(aP);
		}
		annoPresentazione = aP;
	} // setAnnoPresentazione


	/**
	 * Flag "9" makes both getPrimoModello and getVarCess true. A null flag makes both false.
	 */
	public boolean getPrimoModello() {
		// solo se flag PIVA = 7 oppure 9
		return "9".equals(flagPIVA) || "7".equals(flagPIVA);
	}

	public boolean getVarCess() {
		// solo se flag PIVA = 8 oppure 9
		return "9".equals(flagPIVA) || "8".equals(flagPIVA);
	}


	// imposta lo stato di errore sezione 1
	public void setErratoSezione1(boolean errata) {
		sezione1Errata = errata;
		aggiornaStatoErrori();
	} // setErratoSezione1


	// imposta lo stato di errore sezione 2
	public void setErratoSezione2(boolean errata) {
		sezione2Errata = errata;
		aggiornaStatoErrori();
	} // setErratoSezione2


	// imposta lo stato di errore sezione 3
	public void setErratoSezione3(boolean errata) {
		sezione3Errata = errata;
		aggiornaStatoErrori();
	} // setErratoSezione3


	// imposta lo stato di errore sezione 4
	public void setErratoSezione4(boolean errata) {
		sezione4Errata = errata;
		aggiornaStatoErrori();
	} // setErratoSezione4


	// Stato is recomputed from the four section flags. It is CORRETTO only when no section is
	// in error, otherwise ERRATO. This replaces any earlier APPROVATO or INVIATO, and the new
	// value is saved through update().
	private void aggiornaStatoErrori() {
		if (!sezione1Errata && !sezione2Errata && !sezione3Errata && !sezione4Errata) {
			stato = CORRETTO;
		} else {
			stato = ERRATO;
		}
		update();
	} // aggiornaStatoErrori


	// definisce il campo "Presentato da terzi"
	// quando un frontespizio è di tipo mensile
	public void setFNF(boolean ckb) {
		// fnf stores a checked box as ERRATO (1) and an unchecked one as CORRETTO (0). Unlike the
		// state setters, this is not saved through update().
		fnf = ckb ? ERRATO : CORRETTO;
	} // setFNF


	// restituisce lo stato del campo "Presentato da terzi"
	public int getFNF() {
		return fnf;
	} // getFNF


	// definisce lo stato
	private void setStato(int s) {
		stato = s;
		update();
	} // setStato


	// restituisce lo stato del frontespizio, utilizzato
	// ai fini della validazioner
	public int getStato() {
		return stato;
	} // getStato


	static Class frontespizioClass;

	// aggiorna le informazioni del frontespizio sul db
	public boolean update() {
		// Saves through DomainFacadeProxy's "updateFrontespizio", passing this object. The
		// Frontespizio Class is looked up once and then cached in frontespizioClass. The result is
		// cast to Boolean, so a null result throws NullPointerException and any other type throws
		// ClassCastException.
		return ((Boolean) DomainFacadeProxy.executeMethod("Frontespizio.update()",
				"updateFrontespizio",
				new Class[]{frontespizioClass == null ? (frontespizioClass = frontespizioClass("it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio")) : frontespizioClass},
				new Object[]{this})).booleanValue();
	} // update


	// Restituisce il totale dell'ammontare sezione 3
	public BigDecimal getAmmontareS3() {
		return ammontareS3;
	} // getAmmontareS3


	// Restituisce il totale dell'ammontare sezione 4
	public BigDecimal getAmmontareS4() {
		return ammontareS4;
	} // getAmmontareS4


	// Restituisce il numero di dettagli presenti nella sezione 3
	public long getTotDettagliS3() {
		return totaleDettagliS3;
	} // getTotDettagliS3


	// Restituisce il numero di dettagli presenti nella sezione 4
	public long getTotDettagliS4() {
		return totaleDettagliS4;
	} // getTotDettagliS4


	// Imposta il totale d'ammontare sezione 3
	public void setAmmontareS3(BigDecimal amm) {
		ammontareS3 = amm;
	} // setAmmontareS3


	// Imposta il totale d'ammontare sezione 4
	public void setAmmontareS4(BigDecimal amm) {
		ammontareS4 = amm;
	} // setAmmontareS4


	// Imposta il numero di dettagli presenti nella sezione 3
	public void setTotDettaglioS3(long nDettagli) {
		totaleDettagliS3 = nDettagli;
	} // setTotDettaglioS3


	// Imposta il numero di dettagli presenti nella sezione 4
	public void setTotDettaglioS4(long nDettagli) {
		totaleDettagliS4 = nDettagli;
	} // setTotDettaglioS4

	public String getFlagPIVA() {
		return flagPIVA;
	} // getFlagPIVA


	public void setFlagPIVA(String s) {
		flagPIVA = s;
	} // setFlagPIVA


	public String getFlagPeriodicita() {
		return flagPeriodicita;
	} // getFlagPeriodicita


	public void setFlagPeriodicita(String s) {
		flagPeriodicita = s;
	} // setFlagPeriodicita


	static Class frontespizioClass(String arg0) {
		try {
			return Class.forName(arg0);
		} catch (ClassNotFoundException ex) {
			// A missing class is rethrown as NoClassDefFoundError with the ClassNotFoundException
			// as its cause, so callers have no checked exception to handle.
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
		}
	} // frontespizioClass

} // Frontespizio
