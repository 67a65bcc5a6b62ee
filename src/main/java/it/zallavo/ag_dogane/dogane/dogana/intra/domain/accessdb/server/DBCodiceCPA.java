package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziAutoEsplicativo;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.TestoServiziUfficiale;
import it.zallavo.ag_dogane.dogane.dogana.codiciServizi.domain.VectorCodiciServizi;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanCampoRicerca;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Sezione3;
import it.zallavo.agenziadogane.intraweb.beans.CodiceCPABean;
import it.zallavo.agenziadogane.intraweb.utility.StringUtility;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Reads and maintains CPA service codes from officialtextcpa and codicecpa. The per-year code
 * lists are cached in static fields shared by every instance.
 */
public class DBCodiceCPA extends DB {

	private static VectorCodiciServizi vectorCodiciServiziUfficiali;
	private static VectorCodiciServizi vectorCodiciServiziAuto;
	
	/**
	 * Restituisce un vettore contenente la lista dei codici cpa in vigore
	 * nell'anno passato come parametro, null in caso di errore.
	 */
	public Vector getListaCodiciCPA(int anno) {

		Vector lista = new Vector();
		ResultSet rsLista = null;
		try {
			// The validity bounds are inclusive. For example, a code valid from 2010 to 2015 is
			// listed for anno 2010, 2012 and 2015 but not 2016.
			setPreparedStatement("select CODICE, DESCRIPTION, validfrom, validto from officialtextcpa where validfrom <= ? and validto >= ?", 2);
			prepStmt.setInt(1, anno);
			prepStmt.setInt(2, anno);
			// tutti i codici servizio con validità che copre l'anno anno

			rsLista = execute();

			while (rsLista.next()) {
				BeanCampoRicerca beanCampo = new BeanCampoRicerca(rsLista.getString("codice"), rsLista.getString("description"),rsLista.getString("validfrom"), rsLista.getString("validto"));
				lista.add(beanCampo);
			}
			endSelect();
		} catch (SQLException sqle) {
			endSelect(sqle);
			// Null, not an empty Vector, tells the caller the query failed.
			lista = null;
		} finally {
			rsLista = null;
		}
		return lista;
	}
	
		
		/**
		 * restituisce true se il codiceCPA inserito su una riga è presente nella
		 * tabella "codicecpa" (e quindi è valido se l'istituto è annuale) o nella tabella
		 * "officialtextcpa" se la data è compresa nell'intervallo di validità.
		 * @param sezione indica se si tratta della 3° o altra sezione
		 * @return true se il codice è valido
		 */
		public boolean isCodiceCPAValido(Sezione sezione, String codice, int data, boolean istitutoAnnuale) {

			// è valido?
			boolean check = false;
			ResultSet rs = null;
			try {
				// Sezione3 always checks the validity range, whatever istitutoAnnuale says. Other
				// sections check codicecpa by year only when the istituto is annual, and in that
				// case data is compared with the anno column.
				if (sezione instanceof Sezione3) {
					// testo qualsiasi istituto sia
					setPreparedStatement("select count(*) from officialtextcpa where codice = ? and (validfrom <= ? and validto >= ?)", 2);
					prepStmt.setString(1, codice);
					prepStmt.setInt(2, data);
					prepStmt.setInt(3, data);
				} else { // e' altra sezione
					// se il tipo è annuale
					if (istitutoAnnuale) {
						// controlla in tabella codice cpa (contenente valori tutti validi)
						setPreparedStatement("select count(*) from codicecpa where anno = ? and codice = ?", 2);
						prepStmt.setInt(1, data);
						prepStmt.setString(2, codice);
					}
					else { // istituto non annuale
						// controlla che la data di riferimento sia compresa nel range validFrom- validTo
						setPreparedStatement("select count(*) from officialtextcpa where codice = ? and (validfrom <= ? and validto >= ?)", 2);
						prepStmt.setString(1, codice);
						prepStmt.setInt(2, data);
						prepStmt.setInt(3, data);
					}
				}
				
				// esegue la query per la verifica
				rs = execute();

				// count(*) yields exactly one row, so any match gives true. An SQLException leaves
				// check false, so a failed query reads as an invalid code.
				if ((rs.next()) && (rs.getInt(1) > 0)) {
					check = true;
				}
				endSelect();
			} catch (SQLException e) {
				endSelect(e);
			} finally {
				rs = null;
			}
			return check;
		}

