/*
 * Carries one detail row as a flat, serializable bean: an int id, two nullable Boolean section
 * flags, an errato flag, an int periodicity value and the rest as strings. A reader fills it
 * through the setters, and the section is then decided from the flags. isSezione2 and isSezione4
 * derive their answer and tolerate null, while getIsSezione1 and isSezione3 hand back the raw
 * Boolean. No setter checks or converts its value, so amounts, dates and codes stay exactly as the
 * text given.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;

/*
    riga di dettaglio letta dal db e passata al client, che ne ricava il Dettaglio
    della sezione giusta (ProxyPresentazione)
*/
// Le righe della tabella dettaglio hanno il flag sezione1 (true sezione 1, false sezione 2),
// quelle della tabella dettaglioserv il flag sezione3 (true sezione 3, false sezione 4):
// l'altro flag resta null.
public class BeanProxyDettaglio implements Serializable {
	// identificativo nel db
	private int id;
	/**
	 * Boxed so null can mean the row has no such flag; of the four section tests only isSezione2
	 * and isSezione4 guard against that null.
	 */
	private Boolean isSezione1;
	private Boolean sezione3;
	/**
	 * Primitive, so a bean never given setErrato reports false.
	 */
	private boolean errato;
	// periodicita' del dettaglio (sezione 2)
	private String periodicita;
	/**
	 * Stays 0 when no setter runs, unlike the string fields, which stay null.
	 */
	private int valorePeriodicita;
	private String annopres;
	private String ivapartner;
	/**
	 * Amounts, mass and statistical value are kept as text; no parsing, rounding or formatting is
	 * done in this bean.
	 */
	private String ammEuro;
	private String ammValuta;
	private String codMag;
	private String condizioni;
	private String massa;
	private String modoTrasp;
	private String naturaTrans;
	private String nomenclatura;
	private String note;
	private String paeseDest;
	private String paeseOri;
	private String paeseProv;
	private String provDest;
	private String provProv;
	private String segno;
	private String unita;
	private String valoreStatistico;
	private String sezDogPresentazione;
	private String progPresentazione;
	private String numeroDettaglioPresentazione;
	private String numeroFattura;
	private String dataFattura;
	private String codiceServizio;
	private String modalitaErogazione;
	private String modalitaIncasso;
	private String paesePagamento;

	/**
	 * Starts with both section flags null, so isSezione2 and isSezione4 both return false and
	 * getIsSezione1 and isSezione3 return null until the setters run.
	 */
	public BeanProxyDettaglio() {
		super();
	} // BeanProxyDettaglio

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Returns the Boolean itself, null included; unboxing a null in a condition throws
	 * NullPointerException, so callers check for null first.
	 */
	public Boolean getIsSezione1() {
		return isSezione1;
	}

	public void setIsSezione1(Boolean isSezione1) {
		this.isSezione1 = isSezione1;
	}

	/**
	 * Despite the is prefix this returns a Boolean, not a boolean: for a row with the flag unset
	 * it is null, and using it directly in an if throws NullPointerException.
	 */
	public Boolean isSezione3() {
		return sezione3;
	}

	public void setSezione3(Boolean sezione3) {
		this.sezione3 = sezione3;
	}

	// riga della tabella dettaglio con il flag sezione1 falso
	public boolean isSezione2() {
		return isSezione1 != null && !isSezione1.booleanValue();
	}

	// riga della tabella dettaglioserv con il flag sezione3 falso
	public boolean isSezione4() {
		return sezione3 != null && !sezione3.booleanValue();
	}

	public boolean getErrato() {
		return errato;
	}

	public void setErrato(boolean errato) {
		this.errato = errato;
	}

	public String getPeriodicita() {
		return periodicita;
	}

	public void setPeriodicita(String periodicita) {
		this.periodicita = periodicita;
	}

	public int getValorePeriodicita() {
		return valorePeriodicita;
	}

	public void setValorePeriodicita(int valorePeriodicita) {
		this.valorePeriodicita = valorePeriodicita;
	}

	public String getAnnopres() {
		return annopres;
	}

	public void setAnnopres(String annopres) {
		this.annopres = annopres;
	}

	public String getIvapartner() {
		return ivapartner;
	}

	public void setIvapartner(String ivapartner) {
		this.ivapartner = ivapartner;
	}

