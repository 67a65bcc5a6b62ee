/*
 * Holds one declaration detail as a map from property name to string value, and edits it through a
 * copy-on-edit session. apriInModifica copies the type, properties and error flag. While the
 * session is open, set and get work on the copy. chiudiModifica commits the copy and
 * annullaModifica discards it. The validity flag comes from the StatoErroreDettaglio after
 * observers have been notified with a check command in completo or completoControlloScambi. like
 * compares this detail against another detail used as a filter pattern.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CommandControlloLogico;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.CommandControlloLogicoScambi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.ObservableErr;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErrore;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.controlli.gestioneErrori.StatoErroreDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1AcqA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1AcqT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS1CesT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2AcqA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2AcqT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2CesA;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2CesM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS2CesT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS3AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS3AcqT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS3CesM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS3CesT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS4AcqM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS4AcqT;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS4CesM;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.dettagli.IDettaglioS4CesT;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class Dettaglio extends ObservableErr implements IDettaglioS1AcqA, IDettaglioS1AcqT, IDettaglioS1AcqM,
		IDettaglioS1CesA, IDettaglioS1CesT, IDettaglioS1CesM, IDettaglioS2AcqA, IDettaglioS2AcqT, IDettaglioS2AcqM,
		IDettaglioS2CesA, IDettaglioS2CesT, IDettaglioS2CesM, IDettaglioS3AcqT, IDettaglioS3AcqM, IDettaglioS3CesT,
		IDettaglioS3CesM, IDettaglioS4AcqT, IDettaglioS4AcqM, IDettaglioS4CesT, IDettaglioS4CesM, Serializable {
	/**
	 * Committed type, while copiaTipo is the working copy read by getTipo during an edit session.
	 */
	private TipoDettaglio tipo;
	private TipoDettaglio copiaTipo;
	private StatoErroreDettaglio statoErrore;

	/**
	 * Snapshot of the error flag taken by setOldStatoErrore, so hasCorrected can tell that an edit
	 * turned an erroneous detail into a valid one.
	 */
	private boolean oldErrato;
	private boolean errato;
	private boolean copiaErrato;

	/**
	 * Committed values, with String keys and String values; null values are kept as entries.
	 */
	private HashMap proprieta = new HashMap();
	private HashMap copiaProprieta = null;

	/**
	 * Controls every dual-state accessor: when true, reads and writes go to the copia fields.
	 */
	private boolean apertoInModifica = false;
	
	/**
	 * Used when this detail acts as a pattern in like(): confrontaCorretto enables the error-flag
	 * test and bCorretto selects which state matches.
	 */
	private boolean confrontaCorretto;
	private boolean bCorretto;
	
	private boolean tassoErrato = false;

	// Identificativo nel DB
	private int dbid;
	
	/* Progressivo numerico del dettaglio */
	private int progr;
	
	private String annopres;
	
	private String ivapartner;
	
	
	public boolean visualizzato = false;

	/**
	 * Without a type, tipo stays null until setTipo is called; getVect handles that case, but
	 * getTipo callers such as copia and like need a type.
	 */
	public Dettaglio(TipoDettaglio nt) {
		super();
		statoErrore = new StatoErroreDettaglio();
		setTipo(nt);
	}

	public Dettaglio() {
		super();
		statoErrore = new StatoErroreDettaglio();
	}

	/**
	 * Builds a display list: three type descriptors (or a single placeholder when untyped), then
	 * one "key: value" entry per property in HashMap order, which is not stable.
	 */
	public Vector getVect() {
		Vector v = new Vector();

		if (tipo != null) {
			v.add(tipo.getPeriodicita().toString());
			v.add(tipo.getTipoOperazione().toString());
			v.add(tipo.getSezione().toString());
		} else
			v.add("NullDettaglio");

		String key;
		String value;

		HashMap proprietaCorrenti;

		// Shows edited values while a session is open, so a display refreshed mid-edit reflects
		// uncommitted changes.
		if (apertoInModifica)
			proprietaCorrenti = copiaProprieta;
		else
			proprietaCorrenti = proprieta;

		for (Iterator i = proprietaCorrenti.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();

			v.add(key + ": " + value);
		}
		return v;
	}

	public String getProprieta(String key) {
		return (String) proprieta.get(key);
	}

	protected String getCopiaProprieta(String key) {
		return (String) copiaProprieta.get(key);
	}

	public void setTipo(TipoDettaglio t) {
		tipo = t;
	}

	/**
	 * Writes only during an edit session; outside one the call is silently ignored, so values must
	 * be set between apriInModifica and chiudiModifica.
	 */
	public void set(String key, String value) {
		if (apertoInModifica) {
			copiaProprieta.put(key, value);
		}
	}

	public String get(String key) {
		if (apertoInModifica) {
			return getCopiaProprieta(key);
		} else {
			return getProprieta(key);
		}
	}

	/**
	 * Call before an edit or check so that hasCorrected and wasWrong compare against this saved
	 * state.
	 */
	public void setOldStatoErrore() {
		oldErrato = isErrato();
	}

	public boolean hasCorrected() {
		return (!isErrato() && oldErrato);
	}

	public boolean wasWrong() {
		return oldErrato;
	}

	public boolean isInModifica() {
		return apertoInModifica;
	}

	public boolean isErrato() {
		if (apertoInModifica)
			return copiaErrato;
		else
			return errato;
	}

	/**
	 * Derives the flag from whether the error state holds any entries, storing it in the copy or
	 * the committed flag depending on the session.
	 */
	public void setErrato() {
		if (apertoInModifica)
			copiaErrato = !statoErrore.isEmpty();
		else
			errato = !statoErrore.isEmpty();
	}

	public void loadErrato(boolean stato) {
		if (apertoInModifica)
			copiaErrato = stato;
		else
			errato = stato;
	}

	// Duplica anche la periodicita !!
	private TipoDettaglio duplicaTipoDettaglio() {
		// Builds a new Periodicita so that changing the copy's periodicity cannot alter the
		// committed type; the operation type and section objects are shared. Returns null when
		// there is no type.
		TipoDettaglio nt = null;
		if (tipo != null) {
			Periodicita p = tipo.getPeriodicita();

			Periodicita nP = Periodicita.create(p.getTipo(), p.getValore());

			nt = new TipoDettaglio(nP, tipo.getTipoOperazione(), tipo.getSezione());
		}
		return nt;
	}

	private HashMap duplicaProprieta() {
		String key, value;
		HashMap m = new HashMap();
		String newValue;

		for (Iterator i = proprieta.entrySet().iterator(); i.hasNext();) {
			Map.Entry entry = (Map.Entry) i.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();

			// Null values are preserved as null entries, so keys that exist in the committed map
			// also exist in the copy.
			if (value != null)
				newValue = String.copyValueOf(value.toCharArray());
			else
				newValue = null;

			m.put(key, newValue);
		}
		return m;
	}

	/**
	 * Errors are cleared at the start so that a later check reports only problems in the edited
	 * values.
	 */
	public void apriInModifica() {
		apertoInModifica = true;
		copiaProprieta = duplicaProprieta();
		copiaErrato = errato;
		copiaTipo = duplicaTipoDettaglio();
		// Rimuovo errori precedenti
		statoErrore.removeAll();
	}

	/**
	 * Commits only if a session is open; otherwise it just clears the copies. The error state is
	 * not touched, so errors found during the edit stay available.
	 */
	public void chiudiModifica() {
		if (apertoInModifica) {
			tipo = copiaTipo;
			proprieta = copiaProprieta;
			errato = copiaErrato;
		}
		copiaTipo = null;
		copiaProprieta = null;
		apertoInModifica = false;
	}

	/**
	 * Discards the copies and clears errors, leaving tipo, proprieta and errato exactly as before
	 * apriInModifica.
	 */
	public void annullaModifica() {
		apertoInModifica = false;
		statoErrore.removeAll();

		copiaTipo = null;
		copiaProprieta = null;
	}

	// Ritorna la differenza fra il nuovo ammontare e il vecchio... (se e' in
	// modifica)
	// Considera anche se ha cambiato il segno
	public BigDecimal getDeltaAmmontare() {
		// Signed change of the amount between committed and edited values. Example: committed
		// "10,50" with sign "-" gives -10.50, edited "4" with no sign gives 4, and the result is 4
		// - (-10.50) = 14.50.
		BigDecimal newAmm;
		BigDecimal oldAmm;

		String amm;
		String sSegno;

		if (apertoInModifica) {
			// Prima dell'editazione
			amm = (String) proprieta.get(AMMONTARE);
			// defaulta a 0
			oldAmm = new BigDecimal("0");
			// Null, empty or a lone comma count as zero. Any other text must parse as a number
			// once the comma becomes a dot, or BigDecimal throws NumberFormatException.
			if ((amm != null) && !(amm.equals("")) && (!amm.equals(","))) {
				oldAmm = new BigDecimal(amm.replace(',', '.'));
			}
			sSegno = (String) proprieta.get(SEGNO);
			if ((sSegno != null) && (!sSegno.equals(""))) {
				if (sSegno.equals("-")) {
					oldAmm = oldAmm.negate();
				}
			}

			// Dopo l'editazione
			amm = (String) copiaProprieta.get(AMMONTARE);
			// defaulta a 0
			newAmm = new BigDecimal("0");
			if ((amm != null) && (!amm.equals("")) && (!amm.equals(","))) {
				newAmm = new BigDecimal(amm.replace(',', '.'));
			}
			sSegno = (String) copiaProprieta.get(SEGNO);
			if ((sSegno != null) && (!sSegno.equals(""))) {
				if (sSegno.equals("-")) {
					newAmm = newAmm.negate();
				}
			}

			return newAmm.subtract(oldAmm);

		} else {
			// Outside an edit session there is no pending change, so the delta is zero.
			return (new BigDecimal("0"));
		}

	}

	public int getProgr() {
		return progr;
	}
	public void setProgr(int progr) {
		this.progr = progr;
	}

	
	
	/**
	 * Joins fourteen fields into one key, upper-cased, with null read as empty and no separator
	 * between fields, so two details with the same values in these fields produce the same string.
	 */
	public String getStringaAggregazione() {
		String s = "";
		
		s = s + leggi(getIva());// 0
		s = s + leggi(getTransazione());// 1
		s = s + leggi(getNomenclatura());// 2
		s = s + leggi(getSegno());// 3
		s = s + leggi(getCondizioniConsegna());// 4
		s = s + leggi(getModoTrasporto());// 5
		s = s + leggi(getPaeseProvenienza());// 6
		s = s + leggi(getPaeseOrigine());// 7
		s = s + leggi(getPaeseDestinazione());// 8
		s = s + leggi(getProvinciaProvenienza());// 9
		s = s + leggi(getProvinciaDestinazione());// 10
		// Uses getTipo(), so during an edit the key reflects the edited periodicity.
		s = s + leggi(getTipo().getPeriodicita().getTipo());// 11
		s = s + leggi(Integer.toString(getTipo().getPeriodicita().getValore()));// 12
		s = s + leggi(getAnnoPresentazione());// 13
		
		return s;
	}

	private String leggi(String s) {
		if (s == null)
			return "";
		else
			return s.toUpperCase();
	}

	/**
	 * Returns the working copy during an edit; the copy may be null if the session began while
	 * tipo was null.
	 */
	public TipoDettaglio getTipo() {
		if (apertoInModifica)
			return copiaTipo;
		else
			return tipo;
	}

	public StatoErrore getStatoErrore() {
		return statoErrore;
	}
	
	public void resetStatoErrore() {
		statoErrore = new StatoErroreDettaglio();
	}

	/**
	 * Observers receive a CommandControlloLogico first; the flag is then set from the error state
	 * as it stands after they ran, so the two steps must stay in this order.
	 */
	public void completo() {
		setChanged();
		/* no params */
		notifyObservers(new CommandControlloLogico());

		setErrato();
	}
	/**
	 * Same sequence as completo, but passes the annual/periodic choice to the exchange-check
	 * command.
	 */
	public void completoControlloScambi(boolean isAnnuale) {
		setChanged();
		notifyObservers(new CommandControlloLogicoScambi(isAnnuale));
		setErrato();
	}

	// Metodi per l'accesso alle proprietà
	public String getNote() {
		return get(NOTE);
	}

	public void setNote(String v) {
		// Unlike the other setters, this one writes copiaProprieta directly, with the same rule
		// that outside a session nothing is stored.
		if (apertoInModifica)
			copiaProprieta.put(NOTE, v.trim());
	}

	public String getAnnoPresentazione() {
		return get(ANNOPRESENTAZIONE);
	}

	public void setAnnoPresentazione(String v) {
		set(ANNOPRESENTAZIONE, v);
	}

	public String getAmmontare() {
		return get(AMMONTARE);
	}

	public void setAmmontare(String v) {
		set(AMMONTARE, v.trim());
	}

	public String getPaeseProvenienza() {
		return get(PAESE_PROVENIENZA);
	}

	public void setPaeseProvenienza(String v) {
		set(PAESE_PROVENIENZA, v.trim());
	}

	public String getCondizioniConsegna() {
		return get(CONDIZIONI_CONSEGNA);
	}

	public void setCondizioniConsegna(String v) {
		set(CONDIZIONI_CONSEGNA, v.trim());
	}

	public String getPaeseOrigine() {
		return get(PAESE_ORIGINE);
	}

	public void setPaeseOrigine(String v) {
		set(PAESE_ORIGINE, v.trim());
	}

	public String getModoTrasporto() {
		return get(MODO_TRASPORTO);
	}

	public void setModoTrasporto(String v) {
		set(MODO_TRASPORTO, v.trim());
	}

	public String getUnitaSupplementare() {
		return get(UNITA_SUPPLEMENTARE);
	}

	public void setUnitaSupplementare(String v) {
		set(UNITA_SUPPLEMENTARE, v.trim());
	}

	public String getValoreStatistico() {
		return get(VALORE_STATISTICO);
	}

	public void setValoreStatistico(String v) {
		set(VALORE_STATISTICO, v.trim());
	}

	public String getInValuta() {
		return get(IN_VALUTA);
	}

	public void setInValuta(String v) {
		set(IN_VALUTA, v.trim());
	}

	public String getTransazione() {
		return get(TRANSAZIONE);
	}

	public void setTransazione(String v) {
		set(TRANSAZIONE, v.trim());
	}

	public String getProvinciaDestinazione() {
		return get(PROVINCIA_DESTINAZIONE);
	}

	public void setProvinciaDestinazione(String v) {
		set(PROVINCIA_DESTINAZIONE, v.trim());
	}

	public String getIva() {
		return get(IVA);
	}

	public void setIva(String v) {
		set(IVA, v.trim());
	}

	/**
	 * First two characters of the VAT code, e.g. "IT" from "IT0123"; null when the code is missing
	 * or shorter than two characters.
	 */
	public String getStatoIva() {
		String iva = null;
		String s = get(IVA);

		if (s != null) {
			if (s.length() >= 2)
				iva = s.substring(0, 2);
		}

		return iva;
	}

	/**
	 * Remainder after the first two characters, e.g. "0123" from "IT0123"; a two-character code
	 * gives "" and a shorter one gives null.
	 */
	public String getNumericIva() {
		String iva = null;
		String s = get(IVA);

		if (s != null) {
			if (s.length() >= 2)
				iva = s.substring(2, s.length());
		}

		return iva;
	}

	public String getNomenclatura() {
		return get(NOMENCLATURA);
	}

	public void setNomenclatura(String v) {
		set(NOMENCLATURA, v.trim());
	}

	public String getMassaNetta() {
		return get(MASSA_NETTA);
	}

	public void setMassaNetta(String v) {
		set(MASSA_NETTA, v.trim());
	}

	public String getProvinciaProvenienza() {
		return get(PROVINCIA_PROVENIENZA);
	}

	public void setProvinciaProvenienza(String v) {
		set(PROVINCIA_PROVENIENZA, v.trim());
	}

	public String getSegno() {
		return get(SEGNO);
	}

	public void setSegno(String v) {
		set(SEGNO, v.trim());
	}

	public String getPaeseDestinazione() {
		return get(PAESE_DESTINAZIONE);
	}

	public void setPaeseDestinazione(String v) {
		set(PAESE_DESTINAZIONE, v.trim());
	}

	public void copia(Dettaglio d) {
		// Copies the properties listed by this detail's own type, reading d's current view;
		// because set is used, this takes effect only while this detail is in an edit session.
		String[] prop = getTipo().getProprieta();
		// Copia
		for (int i = 0; i < prop.length; i++) {
			set(prop[i], d.get(prop[i]));
		}
		setAnnoPresentazione(d.getAnnoPresentazione());
	}

	public void setDBID(int id) {
		dbid = id;
	}

	public int getDBID() {
		return dbid;
	}

	/**
	 * Loads stored properties from entries keyed "dbid_k", with k starting at 1, each holding
	 * "key%value". Example: with dbid 7, keys "7_1" and "7_2" are read and the loop stops at the
	 * first missing k. A gap therefore hides later entries.
	 */
	public void leggiProprieta(HashMap m) {
		// Opens and then closes its own session so the loaded values are committed; opening it
		// also clears the current error state.
		apriInModifica();

		int indice;
		String stringa;
		int k = 1;

		// la proprieta' e' stata salvata come id_k=Key%Value
		String chiave = Integer.toString(dbid);
		chiave = chiave + "_";

		stringa = (String) m.get(chiave + Integer.toString(k));

		while (stringa != null) {
			// Splits at the first '%', so the value may itself contain '%'. Each stored string
			// must contain one, otherwise substring throws.
			indice = stringa.indexOf("%");

			set(stringa.substring(0, indice), stringa.substring(indice + 1));

			k++;
			stringa = (String) m.get(chiave + Integer.toString(k));
		}

		chiudiModifica();
	}

	/**
	 * Treats d as a search pattern: each text field matches when d's trimmed value is empty or is
	 * a case-insensitive prefix of this detail's trimmed value. A null pattern matches everything.
	 * d's fields must be non-null because they are trimmed without checks.
	 */
	public boolean like(Dettaglio d) {
		boolean b = true;
		
		
		
		// Example: pattern VAT "it" matches "IT0123", pattern "" matches any VAT, and pattern "FR"
		// fails. The goods code is not compared for section 2 details.
		if (d != null) {
			// verifica le varie ampiezze dei campi
			if ((d.getIva().trim().length() == 0)
					|| ((d.getIva().trim().length() != 0) && ((getIva() != null) && (getIva().trim().length() >= d
							.getIva().trim().length()) && ((getIva().trim()).substring(0, d.getIva().trim().length()))
							.equalsIgnoreCase(d.getIva().trim())))) {
				// IVA OK
				// ora controlla la nomenclatura
				if ((d.getNomenclatura().trim().length() == 0)
						|| ((d.getNomenclatura().trim().length() != 0) && ((getNomenclatura() != null) && (getNomenclatura()
								.trim().length() >= d.getNomenclatura().trim().length()) && ((getNomenclatura().trim())
								.substring(0, d.getNomenclatura().trim().length())).equalsIgnoreCase(d
								.getNomenclatura().trim())))) {
					// Nomenclatura OK
					// ora controlla il codice MERCE
					if ((getTipo().getSezione() instanceof Sezione2)
							|| (d.getCodiceMerce().trim().length() == 0)
							|| ((d.getCodiceMerce().trim().length() != 0) && ((getCodiceMerce() != null) && (getCodiceMerce()
									.trim().length() >= d.getCodiceMerce().trim().length()) && ((getCodiceMerce()
									.trim()).substring(0, d.getCodiceMerce().trim().length()))
									.equalsIgnoreCase(d.getCodiceMerce().trim())))) {
						// Codice OK
						// verifica i flag booleani

						// non controlla se stato errore = falso e flag dettaglio
						// errato == true
						// o se stato errore = vero e flag dettaglio errato == vero
						if ( (!d.getConfrontaCorretto())
								|| (d.getConfrontaCorretto() && (isErrato() != d.getCorretto()))) {
							// The flag test above keeps this detail only when its error state
							// differs from d.getCorretto(), so corretto=true selects valid
							// details. Section 2 also compares the presentation year as a prefix,
							// and periodicity unless the pattern's value is 0.
							if (getTipo().getSezione() instanceof Sezione2) {
								// controlla l'anno di presentazione
								if ((d.getAnnoPresentazione().trim().length() == 0)
										|| ((d.getAnnoPresentazione().length() != 0) && (getAnnoPresentazione() != null)
												&& (getAnnoPresentazione().length() >= d.getAnnoPresentazione().length()) && ((getAnnoPresentazione())
												.substring(0, d.getAnnoPresentazione().length()))
												.equalsIgnoreCase(d.getAnnoPresentazione()))) {
									// anno presentazione OK
									// controlla la periodicita
									if ((d.getTipo().getPeriodicita().getValore() == 0)
											|| ((getTipo() != null) && (d.getTipo().getPeriodicita().toString())
													.equalsIgnoreCase(getTipo().getPeriodicita().toString()))) {
										// periodicita OK
									} else {
										// periodicita non like
										b = false;
									}
								} else {
									// anno presentazione non like
									b = false;
								}
							}
						} else {
							// flag errato
							b = false;
						}
					} else {
						// Codice NON like
						b = false;
					}
				} else {
					// Nomenclatura non like
					b = false;
				}
			} else {
				// Iva non like
				b = false;
			}
		}
		return b;
	}
	
	/**
	 * Pattern-side switches read by like(); they do not affect this detail's own validity.
	 */
	public void setConfrontaCorretto(boolean b) {
		confrontaCorretto = b;
	}
	public boolean getConfrontaCorretto() {
		return confrontaCorretto;
	}
	
	public void setCorretto(boolean b) {
		bCorretto = b;
	}
	public boolean getCorretto() {
		return bCorretto;
	}

	public String getCodiceMerce() {
		return get(CODICE_MERCE);
	}
	public void setCodiceMerce(String v) {
		set(CODICE_MERCE, v);
	}
	
	public boolean isTassoErrato() {
		return tassoErrato;
	}
	public void setTassoErrato(boolean tassoErrato) {
		this.tassoErrato = tassoErrato;
	}

	@Override
	public String getNumeroFattura() {
		return get(NUMERO_FATTURA);
	}
	@Override
	public void setNumeroFattura(String v) {
		set(NUMERO_FATTURA, v.trim());
	}
	@Override
	public String getDataFattura() {
		return get(DATA_FATTURA);
	}
	@Override
	public void setDataFattura(String v) {
		set(DATA_FATTURA, v);
	}
	@Override
	public String getCodiceServizio() {
		return get(CODICE_SERVIZIO);
	}
	@Override
	public void setCodiceServizio(String v) {
		set(CODICE_SERVIZIO, v.trim());
	}
	@Override
	public String getModalitaErogazione() {
		return get(MODALITA_EROGAZIONE);
	}
	@Override
	public void setModalitaErogazione(String v) {
		set(MODALITA_EROGAZIONE, v.trim());
	}
	@Override
	public String getModalitaIncasso() {
		return get(MODALITA_INCASSO);
	}
	@Override
	public void setModalitaIncasso(String v) {
		set(MODALITA_INCASSO, v.trim());
	}
	@Override
	public String getPaesePagamento() {
		return get(PAESE_PAGAMENTO);
	}
	@Override
	public void setPaesePagamento(String v) {
		set(PAESE_PAGAMENTO, v.trim());
	}

	@Override
	public String getSezDoganalePresentazione() {
		return get(SEZIONE_DOGANALE_PRESENTAZIONE);
	}
	@Override
	public void setSezDoganalePresentazione(String v) {
		set(SEZIONE_DOGANALE_PRESENTAZIONE, v.trim());
	}
	@Override
	public String getProgPresentazione() {
		return get(PROGRESSIVO_PRESENTAZIONE);
	}
	@Override
	public void setProgPresentazione(String v) {
		set(PROGRESSIVO_PRESENTAZIONE, v.trim());
	}
	@Override
	public String getNumeroDettaglioPresentazione() {
		return get(NUMERO_DETTAGLIO_PRESENTAZIONE);
	}
	@Override
	public void setNumeroDettaglioPresentazione(String v) {
		set(NUMERO_DETTAGLIO_PRESENTAZIONE, v.trim());
	}
}
