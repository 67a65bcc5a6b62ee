package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BeanBackUPTotale;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabCambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabNumRifUtilizzato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabValoreStatistico;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * Classe che consente il restore del backUP totale.
 */
public class DBManutenzioneArchivi extends DB {

	private int tipoConnessione;

	public DBManutenzioneArchivi(int tipo) {
		tipoConnessione=tipo;
	}

	/**
	 * restoreBackUPTotale	
	 * Prevede il ripristino del Bean BeanBackUPTotale nel DB
	**/
	public boolean restoreBackUPTotale(BeanBackUPTotale beanBackUPTotale, String versioneExpo) {
		System.out.println("DBManutenzione::restoreBackUPTotale");
		BlgDatiObbligatoLoader datiObb = null;
		BlgDatiDelegatoLoader datiDel = null;
		AnagraficaLoader al = null;
		Vector aol = null;
		Vector anagraficaDelegati = null;
		Collection colAD = null;
		try {
			datiObb = new BlgDatiObbligatoLoader(getTipoConnessione());
			datiDel = new BlgDatiDelegatoLoader();
			al = new AnagraficaLoader();
			aol = al.getAnagrafiche(getTipoConnessione());
			colAD = al.getListaAnagraficaDelegati(getTipoConnessione()).values();
			anagraficaDelegati = new Vector(colAD);
			// Deletions and inserts all run between this call and the multiCommit below, so an
			// SQLException anywhere reaches rollbackWork before anything is committed.
			setMultiTransaction(getTipoConnessione()); 
			// Cancella l'archivio completo sia per le transazioni singole che per
			// le multiTransazioni.
			for (Object anagraficaObbligato: aol) {
				// The whole archive is emptied first, so the restore replaces the current data
				// rather than merging with it.
				datiObb.cancellaObbligato(((AnagraficaObbligato)anagraficaObbligato).getPIva());
			}
			for (Object anagraficaDelegato: anagraficaDelegati) {
				datiDel.deleteDelegato(((AnagraficaDelegato)anagraficaDelegato).getPIva());
			}
			DBCambio dbCambio = new DBCambio();
			dbCambio.deleteAll();

			DBValStat dbValStat = new DBValStat();
			dbValStat.deleteAll();

			// Inserisci in TABELLA DELEGATO
			restoreDatiDelegati(beanBackUPTotale);
			int sizeListaBnDatiObb = beanBackUPTotale.getListaDatiObbligati().size();
			int i = 0;
			while (i < sizeListaBnDatiObb) { 
				// La versione dell'archivio determina il tipo di bean presente nella lista.
				BnDatiObbligatoNew bnDatiObbNew = null;
				// Only the part of versioneExpo before the first dot is compared: "3.2" gives 3,
				// below 4, so the list holds old BnDatiObbligato beans. A version with no dot or a
				// non-numeric prefix throws here; the Throwable handler catches it and the method
				// returns false.
				if((versioneExpo!=null)&&(Integer.parseInt(versioneExpo.substring(0, versioneExpo.indexOf(".")))<4)) {
					/*
				 * Archivio di una versione precedente: contiene BnDatiObbligato,
				 * da convertire in BnDatiObbligatoNew.
				 */
					BnDatiObbligato bnDatiObb = (BnDatiObbligato)(beanBackUPTotale.getListaDatiObbligati()).get(i);
					bnDatiObbNew = new BnDatiObbligatoNew(bnDatiObb);
				}
				else {
					// With versioneExpo null the element is still cast to BnDatiObbligatoNew, but
					// the versioneExpo check below then skips writing it.
					bnDatiObbNew = (BnDatiObbligatoNew)(beanBackUPTotale.getListaDatiObbligati()).get(i);
				}
				if(versioneExpo!=null) { // se la versione dell'archivio e' null non e' stato importato alcun file
					datiObb.ripristinaDatiObbligato(bnDatiObbNew, versioneExpo); 
				}
				i++;
			} // end while LISTADATIOBBLIGATI

			// Exchange and statistical value rows are inserted only after the tables were cleared
			// by the deleteAll calls above.
			restoreDatiCambio(beanBackUPTotale);
			restoreDatiValoreStatistico(beanBackUPTotale);
			multiCommit();
		}    
		catch(SQLException sql) {
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("DBManutenzioneArchivi.restoreBackUPTotale()",sql);
			// This path does not return false directly; the result comes from isError() at the
			// end of the method.
			rollbackWork(sql);
			}
		catch(Throwable t) {
			// Any other failure is logged and rolled back with rollbackWork, and the method
			// returns false.
			new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER).scriviErroreSuLogErr("DBManutenzioneArchivi.restoreBackUPTotale()",t);
			rollbackWork(new SQLException(String.valueOf(t), t));
			return false;
		}	
		return !isError();
	}

	private int getTipoConnessione() {
		return tipoConnessione;
	}
	/**
	** restoreDatiDelegati
	** Prevede il ripristino dei Dati dei Delegati
	**/
	private void restoreDatiDelegati(BeanBackUPTotale beanBackUPTotale) 
			throws SQLException {
		try { 
			ArrayList listaDatiDelegati = beanBackUPTotale.getListaDatiDelegati();
			ArrayList listaNumRifDelegatiUtilizzati = beanBackUPTotale.getListaNumRifDelegatiUtilizzati();
			RecTabNumRifUtilizzato recTabNumRifUtilizzato = null;
			int size =  listaDatiDelegati.size();
			int sizeListaNumRifDelegatiUtilizzati = listaNumRifDelegatiUtilizzati.size();
			AnagraficaDelegato ad = null;
			int i = 0;
			while (i < size) { 
				ad = (AnagraficaDelegato)listaDatiDelegati.get(i);
				// Positional VALUES: the twelve parameters must follow the column order of the
				// anagrafica table.
				setPreparedStatement("INSERT INTO anagrafica VALUES (?,?,?,?,?,?,?,?,?,?,?,?)",getTipoConnessione());
				prepStmt.setString(1,ad.getPIva());
				prepStmt.setString(2,ad.getDenominazione());
				prepStmt.setInt(3,ad.getNumRifDesiserato());
				prepStmt.setString(4,ad.getIndirizzo());
				prepStmt.setString(5,ad.getCAP());
				prepStmt.setString(6,ad.getCitta());
				prepStmt.setString(7,ad.getPersonaRiferimento());
				prepStmt.setString(8,ad.getTelefono());
				prepStmt.setString(9,ad.getFax());
				prepStmt.setString(10,ad.getCodiceUA());
				prepStmt.setString(11,ad.getSezDoganale());
				prepStmt.setString(12,ad.getProgSede());
				execute();
				// The delegato row holds only the piva and is written right after that delegate's
				// anagrafica row.
				setPreparedStatement("INSERT INTO delegato VALUES (?)",getTipoConnessione());
				prepStmt.setString(1,ad.getPIva());
				execute();
				i++;
			}
			i = 0;
			// Used reference numbers are restored after all delegates, with one row per
			// presentatore and numrif pair.
			while (i < sizeListaNumRifDelegatiUtilizzati) { 
				recTabNumRifUtilizzato = (RecTabNumRifUtilizzato)listaNumRifDelegatiUtilizzati.get(i);
				setPreparedStatement("INSERT INTO numrifutilizzato VALUES (?,?)",getTipoConnessione());
				prepStmt.setString(1,recTabNumRifUtilizzato.getPresentatore());
				prepStmt.setInt(2,recTabNumRifUtilizzato.getNumRif());
				execute();
				i++;
			}
		}
		catch(SQLException sql) { throw sql; }
	} // end restoreDatiDelegati

	/**
	 *	restoreDatiCambio 
	 * Prevede il ripristino dei Dati del Cambio
	**/
	private void restoreDatiCambio(BeanBackUPTotale beanBackUPTotale) 
			throws SQLException {
		System.out.println("DBManutenzioneArchivi::restoreDatiCambio: inserimento tabella DELEGATO");
		try { 
			ArrayList listaDatiCambio = beanBackUPTotale.getListaDatiCambio();
			int size =  listaDatiCambio.size();
			int i = 0;
			RecTabCambio recTabCambio = null;
			while (i < size) {
				recTabCambio = (RecTabCambio)listaDatiCambio.get(i);
				System.out.println("recTabCambio Id: " + recTabCambio.getId());
				System.out.println("recTabCambio.getCodice(): " + recTabCambio.getCodice());
				System.out.println("recTabCambio.getDenominazione(): " + recTabCambio.getDenominazione());
				System.out.println("recTabCambio.getValore(): " + recTabCambio.getValore());
				// LA CONNESSIONE E' AL TIPO DI ARCHIVIO ORIGINE.
				setPreparedStatement("INSERT INTO cambio VALUES (?,?,?,?)",getTipoConnessione());
				prepStmt.setInt(1,recTabCambio.getId());
				prepStmt.setString(2,recTabCambio.getCodice());
				prepStmt.setString(3,recTabCambio.getDenominazione());
				// setBigDecimal writes the exchange value exactly, with no rounding through a
				// double.
				prepStmt.setBigDecimal(4,recTabCambio.getValore());
				execute();
				i++;
			}
		}
		catch(SQLException sql) { throw sql; }
	}

	/**
	 *	restoreDatiValoreStatistico 
	 * Prevede il ripristino dei Dati del Valore Statistico
	**/
	private void restoreDatiValoreStatistico(BeanBackUPTotale beanBackUPTotale) 
			throws SQLException {
		try { 
			ArrayList listaDatiValoriStatistici = beanBackUPTotale.getListaDatiValoriStatistici();
			int size =  listaDatiValoriStatistici.size();
			int i = 0;
			RecTabValoreStatistico recTabValoreStatistico = null;
			while (i < size) { 
				recTabValoreStatistico = (RecTabValoreStatistico)listaDatiValoriStatistici.get(i);
				setPreparedStatement("INSERT INTO valorestatistico VALUES (?,?,?,?)",getTipoConnessione());
				prepStmt.setInt(1,recTabValoreStatistico.getId());
				prepStmt.setString(2,recTabValoreStatistico.getCodice());
				prepStmt.setString(3,recTabValoreStatistico.getNomeFormula());
				prepStmt.setString(4,recTabValoreStatistico.getFormula());
				execute();
				i++;
			}
		}
		catch(SQLException sql) { throw sql; }
	}

	/**
	 * leggiListaDelegati
	 * Dal DB viene estratto l'elenco dei delegati
	 */
	public ArrayList leggiListaDelegati() {
		System.out.println("DBManutenzioneArchivi::leggiListaDelegati");
		ArrayList listaDelegati = new ArrayList();
		ResultSet rs = null;
		try {
			setPreparedStatement("select piva from delegato",getTipoConnessione());
			if((rs = execute())!=null) {
				String piva = null;
				AnagraficaDelegato anagraficaDelegato = null;
				DBAnagrafica dbAnagrafica = null;
				while(rs.next()) { 
					piva = rs.getString("piva");
System.out.println("piva: " + rs.getString("piva"));
					if (piva != null) {
						anagraficaDelegato = new AnagraficaDelegato();
						// The piva is trimmed before it is used as the key for
						// DBAnagrafica.reload.
						anagraficaDelegato.setPIva(piva.trim());
						dbAnagrafica = new DBAnagrafica(anagraficaDelegato, getTipoConnessione());
						dbAnagrafica.reload();
					}
					listaDelegati.add(anagraficaDelegato);
				}
			}
		}
		catch(SQLException sql) { endSelect(sql); }
		finally {
			rs = null;
		}
		return listaDelegati;
	} // end leggiListaDelegati

	/**
	 * leggiListaCambio
	 * Dal DB viene estratto l'elenco dei dati Cambio
	 */
	public ArrayList leggiListaCambio() {
		System.out.println("DBManutenzioneArchivi::leggiListaCambio");
		ArrayList listaCambi = new ArrayList();
		RecTabCambio recTabCambio = null;
		ResultSet rs = null;
		try {
			setPreparedStatement("select id, codicecambio, denominazione, valore from cambio",getTipoConnessione());
			if((rs = execute())!=null) {
				while(rs.next()) {
					recTabCambio = new RecTabCambio();
					recTabCambio.setId(rs.getInt("id"));
					recTabCambio.setCodice(rs.getString("codicecambio"));
					recTabCambio.setDenominazione(rs.getString("denominazione"));
					recTabCambio.setValore(rs.getBigDecimal("valore"));
					listaCambi.add(recTabCambio);
					System.out.println("id: "+rs.getInt("id") + ", " + 
						  "codicecambio: "+ rs.getString("codicecambio") + ", " +
						  "denominazione: "+ rs.getString("denominazione") + ", " +
						  "valore: "+ rs.getBigDecimal("valore"));
				}
			}
		}
		catch(SQLException sql) { endSelect(sql); }
		finally {
			rs = null;
			recTabCambio = null;
		}
		return listaCambi;
	} // end leggiListaCambio

	/**
	 * leggiListaValoriStatistici
	 * Dal DB viene estratto l'elenco dei dati Valori Statistici
	 */
	public ArrayList leggiListaValoriStatistici() {
		ArrayList listaValoriStatistici = new ArrayList();
		RecTabValoreStatistico recTabValoreStatistico = null;
		ResultSet rs = null;
		try {
			setPreparedStatement("select id, codiceformula, nomeformula, formula from valorestatistico",getTipoConnessione());
			if ((rs = execute()) != null) {
				while (rs.next()) { 
					recTabValoreStatistico = new RecTabValoreStatistico();
					recTabValoreStatistico.setId(rs.getInt("id"));
					recTabValoreStatistico.setCodice(rs.getString("codiceformula"));
					recTabValoreStatistico.setNomeFormula(rs.getString("nomeformula"));
					recTabValoreStatistico.setFormula(rs.getString("formula"));
					listaValoriStatistici.add(recTabValoreStatistico);
				}
			}
		}
		catch(SQLException sql) { endSelect(sql); }
		finally {
			rs = null;
			recTabValoreStatistico = null;
			
		}
		return listaValoriStatistici;
	} // end leggiListaValoriStatistici

	/**
	 * leggiListaNumRifDelegati
	 * Dal DB viene estratto l'elenco dei dati NumRif Delegati
	 */
	public ArrayList leggiListaNumRifDelegati() {
		ArrayList listaNumRifDelegati = new ArrayList();
		RecTabNumRifUtilizzato recTabNumRifUtilizzato = null;
		ResultSet rs = null;
		ResultSet rs1 = null;
		String piva = null;
		try {
			// Only numrifutilizzato rows whose presentatore matches a delegate piva are read. Rows
			// for other presenters are not included in the list.
			setPreparedStatement("select piva from delegato",getTipoConnessione());
			rs = execute();
			while (rs != null && rs.next()) { 
				piva = rs.getString("piva");
				// One query runs per delegate, so the result is grouped by delegate in the order
				// delegato returns them. The piva is used without the trim done in
				// leggiListaDelegati.
				setPreparedStatement("select presentatore, numrif from numrifutilizzato WHERE presentatore = ?",getTipoConnessione());
				prepStmt.setString(1, piva);
				rs1 = execute();
				while (rs1 != null && rs1.next()) { 
					recTabNumRifUtilizzato = new RecTabNumRifUtilizzato();
					recTabNumRifUtilizzato.setPresentatore(rs1.getString("presentatore"));
					recTabNumRifUtilizzato.setNumRif(rs1.getInt("numrif"));
					listaNumRifDelegati.add(recTabNumRifUtilizzato);
				}
			}
		}
		catch(SQLException sql) { endSelect(sql); }
		finally {
			recTabNumRifUtilizzato = null;
			rs = null;
			rs1 = null;
		}
		return listaNumRifDelegati;
	} // end leggiListaNumRifDelegati
	
}