	public String getAmmEuro() {
		return ammEuro;
	}

	public void setAmmEuro(String ammEuro) {
		this.ammEuro = ammEuro;
	}

	public String getAmmValuta() {
		return ammValuta;
	}

	public void setAmmValuta(String ammValuta) {
		this.ammValuta = ammValuta;
	}

	public String getCodMag() {
		return codMag;
	}

	public void setCodMag(String codMag) {
		this.codMag = codMag;
	}

	public String getCondizioni() {
		return condizioni;
	}

	public void setCondizioni(String condizioni) {
		this.condizioni = condizioni;
	}

	public String getMassa() {
		return massa;
	}

	public void setMassa(String massa) {
		this.massa = massa;
	}

	public String getModoTrasp() {
		return modoTrasp;
	}

	public void setModoTrasp(String modoTrasp) {
		this.modoTrasp = modoTrasp;
	}

	public String getNaturaTrans() {
		return naturaTrans;
	}

	public void setNaturaTrans(String naturaTrans) {
		this.naturaTrans = naturaTrans;
	}

	public String getNomenclatura() {
		return nomenclatura;
	}

	public void setNomenclatura(String nomenclatura) {
		this.nomenclatura = nomenclatura;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPaeseDest() {
		return paeseDest;
	}

	public void setPaeseDest(String paeseDest) {
		this.paeseDest = paeseDest;
	}

	public String getPaeseOri() {
		return paeseOri;
	}

	public void setPaeseOri(String paeseOri) {
		this.paeseOri = paeseOri;
	}

	public String getPaeseProv() {
		return paeseProv;
	}

	public void setPaeseProv(String paeseProv) {
		this.paeseProv = paeseProv;
	}

	public String getProvDest() {
		return provDest;
	}

	public void setProvDest(String provDest) {
		this.provDest = provDest;
	}

	public String getProvProv() {
		return provProv;
	}

	public void setProvProv(String provProv) {
		this.provProv = provProv;
	}

	public String getSegno() {
		return segno;
	}

	public void setSegno(String segno) {
		this.segno = segno;
	}

	public String getUnita() {
		return unita;
	}

	public void setUnita(String unita) {
		this.unita = unita;
	}

	public String getValoreStatistico() {
		return valoreStatistico;
	}

	public void setValoreStatistico(String valoreStatistico) {
		this.valoreStatistico = valoreStatistico;
	}

	public String getSezDogPresentazione() {
		return sezDogPresentazione;
	}

	public void setSezDogPresentazione(String sezDogPresentazione) {
		this.sezDogPresentazione = sezDogPresentazione;
	}

	public String getProgPresentazione() {
		return progPresentazione;
	}

	public void setProgPresentazione(String progPresentazione) {
		this.progPresentazione = progPresentazione;
	}

	public String getNumeroDettaglioPresentazione() {
		return numeroDettaglioPresentazione;
	}

	public void setNumeroDettaglioPresentazione(String numeroDettaglioPresentazione) {
		this.numeroDettaglioPresentazione = numeroDettaglioPresentazione;
	}

	public String getNumeroFattura() {
		return numeroFattura;
	}

	public void setNumeroFattura(String numeroFattura) {
		this.numeroFattura = numeroFattura;
	}

	public String getDataFattura() {
		return dataFattura;
	}

	public void setDataFattura(String dataFattura) {
		this.dataFattura = dataFattura;
	}

	public String getCodiceServizio() {
		return codiceServizio;
	}

	public void setCodiceServizio(String codiceServizio) {
		this.codiceServizio = codiceServizio;
	}

	public String getModalitaErogazione() {
		return modalitaErogazione;
	}

	public void setModalitaErogazione(String modalitaErogazione) {
		this.modalitaErogazione = modalitaErogazione;
	}

	public String getModalitaIncasso() {
		return modalitaIncasso;
	}

	public void setModalitaIncasso(String modalitaIncasso) {
		this.modalitaIncasso = modalitaIncasso;
	}

	/**
	 * Like every string field, stored and returned unchanged, null included.
	 */
	public String getPaesePagamento() {
		return paesePagamento;
	}

	public void setPaesePagamento(String paesePagamento) {
		this.paesePagamento = paesePagamento;
	}

} // BeanProxyDettaglio
