package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/*
    profilo e preferenze dell'utente collegato: viene restituito dal login e
    salvato sul server con updatePreferenzeUtente
*/
public class ConfigAvvio implements Serializable {
	// identificativo di login
	private String utente;
	// nome visualizzato
	private String nomeUtente;
	// 1 amministratore, 2 compilatore, altrimenti visualizzatore
	private int tipoUtente;
	// partita iva dell'ultimo obbligato aperto
	private String ultimoObbligatoSelezionato;
	// ultima cartella usata per ogni operazione (chiave operazione -> cartella)
	private Hashtable percorsi = new Hashtable();

	public ConfigAvvio() {
		super();
	} // ConfigAvvio

	public String getUtente() {
		return utente;
	}

	public void setUtente(String utente) {
		this.utente = utente;
	}

	public String getNomeUtente() {
		return nomeUtente;
	}

	public void setNomeUtente(String nomeUtente) {
		this.nomeUtente = nomeUtente;
	}

	public int getTipoUtente() {
		return tipoUtente;
	}

	public void setTipoUtente(int tipoUtente) {
		this.tipoUtente = tipoUtente;
	}

	// restituisce l'ultima cartella usata per l'operazione, null se non ce n'e'
	public String getPath(String chiave) {
		return (String) percorsi.get(chiave);
	} // getPath

	// ricorda la cartella usata per l'operazione; null la dimentica
	public void setPath(String chiave, String cartella) {
		if (cartella == null)
			percorsi.remove(chiave);
		else
			percorsi.put(chiave, cartella);
	} // setPath

	// chiavi delle operazioni con una cartella memorizzata
	public Enumeration getChiaviPath() {
		return percorsi.keys();
	} // getChiaviPath

	public String getUltimoObbligatoSelezionato() {
		return ultimoObbligatoSelezionato;
	}

	public void setUltimoObbligatoSelezionato(String pIva) {
		this.ultimoObbligatoSelezionato = pIva;
	}

	// restituisce, tra gli obbligati della lista, quello aperto per ultimo;
	// null se non c'e' (o se non ne e' stato aperto nessuno)
	public AnagraficaObbligato getAnagraficaUltimoObbligatoSelezionato(Vector listaObbligati) {
		if (ultimoObbligatoSelezionato == null || listaObbligati == null)
			return null;
		for (Enumeration e = listaObbligati.elements(); e.hasMoreElements();) {
			AnagraficaObbligato obbligato = (AnagraficaObbligato) e.nextElement();
			if (ultimoObbligatoSelezionato.equals(obbligato.getPIva()))
				return obbligato;
		}
		return null;
	} // getAnagraficaUltimoObbligatoSelezionato

} // ConfigAvvio
