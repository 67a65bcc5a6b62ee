/*
 * Holds one presentation row: header fields, item counts and amounts for four sections, a status
 * code, and three lists of detail records. Every field has a plain getter and setter, and copia
 * fills one instance from another by reading through the getters. Because the class is
 * Serializable and declares no serialVersionUID, Java computes the stream identifier from the
 * class structure. Adding, removing or retyping fields or members therefore changes that
 * identifier, and previously written objects stop deserializing. The three lists are held by
 * reference, so a copy and its source see each other's changes to list contents.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Vector;

/**
 * Una riga della tabella presentazione (un elenco) con i suoi dettagli, come la scrivevano
 * gli archivi di backup e di storicizzazione delle versioni precedenti: i totali delle sezioni
 * 3 e 4 hanno qui i nomi S3/S4. Le liste portano i dettagli (RecTabDettaglio o
 * RecTabDettaglioProp), i dettagli aggregati e gli aggregati (RecTabAggregato).
 */
public class BnPresentazione implements Serializable
{
	/**
	 * Int fields default to 0 and String fields to null until set; no field is validated, so any
	 * value, including negatives, is stored as given.
	 */
	private int id;
	private int numrif;
	private String obbligato;
	private String delegato;
	private int anno;
	private String tipoperiodicita;
	private int valoreperiodicita;
	private String tipooperazione;
	private int totdettaglisez1;
	/**
	 * Amounts are BigDecimal and stay null until a setter is called; copia carries null across
	 * unchanged, so readers must handle a missing amount.
	 */
	private BigDecimal ammontaresez1;
	private int totdettaglisez2;
	private BigDecimal ammontaresez2;
	private int totaleDettagliS3;
	private BigDecimal ammontareS3;
	private int totaleDettagliS4;
	private BigDecimal ammontareS4;
	private String flagPeriodicita;
	private String flagPIVA;
	private int stato;

	/**
	 * Raw Vectors with no element-type check; each may be null if never set, and its getter then
	 * returns null.
	 */
	private Vector listaDettagli;
	private Vector listaDettagliAggreg;
	private Vector listaAggregati;

	/**
	 * BnPresentazioneNew's constructors call this implicitly, so all fields start at their
	 * defaults before copia or any setter runs.
	 */
	public BnPresentazione()
	{
	}

	/**
	 * Copia tutti i dati di un'altra presentazione; le liste sono condivise, non copiate.
	 */
	protected void copia(BnPresentazione p)
	{
		// Reading through getters means a subclass override of a getter decides what is copied; a
		// null argument fails here with a NullPointerException before any field changes.
		id = p.getId();
		numrif = p.getNumrif();
		obbligato = p.getObbligato();
		delegato = p.getDelegato();
		anno = p.getAnno();
		tipoperiodicita = p.getTipoperiodicita();
		valoreperiodicita = p.getValoreperiodicita();
		tipooperazione = p.getTipooperazione();
		totdettaglisez1 = p.getTotdettaglisez1();
		ammontaresez1 = p.getAmmontaresez1();
		totdettaglisez2 = p.getTotdettaglisez2();
		ammontaresez2 = p.getAmmontaresez2();
		totaleDettagliS3 = p.getTotaleDettagliS3();
		ammontareS3 = p.getAmmontareS3();
		totaleDettagliS4 = p.getTotaleDettagliS4();
		ammontareS4 = p.getAmmontareS4();
		flagPeriodicita = p.getFlagPeriodicita();
		flagPIVA = p.getFlagPIVA();
		stato = p.getStato();
		// After this, adding or removing an element through either object's list changes both;
		// give this object fresh Vectors afterward if they must stay independent.
		listaDettagli = p.getListaDettagli();
		listaDettagliAggreg = p.getListaDettagliAggreg();
		listaAggregati = p.getListaAggregati();
	}

