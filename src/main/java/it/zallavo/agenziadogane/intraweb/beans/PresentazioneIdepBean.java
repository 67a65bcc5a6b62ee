/*
 * Serializable carrier for the data of one IDEP list: the presentation and detail identifiers, the
 * front-page fields, and the detail properties. The properties come either as a single nome/valore
 * pair or as the two lists nomi and valori. Every scalar field is a String that starts empty. The
 * bean only stores values and does no validation or conversion. The two lists start as new empty
 * ArrayLists, so the getters never return null unless a setter stores null.
 */
package it.zallavo.agenziadogane.intraweb.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * I dati di un elenco IDEP da registrare: la presentazione (idp), il dettaglio
 * (idD), i dati del frontespizio e le proprieta' del dettaglio, come coppia
 * nome/valore o come liste parallele nomi/valori.
 */
public class PresentazioneIdepBean implements Serializable {

	/**
	 * idp identifies the presentation and idD the detail. Both are plain strings, with no format
	 * enforced here.
	 */
	private String idp = "";
	private String idD = "";
	private String obbligo = "";
	private String delego = "";
	private String numriferimento = "";
	/**
	 * Unlike the other beans, the year here is a String, so it can hold any text or stay empty.
	 */
	private String anno = "";
	private String sezione1 = "";
	private String tipoperiodicita = "";
	private String valoreperiodicita = "";
	private String tipooperazione = "";
	/**
	 * Totals and amounts for the two sections are strings. Numeric parsing, if any, happens where
	 * they are used.
	 */
	private String totdettaglisez1 = "";
	private String ammontaresez1 = "";
	private String totdettaglisez2 = "";
	private String ammontaresez2 = "";
	private String varcess = "";
	private String primomodello = "";
	private String stato = "";
	/**
	 * The single-property form holds one property name and its value. It is independent of the
	 * nomi and valori lists.
	 */
	private String nome = "";
	private String valore = "";
	/**
	 * Nothing here keeps the sizes of nomi and valori equal. Any pairing by position must be kept
	 * by the code that fills them.
	 */
	private List nomi = new ArrayList();
	private List valori = new ArrayList();

	public PresentazioneIdepBean()
	{
	}//F

	public String getIdp()
	{
		return idp;
	}

	public void setIdp(String idp)
	{
		this.idp = idp;
	}

	public String getIdD()
	{
		return idD;
	}

	public void setIdD(String idD)
	{
		this.idD = idD;
	}

	public String getObbligo()
	{
		return obbligo;
	}

	public void setObbligo(String obbligo)
	{
		this.obbligo = obbligo;
	}

	public String getDelego()
	{
		return delego;
	}

	public void setDelego(String delego)
	{
		this.delego = delego;
	}

	public String getNumriferimento()
	{
		return numriferimento;
	}

	public void setNumriferimento(String numriferimento)
	{
		this.numriferimento = numriferimento;
	}

	public String getAnno()
	{
		return anno;
	}

	public void setAnno(String anno)
	{
		this.anno = anno;
	}

	public String getSezione1()
	{
		return sezione1;
	}

	public void setSezione1(String sezione1)
	{
		this.sezione1 = sezione1;
	}

	public String getTipoperiodicita()
	{
		return tipoperiodicita;
	}

	public void setTipoperiodicita(String tipoperiodicita)
	{
		this.tipoperiodicita = tipoperiodicita;
	}

	public String getValoreperiodicita()
	{
		return valoreperiodicita;
	}

	public void setValoreperiodicita(String valoreperiodicita)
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

	public String getTotdettaglisez1()
	{
		return totdettaglisez1;
	}

	public void setTotdettaglisez1(String totdettaglisez1)
	{
		this.totdettaglisez1 = totdettaglisez1;
	}

	public String getAmmontaresez1()
	{
		return ammontaresez1;
	}

	public void setAmmontaresez1(String ammontaresez1)
	{
		this.ammontaresez1 = ammontaresez1;
	}

	public String getTotdettaglisez2()
	{
		return totdettaglisez2;
	}

	public void setTotdettaglisez2(String totdettaglisez2)
	{
		this.totdettaglisez2 = totdettaglisez2;
	}

	public String getAmmontaresez2()
	{
		return ammontaresez2;
	}

	public void setAmmontaresez2(String ammontaresez2)
	{
		this.ammontaresez2 = ammontaresez2;
	}

	public String getVarcess()
	{
		return varcess;
	}

	public void setVarcess(String varcess)
	{
		this.varcess = varcess;
	}

	public String getPrimomodello()
	{
		return primomodello;
	}

	public void setPrimomodello(String primomodello)
	{
		this.primomodello = primomodello;
	}

	public String getStato()
	{
		return stato;
	}

	public void setStato(String stato)
	{
		this.stato = stato;
	}

	public String getNome()
	{
		return nome;
	}

	public void setNome(String nome)
	{
		this.nome = nome;
	}

	public String getValore()
	{
		return valore;
	}

	public void setValore(String valore)
	{
		this.valore = valore;
	}

	public List getNomi()
	{
		// Returns the stored list itself, so items a caller adds go straight into this bean.
		return nomi;
	}

	public void setNomi(List nomi)
	{
		// Stores the given reference as is. Later changes to that list show through this bean, and
		// a null argument is kept.
		this.nomi = nomi;
	}

	public List getValori()
	{
		// Same as getNomi: it returns the live list, not a copy.
		return valori;
	}

	public void setValori(List valori)
	{
		this.valori = valori;
	}
}