		/**
		 * Aggiorna l'elenco dei codici CPA per l'anno corrispondente contenuti nella tabella CodiceCPA utilizzata dalla
		 * gestione del controllo d'intervallo di validità per il Codice Servizio 
		 */
		public boolean updateCodiceCPA(ArrayList listaCPA) {
			// Replaces the whole codicecpa table: everything is deleted, then each element is
			// inserted, all in one transaction so a failure also restores the deleted rows. An
			// empty list leaves the table empty. Every element must be a CodiceCPABean.
			try {
				setMultiTransaction(2);
				setPreparedStatement("DELETE FROM codicecpa", 2);
				execute();
				int dim = listaCPA.size();
				for (int i = 0; i < dim; i++) {
					CodiceCPABean cpa = (CodiceCPABean) listaCPA.get(i);
					setPreparedStatement("INSERT INTO codicecpa VALUES (?,?)", 2);
					prepStmt.setInt(1, cpa.getAnno());
					prepStmt.setString(2, cpa.getCodice());
					execute();
				}
				multiCommit();
			} catch (SQLException sqle) {
				rollbackWork(sqle);
			}
			return !isError();
		}

	/**
	 * Only one year is cached. Asking for another year reloads both vectors, which also replaces
	 * what getCodiciServiziUfficiali returns. If loading fails, null is returned.
	 */
	public VectorCodiciServizi getCodiciServiziAutoesplicativi(int anno) {
		// controlla se è già stato selezionato l'elenco per l'anno richiesto
		if ((vectorCodiciServiziAuto != null) && (anno == vectorCodiciServiziAuto.getAnnoValidita()) ) 
			return vectorCodiciServiziAuto;
		else {
			caricaVettori(anno);
			return vectorCodiciServiziAuto;
		}
	}
	
	/**
	 * Shares the cache with getCodiciServiziAutoesplicativi; a different year reloads both
	 * vectors.
	 */
	public VectorCodiciServizi getCodiciServiziUfficiali(int anno) {
		// controlla se è già stato selezionato l'elenco per l'anno richiesto
		if ((vectorCodiciServiziUfficiali != null) && (anno == vectorCodiciServiziUfficiali.getAnnoValidita()) )
			return vectorCodiciServiziUfficiali;
		else{
			caricaVettori(anno);
			return vectorCodiciServiziUfficiali;
		}
	}

	/**
	 * richiama la select che mi seleziona dalla tabella officialtextcpa i codici validi per 
	 * in base all'anno e crea i due vettori utilizzati dal sistema per il controllo descrizione codice servizio
	 * @param anno anno che sarà il campo anno dei due vettori
	 */
	private void caricaVettori(int anno) {
		ResultSet rsLista = null;
		// Both caches are replaced before the query runs. On SQLException both become null, so the
		// getters return null until a later load succeeds.
		vectorCodiciServiziUfficiali= new VectorCodiciServizi(anno);
		vectorCodiciServiziAuto = new VectorCodiciServizi(anno);
		try {
			// With 1000 every code is read regardless of validity. Both vectors then carry 1000 as
			// their year, so a later request for 1000 is served from the cache.
			if (anno == 1000){ // richiesti tutti i codici
				setPreparedStatement("select codice, description, validfrom, validto from officialtextcpa ORDER BY codice", 2);}
			else {// richiesti i codici da anno-anno		
				setPreparedStatement("select codice, description, validfrom, validto from officialtextcpa where ((validfrom <= ?) and (validto >= ?)) ORDER BY codice", 2);
				prepStmt.setInt(1, anno);
				prepStmt.setInt(2, anno);
			}
			rsLista = execute();

			if (rsLista != null){
				while (rsLista.next()) {
					String cod = StringUtility.filtraSpazi(rsLista.getString("codice"));
					String validFrom = rsLista.getString("validfrom");
					String validTo = rsLista.getString("validto");
					// Every row goes into the official list. The self-explanatory list only gets
					// rows whose description is not null, empty or a single space.
					TestoServiziUfficiale elem = new TestoServiziUfficiale(cod,rsLista.getString("description"),validFrom, validTo, null);
					vectorCodiciServiziUfficiali.add(elem);

					// verifiche sulla descrizione del autoesplicativo
					String descQ = rsLista.getString("description");
					// sicurezza
					if ((descQ != null) && 
						(!descQ.equals("")) && 
						(!descQ.equals(" ")) ) {
							TestoServiziAutoEsplicativo elemAuto = new TestoServiziAutoEsplicativo(cod,descQ,validFrom, validTo);
							vectorCodiciServiziAuto.add(elemAuto);					
					}	
				}
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			vectorCodiciServiziUfficiali = null;
			vectorCodiciServiziAuto = null;
		} finally {
			rsLista = null;
		}
	}
}