	public int getId()
	{
		return id;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public int getNumrif()
	{
		return numrif;
	}

	public void setNumrif(int numrif)
	{
		this.numrif = numrif;
	}

	public String getObbligato()
	{
		return obbligato;
	}

	public void setObbligato(String obbligato)
	{
		this.obbligato = obbligato;
	}

	public String getDelegato()
	{
		return delegato;
	}

	public void setDelegato(String delegato)
	{
		this.delegato = delegato;
	}

	public int getAnno()
	{
		return anno;
	}

	public void setAnno(int anno)
	{
		this.anno = anno;
	}

	public String getTipoperiodicita()
	{
		return tipoperiodicita;
	}

	public void setTipoperiodicita(String tipoperiodicita)
	{
		this.tipoperiodicita = tipoperiodicita;
	}

	public int getValoreperiodicita()
	{
		return valoreperiodicita;
	}

	public void setValoreperiodicita(int valoreperiodicita)
	{
		this.valoreperiodicita = valoreperiodicita;
	}

	public String getTipooperazione()
	{
		return tipooperazione;
	}

	public void setTipooperazione(String tipooperazione)
	{
		this.tipooperazione = tipooperazione;
	}

	public int getTotdettaglisez1()
	{
		return totdettaglisez1;
	}

	public void setTotdettaglisez1(int totdettaglisez1)
	{
		this.totdettaglisez1 = totdettaglisez1;
	}

	public BigDecimal getAmmontaresez1()
	{
		return ammontaresez1;
	}

	public void setAmmontaresez1(BigDecimal ammontaresez1)
	{
		this.ammontaresez1 = ammontaresez1;
	}

	public int getTotdettaglisez2()
	{
		return totdettaglisez2;
	}

	public void setTotdettaglisez2(int totdettaglisez2)
	{
		this.totdettaglisez2 = totdettaglisez2;
	}

	public BigDecimal getAmmontaresez2()
	{
		return ammontaresez2;
	}

	public void setAmmontaresez2(BigDecimal ammontaresez2)
	{
		this.ammontaresez2 = ammontaresez2;
	}

	public int getTotaleDettagliS3()
	{
		return totaleDettagliS3;
	}

	public void setTotaleDettagliS3(int totaleDettagliS3)
	{
		this.totaleDettagliS3 = totaleDettagliS3;
	}

	public BigDecimal getAmmontareS3()
	{
		return ammontareS3;
	}

	public void setAmmontareS3(BigDecimal ammontareS3)
	{
		this.ammontareS3 = ammontareS3;
	}

	public int getTotaleDettagliS4()
	{
		return totaleDettagliS4;
	}

	public void setTotaleDettagliS4(int totaleDettagliS4)
	{
		this.totaleDettagliS4 = totaleDettagliS4;
	}

	public BigDecimal getAmmontareS4()
	{
		return ammontareS4;
	}

	public void setAmmontareS4(BigDecimal ammontareS4)
	{
		this.ammontareS4 = ammontareS4;
	}

	public String getFlagPeriodicita()
	{
		return flagPeriodicita;
	}

	public void setFlagPeriodicita(String flagPeriodicita)
	{
		this.flagPeriodicita = flagPeriodicita;
	}

	public String getFlagPIVA()
	{
		return flagPIVA;
	}

	public void setFlagPIVA(String flagPIVA)
	{
		this.flagPIVA = flagPIVA;
	}

	public int getStato()
	{
		return stato;
	}

	public void setStato(int stato)
	{
		this.stato = stato;
	}

	/**
	 * Returns the stored Vector itself, so callers that modify it change this object and any
	 * presentation it was copied to or from.
	 */
	public Vector getListaDettagli()
	{
		return listaDettagli;
	}

	public void setListaDettagli(Vector listaDettagli)
	{
		this.listaDettagli = listaDettagli;
	}

	public Vector getListaDettagliAggreg()
	{
		return listaDettagliAggreg;
	}

	public void setListaDettagliAggreg(Vector listaDettagliAggreg)
	{
		this.listaDettagliAggreg = listaDettagliAggreg;
	}

	public Vector getListaAggregati()
	{
		return listaAggregati;
	}

	public void setListaAggregati(Vector listaAggregati)
	{
		this.listaAggregati = listaAggregati;
	}
}
