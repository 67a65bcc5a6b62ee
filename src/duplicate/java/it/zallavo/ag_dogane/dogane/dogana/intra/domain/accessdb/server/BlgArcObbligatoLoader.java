/*
 * Reads, deletes and re-inserts the rows tied to one obbligato, keyed by piva, across the
 * presentazione, dettaglio, proprieta, dettaglioaggregato, proprietaaggregato, aggregato, partner,
 * merce, obbligato, anagrafica and numrifutilizzato tables. Every query uses the statement helpers
 * inherited from DB: setPreparedStatement, then binds on prepStmt, then execute(), in that order
 * for each statement. The get methods turn result rows into record beans collected in Vectors.
 * getListaPresentazioniCompletaObbligato nests those lists per presentation, so cancellaObbligato
 * can walk them and delete child rows before the presentazione row. cancellaPresentazioni,
 * ripristinaPresentazione and deleteObbligato wrap their work in setMultiTransaction and
 * multiCommit and report success through isError(); the other write methods open no such unit
 * themselves.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnPresentazioneNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAggregato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabAnagrafica;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabMerce;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabNumRifUtilizzato;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabObbligatoNew;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.utility.RecTabProprieta;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Iterator;
import java.util.Vector;

	/**
	 * Holds only the connection selector; prepStmt, execute(), error state and the transaction
	 * calls all come from DB.
	 */
	public class BlgArcObbligatoLoader extends DB {
		
	/**
	 * Fixed at construction and passed to every setPreparedStatement and setMultiTransaction call,
	 * so all statements of one loader use the same value.
	 */
	private int tipoConnessione;	
	
	public BlgArcObbligatoLoader (int par_nTipoConnessione){
	tipoConnessione = par_nTipoConnessione;
	}
	public int getTipoConnessione(){
		return this.tipoConnessione;
	}	
	


	/* Metodi per spostare su tab d'archivio i dati */
	public Vector getListaDettagli(int idPres) 
	{		
		// Returns every DETTAGLIO row of presentation idPres as a RecTabDettaglio. An SQLException
		// goes to endSelect and is not rethrown, and the rows read so far are still returned, so
		// an empty Vector can mean no rows or a failed query.
		Vector listaDettagli = new Vector();
		RecTabDettaglio rd = null;
		
		try{
			setPreparedStatement("select presentazione, id, sezione1, periodicita, valoreperiodicita, errato from DETTAGLIO WHERE presentazione = ?", getTipoConnessione()); 
 			prepStmt.setInt(1, idPres);
  			ResultSet rs = execute();
  			// execute() may return null; the loop is then skipped and the list stays empty.
  			if (rs != null) 
  			while (rs.next()) 
  			{
  				rd = new RecTabDettaglio();
				rd.setPresentazione(rs.getInt("presentazione")); 
				rd.setId(rs.getInt("id"));
				rd.setSezione1(rs.getBoolean("sezione1"));
				rd.setPeriodicita(rs.getString("periodicita"));
				rd.setValorePeriodicita(rs.getInt("valoreperiodicita"));
				rd.setErrato(rs.getBoolean("errato"));
				
				listaDettagli.add(rd);
  			}
  			
		}catch (SQLException sql){
			endSelect(sql);
		} //fine catch
		
		ResultSet rs = null;
						
		return listaDettagli;		
	}
	
	
	/**
	 * Unlike the (int, String) overload, this one filters on both presentazione and dettaglio, so
	 * only the properties of one detail row come back.
	 */
	public Vector getListaProprieta(int idPres, int idDett) 
	{
		Vector listaProprieta = new Vector();		
		RecTabProprieta rp = null;
		
		try{
			setPreparedStatement("select presentazione, dettaglio, nome, valore from PROPRIETA WHERE presentazione = ? AND dettaglio = ?", getTipoConnessione()); 

			prepStmt.setInt(1, idPres);
			prepStmt.setInt(2, idDett);
  			
  			ResultSet rs = execute();

  			if (rs != null)
  			while (rs.next()) 
  			{
  				rp = new RecTabProprieta();  				
  				rp.setPresentazione(rs.getInt("presentazione"));
  				rp.setDettaglio(rs.getInt("dettaglio"));  				
  				rp.setNome(rs.getString("nome"));
  				rp.setValore(rs.getString("valore"));

				listaProprieta.add(rp);
  			}
  			
  		}catch (SQLException sql){
  			endSelect(sql);
  		} //fine catch
  					
		ResultSet rs = null;
		
  		return listaProprieta;
		
	}

	
	/**
	 * Partners are matched on the obbligato column exactly as passed, with no trim;
	 * cancellaObbligato trims the piva before deleting partners.
	 */
	public Vector getListaPartners(String pIvaObbl) 
	{				
		Vector listaPartners = new Vector();
		RecTabPartner rp = null;
		try{
			setPreparedStatement("select piva, denominazione, corretto, obbligato from partner WHERE obbligato = ?", getTipoConnessione()); 				
			prepStmt.setString(1, pIvaObbl);
  			ResultSet rs = execute();  			
  			if (rs != null)  			
  			while (rs.next()) 
  			{  				
  				rp = new RecTabPartner();  				
  				rp.setPIva(rs.getString("piva"));  						
  				rp.setDenominazione(rs.getString("denominazione"));  						
  				rp.setCorretto(rs.getBoolean("corretto"));
  				rp.setObbligato(rs.getString("obbligato"));
				
				listaPartners.add(rp);
  			}
  		}catch (SQLException sql){
  			endSelect(sql);
  		}
  		
		ResultSet rs = null;
  		return listaPartners;
	}
	
	/**
	 * Builds the full tree used by cancellaObbligato. For each presentation it loads dettaglio,
	 * proprieta, dettaglioaggregato and proprietaaggregato rows through the table-name overloads.
	 * It then looks up the aggregato row for each dettaglio id. Any Throwable from these reads
	 * propagates to the caller.
	 */
	private Vector getListaPresentazioniCompletaObbligato(String par_sPartitaIvaObbligato) throws Throwable 
	{		
		Vector listaDettagli = null;		
		BnPresentazione beanPresentazione = null;
		Vector listaAggregati = new Vector();
		
		Vector datiPresentazione = getListaPresentazioni(par_sPartitaIvaObbligato);
		
		if (datiPresentazione == null){
		   return datiPresentazione;
		}
		
		
		for (Iterator iteratoreLista = datiPresentazione.iterator(); iteratoreLista.hasNext();)
		{
			beanPresentazione = (BnPresentazione) iteratoreLista.next();
			// Passing the table name selects the overload that reads from that table. The name
			// "dettaglio" contains no "aggregato", so errato is read.
			listaDettagli = getListaDettagli(beanPresentazione.getId(),"dettaglio");
			
			beanPresentazione.setListaDettagli(listaDettagli);						
			
			beanPresentazione.setListaProprieta(getListaProprieta(beanPresentazione.getId(), "proprieta"));
			
		
			// "dettaglioaggregato" contains "aggregato", so the overload leaves errato out of the
			// select.
			beanPresentazione.setListaDettagliAggreg(getListaDettagli(beanPresentazione.getId(),"dettaglioaggregato"));
		
			
			beanPresentazione.setListaProprietaAggreg(getListaProprieta(beanPresentazione.getId(),"proprietaaggregato"));
			
			
			//Determina la lista dei dati aggregati				
			if (listaDettagli != null)
			{						
			 	// setListaAggregati runs only when the presentation has at least one dettaglio. A
			 	// dettaglio with no aggregato row makes getAggregato return null, and that
			 	// dettaglio is skipped.
			 	for (Iterator iteratoreDettagli = listaDettagli.iterator(); iteratoreDettagli.hasNext();)
				{
			 		RecTabAggregato recTabAggregato = null;
			 		recTabAggregato = getAggregato(((RecTabDettaglio)iteratoreDettagli.next()).getId());
			 		if (recTabAggregato != null)
			 		  listaAggregati.add(recTabAggregato);
					
			 		beanPresentazione.setListaAggregati(listaAggregati);
				}//gestione listaAggregati
			}
		}
		return datiPresentazione;
	}//getListaPresentazioniCompletaObbligato(String)
	

	/* ***********************************************************************
	**
	** Estrae i dati della tabella Presentazione
	**
	** ***********************************************************************/
	public Vector getListaPresentazioni(String pIvaObbl) 
	{		
		// Returns all presentazione rows of one obbligato. fnf is copied exactly as read and may
		// be null, unlike the (anno, piva) overload, which substitutes "-1".
		Vector listaPresentazioni = new Vector();
		BnPresentazioneNew rp = null;
		
		try{
			setPreparedStatement("select id, numrif, obbligato, delegato, anno, " 
			+ "tipoperiodicita, valoreperiodicita, tipooperazione, totdettaglisez1, "
			+ "ammontaresez1, totdettaglisez2, ammontaresez2, varcess, primomodello, stato, fnf from presentazione WHERE obbligato = ?", getTipoConnessione());  
 			prepStmt.setString(1, pIvaObbl);
 						
  			ResultSet rs = execute();
  			if (rs != null)  			
  			while (rs.next()) 
  			{
  				rp = new BnPresentazioneNew();
				rp.setId(rs.getInt("id"));
				rp.setNumrif(rs.getInt("numrif"));
				rp.setObbligato(rs.getString("obbligato"));	
				rp.setDelegato(rs.getString("delegato"));
				rp.setAnno(rs.getInt("anno"));
				rp.setTipoperiodicita(rs.getString("tipoperiodicita"));
				rp.setValoreperiodicita(rs.getInt("valoreperiodicita"));	
				rp.setTipooperazione(rs.getString("tipooperazione"));
				rp.setTotdettaglisez1(rs.getInt("totdettaglisez1"));
				rp.setAmmontaresez1(rs.getBigDecimal("ammontaresez1"));	
				rp.setTotdettaglisez2(rs.getInt("totdettaglisez2"));
				rp.setAmmontaresez2(rs.getBigDecimal("ammontaresez2"));	
				rp.setVarcess(rs.getBoolean("varcess"));	
				rp.setPrimomodello(rs.getBoolean("primomodello"));	
				rp.setStato(rs.getInt("stato"));			
				rp.setFnf(rs.getString("fnf"));		
				listaPresentazioni.add(rp);
  			}
  		}catch (SQLException sql){
  			endSelect(sql);
  		}//fine catch
		
		ResultSet rs = null;
  		return listaPresentazioni;
	}
	
	
	
	
	/* ***********************************************************************
	**
	** Estrae i dati della tabella Presentazione
	**
	** ***********************************************************************/
	public Vector getListaPresentazioni(String anno,String pIvaObbl) 
	{		
		// Uses the same mapping as the one-argument overload but is restricted to one anno, which
		// is bound as a String. A NULL fnf becomes "-1", which ripristinaPresentazione later
		// parses and binds as the int -1.
		Vector listaPresentazioni = new Vector();
		BnPresentazioneNew rp = null;
		
		try{
			
			setPreparedStatement("select id, numrif, obbligato, delegato, anno, tipoperiodicita, valoreperiodicita, tipooperazione, " +
				"totdettaglisez1, ammontaresez1, totdettaglisez2, ammontaresez2, varcess, primomodello, stato, fnf from presentazione WHERE obbligato = ? AND anno = ?", getTipoConnessione());  
 			prepStmt.setString(1, pIvaObbl);
 			prepStmt.setString(2, anno);
 			
  			ResultSet rs = execute();

  			
  			if (rs != null)  			
  			while (rs.next()) 
  			{
  				rp = new BnPresentazioneNew();
				rp.setId(rs.getInt("id"));
				rp.setNumrif(rs.getInt("numrif"));
				rp.setObbligato(rs.getString("obbligato"));	
				rp.setDelegato(rs.getString("delegato"));
				rp.setAnno(rs.getInt("anno"));
				rp.setTipoperiodicita(rs.getString("tipoperiodicita"));
				rp.setValoreperiodicita(rs.getInt("valoreperiodicita"));	
				rp.setTipooperazione(rs.getString("tipooperazione"));
				rp.setTotdettaglisez1(rs.getInt("totdettaglisez1"));
				rp.setAmmontaresez1(rs.getBigDecimal("ammontaresez1"));	
				rp.setTotdettaglisez2(rs.getInt("totdettaglisez2"));
				rp.setAmmontaresez2(rs.getBigDecimal("ammontaresez2"));	
				rp.setVarcess(rs.getBoolean("varcess"));	
				rp.setPrimomodello(rs.getBoolean("primomodello"));	
				rp.setStato(rs.getInt("stato"));			
				
				// Reading fnf twice is harmless here; a NULL column maps to the marker "-1"
				// instead of null.
				if (rs.getString("fnf") != null) {
					rp.setFnf(rs.getString("fnf"));
				} else {
					rp.setFnf("-1");
				}
				
				listaPresentazioni.add(rp);
  			}
  		}catch (SQLException sql){
  			endSelect(sql);
  		}
		
		ResultSet rs = null;
  		return listaPresentazioni;
	}
	
	
	
	/**
	 * Reads detail rows from the table named by tabella. Any name containing "aggregato", for
	 * example dettaglioaggregato, is treated as having no errato column: errato is left out of the
	 * select and setErrato is not called.
	 */
	public Vector getListaDettagli(int idPres, String tabella) 
	{		
		Vector listaDettagli = new Vector();
		RecTabDettaglio rd = null;		
		try{
			
			if(tabella.indexOf("aggregato") == -1)
				setPreparedStatement(new StringBuffer("select presentazione, id, sezione1, periodicita, valoreperiodicita, errato from ").
					append(tabella).append(" WHERE presentazione = ?").toString(), getTipoConnessione());
			else
				setPreparedStatement(new StringBuffer("select presentazione, id, sezione1, periodicita, valoreperiodicita from ").
					append(tabella).append(" WHERE presentazione = ?").toString(), getTipoConnessione());
				
 			prepStmt.setInt(1, idPres);
  			
  			ResultSet rs = execute();
  			
  			if (rs != null)   			
  			while (rs.next()) 
  			{
  				rd = new RecTabDettaglio();
				rd.setPresentazione(rs.getInt("presentazione")); 
				rd.setId(rs.getInt("id"));
				rd.setSezione1(rs.getBoolean("sezione1"));
				rd.setPeriodicita(rs.getString("periodicita"));
				rd.setValorePeriodicita(rs.getInt("valoreperiodicita"));
				// This check must mirror the one at the select: reading errato from a result whose
				// select omitted it would throw SQLException, which endSelect would then receive.
				if(tabella.indexOf("aggregato") == -1)
					rd.setErrato(rs.getBoolean("errato"));
					  			
				listaDettagli.add(rd);
  			}
  			
		}catch (SQLException sql){
			endSelect(sql);
		} 			
		ResultSet rs = null;
		return listaDettagli;		
	}
	
	/**
	 * Reads every property row of one presentation from the table named by tabella, whatever its
	 * dettaglio. It serves both proprieta and proprietaaggregato.
	 */
	public Vector getListaProprieta(int idPres, String tabella) 
	{		
		Vector listaProprieta = new Vector();
		RecTabProprieta rp = null;
		try{			
			setPreparedStatement(new StringBuffer("select presentazione, dettaglio, nome, valore from ").append(tabella).append(" WHERE presentazione = ?").toString(), getTipoConnessione());		
			
			prepStmt.setInt(1, idPres);
  			
  			ResultSet rs = execute();
  			
  			if (rs != null)   			
  			while (rs.next()) 
  			{
  				rp = new RecTabProprieta();
  				
  				rp.setPresentazione(rs.getInt("presentazione"));
  				rp.setDettaglio(rs.getInt("dettaglio"));
  				rp.setNome(rs.getString("nome"));
  				rp.setValore(rs.getString("valore"));
					  			
				listaProprieta.add(rp);				
  			}
  			
  		}catch (SQLException sql){
  			endSelect(sql);
  		} //fine catch
		  					
		ResultSet rs = null;
  		return listaProprieta;
	}


	/* fine spostamento dati */
		
	/* ***********************************************************************
	**
	** Metodo che effettua prima del restoring
	** la cancellazione di tutti i dati da spostare
	**
	** ***********************************************************************/
	public void deleteBeforeRestore(String pIvaObbl, Vector listaMerci, Vector listaPresentazioni, Vector listaPartners) 
		throws SQLException
	{
		// Deletes in this order: merce rows by id; then, for each presentation, its aggregato,
		// dettaglioaggregato, dettaglio, proprietaaggregato and proprieta rows and finally the
		// presentazione row; then partners, obbligato and anagrafica for pIvaObbl. Every nested
		// list of every bean must be non-null, because the lists are walked without checks. No
		// transaction is opened here, and any SQLException propagates.
		RecTabMerce rm = null;
		int nNumeroMerci = listaMerci.size();
		for (int i = 0; i < nNumeroMerci; i++)
		{
			rm = (RecTabMerce)listaMerci.get(i);
			setPreparedStatement("delete from merce WHERE id = ?", getTipoConnessione());			
 			prepStmt.setInt(1, rm.getId());
  			
  			execute();		
		} /* fine for cancellazione merci */
		
		
		
		BnPresentazione pp = null;
		RecTabAggregato ra = null;
		RecTabDettaglio rd = null;
		RecTabProprieta rp = null;
		
		for (int j = 0; j < listaPresentazioni.size(); j++)
		{
		 pp = (BnPresentazione)listaPresentazioni.get(j);
		 
		 Vector listaAggregato = pp.getListaAggregati();
		
		
			for (int i = 0; i < listaAggregato.size(); i++)
			{			
				ra = (RecTabAggregato)listaAggregato.get(i);
				setPreparedStatement("delete from aggregato WHERE aggregato = ? and dettaglio = ?", getTipoConnessione());			
				prepStmt.setInt(1, ra.getAggregato());
				prepStmt.setInt(2, ra.getDettaglio());
  			
				execute();		
			}//for listaAggregato		
		
		
		
		
	Vector listaDettagliAggregati = pp.getListaDettagliAggreg();		
			
	for (int i = 0; i < listaDettagliAggregati.size(); i++)
		{
			rd = (RecTabDettaglio)listaDettagliAggregati.get(i);

			// The delete matches on presentazione rather than on a detail id, so it removes every
			// dettaglioaggregato row of that presentation, including rows absent from the list. An
			// empty list means no delete runs for this table.
			setPreparedStatement("delete from dettaglioaggregato WHERE presentazione = ?", getTipoConnessione());			
  			prepStmt.setInt(1, rd.getPresentazione());  			
  			execute();
	  			  				
 			} /* fine for lista Dettagli Aggregati */
	
	
	
	
	
	    Vector listaDettagli = pp.getListaDettagli();			
			
		for (int i = 0; i < listaDettagli.size(); i++)
		{
			rd = (RecTabDettaglio)listaDettagli.get(i);

			// Like the dettaglioaggregato delete, this removes all dettaglio rows of the
			// presentation; it runs only if the bean's list has at least one entry.
			setPreparedStatement("delete from dettaglio WHERE presentazione = ?", getTipoConnessione());			
  			prepStmt.setInt(1, rd.getPresentazione());  			
  			execute();
	  			  				
 			} /* fine for cancellazione Dettagli */
		

		Vector listaProprietaAggreg = pp.getListaProprietaAggreg();
		
		for (int i = 0; i < listaProprietaAggreg.size(); i++)
		{			
			rp = (RecTabProprieta)listaProprietaAggreg.get(i);
			setPreparedStatement("delete from proprietaaggregato WHERE presentazione = ?", getTipoConnessione());			  			 			
  			prepStmt.setInt(1, rp.getPresentazione());  			
  			execute();
		} /* fine for */
	

	
	 	Vector listaProprieta = pp.getListaProprieta();  			
			
	for (int i = 0; i < listaProprieta.size(); i++)
	{			
	rp = (RecTabProprieta) listaProprieta.get(i);
	setPreparedStatement("delete from proprieta WHERE presentazione = ?", getTipoConnessione());			  			 			

	prepStmt.setInt(1, rp.getPresentazione());  			
	
	execute();
	} /* fine for */

		
					
		// Re-reads the same bean as at the top of the loop. The presentazione row goes last, after
		// the rows that carry its id.
		pp = (BnPresentazione)listaPresentazioni.get(j);
		setPreparedStatement("delete from presentazione WHERE id = ?", getTipoConnessione());
		prepStmt.setInt(1, pp.getId());
		
		execute();
		} /* fine for cancellazione presentazioni */	
			

		RecTabPartner rpa = null;		
		for (int i = 0; i < listaPartners.size(); i++)
		{			
			rpa = (RecTabPartner)listaPartners.get(i);			
			setPreparedStatement("delete from partner WHERE piva = ? and obbligato = ?", getTipoConnessione());
 			// Both keys are trimmed, as restoreListaPartners trims them on insert; a null piva or
 			// obbligato throws NullPointerException.
 			prepStmt.setString(1, rpa.getpIva().trim());  			
 			prepStmt.setString(2, rpa.getObbligato().trim());
 			execute();		  			 			
		} /* fine for cancellazione partners */
		
		// The obbligato and anagrafica rows are removed only after all presentation and partner
		// rows that refer to pIvaObbl.
		setPreparedStatement("delete from obbligato WHERE piva = ?", getTipoConnessione());
 		prepStmt.setString(1, pIvaObbl);  					
 		execute();
 		
	 	setPreparedStatement("delete from anagrafica WHERE piva = ?", getTipoConnessione());
 		prepStmt.setString(1, pIvaObbl);  			
 		execute();
 		
	}
	
	/**
	 * Inserts each detail into tabella. A name containing "aggregato" gets the five-value insert
	 * without errato; any other name gets six values. On SQLException it shows a message, logs the
	 * error, calls rollbackWork and returns normally, so the exception does not reach the caller
	 * and the details after the failing one are not inserted.
	 */
	public void ripristinoListaDettagli(Vector listaDettagli, String tabella) throws SQLException {

		RecTabDettaglio rd = null;
		
		try
		{
			for (int i = 0; i < listaDettagli.size(); i++)
			{
				rd = (RecTabDettaglio)listaDettagli.get(i);
				
				if(tabella.indexOf("aggregato") == -1)
				{/* dettaglio non aggregato */
					//presentazione, id, sezione1, periodicita, valoreperiodicita, errato
					setPreparedStatement(new StringBuffer("insert into ").append(tabella).append(" values(?,?,?, ?, ?, ?);").toString(), tipoConnessione);
					
					// The VALUES list names no columns, so the bind order must follow the table's
					// column order given in the comment above.
					prepStmt.setInt(1, rd.getPresentazione());
					prepStmt.setInt(2, rd.getId());
					prepStmt.setBoolean(3, rd.getSezione1());
					prepStmt.setString(4, rd.getPeriodicita());  			
					prepStmt.setInt(5, rd.getValorePeriodicita());
					prepStmt.setBoolean(6, rd.getErrato());
				}	    			
			    else 
			    	/* dettaglio aggregato */
			    	{
			    	//presentazione, id, sezione1, periodicita, valoreperiodicita    				
	     			setPreparedStatement(new StringBuffer("insert into ").append(tabella).append(" values(?,?,?, ?, ?);").toString(), tipoConnessione);
	     			
					prepStmt.setInt(1, rd.getPresentazione());
					prepStmt.setInt(2, rd.getId());
					prepStmt.setBoolean(3, rd.getSezione1());
					prepStmt.setString(4, rd.getPeriodicita());
					prepStmt.setInt(5, rd.getValorePeriodicita());
	    			}
	    			
	    		
	    		execute();
	    		} /* fine for */	
	    		
	    	}catch (SQLException sql){	    	
	    		//scrivi errore su logerr ed esegui il rollback
	    		MsgView.info("Errore Dett");	    		
	    		GestoreEccezioni gestExc = new GestoreEccezioni(1);    		
				gestExc.scriviErroreSuLogErr ("BlgArcObbligatiLoader.ripristinaPresentazione()", sql);
	    		rollbackWork(sql); 	    		
	    	}		
	
	}
	
	/**
	 * Inserts each property into tabella with four positional values: presentazione, dettaglio,
	 * nome, valore. Failure handling matches ripristinoListaDettagli: the SQLException is logged
	 * and passed to rollbackWork, the remaining entries are skipped and nothing is rethrown.
	 */
	public void ripristinoListaProprieta(Vector listaProprieta, String tabella) throws SQLException {

		RecTabProprieta rp = new RecTabProprieta();
		try
		{
		for (int i = 0; i < listaProprieta.size(); i++)
		{
			
				rp = (RecTabProprieta)listaProprieta.get(i);

				setPreparedStatement(new StringBuffer("insert into ").append(tabella).append(" values(?, ?, ?, ?);").toString(), tipoConnessione);
				
				prepStmt.setInt(1, rp.getPresentazione());
				prepStmt.setInt(2, rp.getDettaglio());
				prepStmt.setString(3, rp.getNome());
				prepStmt.setString(4, rp.getValore());

				
				execute();
	    		} /* fine for */
		
		}catch (SQLException sql){	    	
    		//scrivi errore su logerr ed esegui il rollback
    		MsgView.info("Errore Pror");
    		
    		GestoreEccezioni gestExc = new GestoreEccezioni(1);    		
			gestExc.scriviErroreSuLogErr ("BlgArcObbligatiLoader.ripristinaPresentazione()", sql);
    		
    		rollbackWork(sql); 
    		
    	}		
	
	}
	
	/* ***********************************************************************
	**
	** Metodo che effettua restoring dei dati in tabelle in linea
	**
	** ***********************************************************************/
	
	public void restoreListaAggregato(Vector listaAggregato) throws SQLException {
		// Inserts each aggregato/dettaglio pair positionally; an SQLException propagates
		// unhandled.
		RecTabAggregato ra = null;
		for (int i = 0; i < listaAggregato.size(); i++)
		{					
			ra = (RecTabAggregato)listaAggregato.get(i);
			setPreparedStatement("insert into aggregato values(?, ?);", getTipoConnessione());			
 			prepStmt.setInt(1, ra.getAggregato());
 			prepStmt.setInt(2, ra.getDettaglio());
 			execute();		
		} /* fine for */		
		
	}
	
	/**
	 * Normalises each partner before the insert: piva is trimmed and upper-cased, and
	 * denominazione and obbligato are trimmed, so " ab12 " is stored as "AB12". A null in any of
	 * these three throws NullPointerException.
	 */
	public void restoreListaPartners(Vector listaPartners) throws SQLException {
		
		RecTabPartner ap = null;		
		for (int i = 0; i < listaPartners.size(); i++)
		{					
			ap = (RecTabPartner)listaPartners.get(i);
			setPreparedStatement("insert into partner values(?, ?, ?, ?);", getTipoConnessione());			
 			prepStmt.setString(1, ap.getpIva().trim().toUpperCase());
 			prepStmt.setString(2, ap.getDenominazione().trim());
 			prepStmt.setBoolean(3, ap.getCorretto());  			
 			prepStmt.setString(4, ap.getObbligato().trim());
 			execute();		  							
		} /* fine for */				
	}
	
	public void restoreListaMerci(Vector listaMerci) throws SQLException {
		RecTabMerce am = null;
		for (int i = 0; i < listaMerci.size(); i++)
		{					
			am = (RecTabMerce)listaMerci.get(i);
			// The id column is bound as null instead of being taken from the bean, which leaves
			// its value to the database. The statement text also runs CALL IDENTITY(); execute()
			// returns a result for it, but the result is not read here.
			setPreparedStatement("insert into merce values(null, ?, ?, ?, ?, ?);CALL IDENTITY();", getTipoConnessione());			
 			prepStmt.setString(1, am.getCodice());
 			prepStmt.setString(2, am.getDescrizione());
 			prepStmt.setString(3, am.getNomenclaturacomb());  			
 			prepStmt.setString(4, am.getObbligato());
 			prepStmt.setBoolean(5, am.getCorretto());
 			execute();		  							
		} /* fine for */		
	}
	
	
	
	
	/**
	 * Binds twelve positional values in the order listed in the comment below. numrif is the only
	 * int and the rest are strings. The insert runs once, with no transaction of its own.
	 */
	public void restoreAnagrafica(RecTabAnagrafica anagrafica) throws SQLException {
		
		//piva, denominazione, numrif, indirizzo, cap, citta, personariferimento, telefono, fax, 
		//codiceua, sezdoganale, progressivosede
				
	
		setPreparedStatement("insert into anagrafica values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);", getTipoConnessione());
								
		prepStmt.setString(1, anagrafica.getpIva());
		prepStmt.setString(2, anagrafica.getDenominazione());
		prepStmt.setInt(3, anagrafica.getNumrif());
		prepStmt.setString(4, anagrafica.getIndirizzo());
		prepStmt.setString(5, anagrafica.getCap());
		prepStmt.setString(6, anagrafica.getCitta());
		prepStmt.setString(7, anagrafica.getPersonariferimento());
		prepStmt.setString(8, anagrafica.getTelefono());
						
		prepStmt.setString(9, anagrafica.getFax());
		prepStmt.setString(10, anagrafica.getCodiceUA());
		prepStmt.setString(11, anagrafica.getSezdoganale());
 
			prepStmt.setString(12, anagrafica.getProgressivosede());
			
	    execute();		
		
	}
	
	/**
	 * Inserts one obbligato row with eight positional values: the two piva fields, then the
	 * periodicitaacq and periodicitaces string/int pairs, then two flags.
	 */
	public void restoreObbligato(RecTabObbligatoNew obbligato) throws SQLException {
				
		setPreparedStatement("insert into obbligato values(?, ?, ?, ?, ?, ?, ?, ?);", getTipoConnessione());
  			
		prepStmt.setString(1, obbligato.getpIva());
		prepStmt.setString(2, obbligato.getpIvadelegato());  					
		prepStmt.setString(3, obbligato.getPeriodicitaacq());
		prepStmt.setInt(4, obbligato.getPeriodicitaacqval());   			
		prepStmt.setString(5, obbligato.getPeriodicitaces());		
		prepStmt.setInt(6, obbligato.getPeriodicitacesval());
		
		// The two check flags are stored as integers, 1 for true and 0 for false, rather than
		// through setBoolean.
		prepStmt.setInt(7, (obbligato.getCheckArrivi()) ? 1 : 0);
		prepStmt.setInt(8, (obbligato.getCheckSpedizioni()) ? 1 : 0);
		
 		execute();		
	}
	
	/**
	 * Removes the proprieta and dettaglio rows of one presentation by id, children first. The
	 * final delete matches obbligato and anno, so it removes every presentazione of that party in
	 * that year. For example, with ids 5 and 7 in the same anno, the call for 5 already deletes
	 * presentazione rows 5 and 7, and the call for 7 then clears only 7's proprieta and dettaglio.
	 */
	public void deleteArchiviStoricizzazione(int idPresentazione,int anno,String PivaObbligato) throws SQLException {
		
		setPreparedStatement("delete from proprieta WHERE presentazione = ?", tipoConnessione);
		prepStmt.setInt      (1,  idPresentazione);			
		execute();			
		
		setPreparedStatement("delete from dettaglio WHERE presentazione = ?", tipoConnessione);
		prepStmt.setInt     (1,  idPresentazione);  			
		execute();			
		
		setPreparedStatement("delete from presentazione WHERE obbligato = ? and anno = ?", tipoConnessione);
		prepStmt.setString  (1, PivaObbligato);
		prepStmt.setInt     (2, anno);  			
		execute();			
									
	}// deleteArchiviStoricizzazione


	/**
	 * @return Flag di successo dell'operazione
	 */
	public boolean cancellaPresentazioni(Vector listaPresentazioni,int anno,String PivaObbligato) {
		
		try {
			
			// Opens the multi-statement unit that multiCommit closes. An SQLException before
			// multiCommit is logged and goes to rollbackWork instead, and the boolean result is
			// then read from isError().
			setMultiTransaction(tipoConnessione);
			BnPresentazioneNew pp = null;
			
			for (int i = 0, nNumeroPresentazioni = listaPresentazioni.size(); i < nNumeroPresentazioni; i++) {
				
				pp = (BnPresentazioneNew) listaPresentazioni.get(i);
				
				deleteArchiviStoricizzazione(pp.getId(),anno,PivaObbligato);
				
			}//for cancellazione presentazioni 
			
			multiCommit();
			
		} catch (SQLException sql) {
    		GestoreEccezioni gestExc = new GestoreEccezioni(1);    		
			gestExc.scriviErroreSuLogErr ("BlgArcObbligatiLoader.cancellaPresentazioni()", sql);
			
    		rollbackWork(sql); 
		}
		return !isError();
	}
	
	/**
	 * Replaces stored presentations with the given beans inside one unit. First,
	 * deleteArchiviStoricizzazione runs for every bean, which also drops all presentazione rows of
	 * that obbligato and anno. Next, each bean is inserted as a 16-value row. Then the details go
	 * into dettaglio and, only when details were given, the properties into proprieta.
	 */
	public boolean ripristinaPresentazione(Vector listaPresentazioni, Vector listaDettagli, Vector listaProprieta){
		
	
		
		BnPresentazioneNew pp = new BnPresentazioneNew();
		try {
			setMultiTransaction(tipoConnessione);
			
			for (int i = 0; i < listaPresentazioni.size(); i++){				
				pp = (BnPresentazioneNew) listaPresentazioni.get(i);
				deleteArchiviStoricizzazione(pp.getId(),pp.getAnno(),pp.getObbligato());				
				}//for elimina presentazioni
			
			
			// The sixteen positional values follow the column order of the select in
			// getListaPresentazioni, from id to fnf, so ids are reinserted as they are in the
			// beans.
			for (int i = 0, nNumeroPresentazioni = listaPresentazioni.size(); i < nNumeroPresentazioni; i++){
					
				pp = (BnPresentazioneNew) listaPresentazioni.get(i);									
				setPreparedStatement("insert into presentazione values(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);", tipoConnessione);

					prepStmt.setInt(1, pp.getId());
					prepStmt.setInt(2, pp.getNumrif());
					prepStmt.setString(3, pp.getObbligato());
					prepStmt.setString(4, pp.getDelegato());						
					prepStmt.setInt(5, pp.getAnno());
					prepStmt.setString(6, pp.getTipoperiodicita());
					prepStmt.setInt(7, pp.getValoreperiodicita());
					prepStmt.setString(8, pp.getTipooperazione());
					prepStmt.setLong(9, pp.getTotdettaglisez1());
					prepStmt.setBigDecimal(10, pp.getAmmontaresez1());
					prepStmt.setLong(11, pp.getTotdettaglisez2());
					
	
					prepStmt.setBigDecimal(12, pp.getAmmontaresez2());
					prepStmt.setBoolean(13, pp.getVarcess());
					prepStmt.setBoolean(14, pp.getPrimomodello());
					prepStmt.setInt(15, pp.getStato());
					
					// fnf is stored as an int. A null or the text "null" becomes -1, and any other
					// value goes through Integer.parseInt, so "12" is stored as 12. A non-numeric
					// fnf throws NumberFormatException, which the SQLException catch here does not
					// handle.
					if (pp.getFnf() == null || pp.getFnf().equals("null")){
						prepStmt.setInt(16,-1);
					}else{
						prepStmt.setInt(16, Integer.parseInt(pp.getFnf()));
					}
					
					
					execute();
					}//for presentazioni
			
				
				// Properties are restored only inside the details branch: a null listaDettagli
				// skips both lists, even when listaProprieta is non-null.
				if (listaDettagli != null){ 
					ripristinoListaDettagli(listaDettagli, "dettaglio");					
						if (listaProprieta != null) 
							ripristinoListaProprieta(listaProprieta, "proprieta");											
				}
			multiCommit();		
			
		} catch (SQLException sql) {
	    		GestoreEccezioni gestExc = new GestoreEccezioni(1);    		
				gestExc.scriviErroreSuLogErr ("BlgArcObbligatiLoader.ripristinaPresentazione()", sql);
				
				rollbackWork(sql);
		}
		return !isError();
	}

	public void restoreNumRifUtilizzato(Vector listaNumRifUtilizzato) throws SQLException {

		// Each presentatore/numrif pair ends up stored once. A duplicate within the list also
		// collapses, because its second occurrence deletes the first before inserting again.
		RecTabNumRifUtilizzato rnu = null;		
		for (int i = 0; i < listaNumRifUtilizzato.size(); i++)
		{					
			rnu = (RecTabNumRifUtilizzato)listaNumRifUtilizzato.get(i);
			
			//rimuove l'eventuale riga gia' presente prima di reinserirla
			setPreparedStatement("delete from numrifutilizzato WHERE presentatore = ? AND numrif = ?", getTipoConnessione());			
 			prepStmt.setString(1, rnu.getPresentatore());
 			prepStmt.setInt(2, rnu.getNumRif());
 			execute();
 			
 			setPreparedStatement("insert into numrifutilizzato values(?, ?);", getTipoConnessione());			
 			prepStmt.setString(1, rnu.getPresentatore());
 			prepStmt.setInt(2, rnu.getNumRif());
 			execute();		
 			
		} /* fine for */		
		
	}

	/**
	 * Returns the aggregato linked to one dettaglio id, or null when no row matches, when
	 * execute() returns null or when the query fails. If several rows match, each one overwrites
	 * ra and the last one read is returned.
	 */
	public RecTabAggregato getAggregato(int dettaglio) 
	{		
		RecTabAggregato ra = null; 
		
		try{
			setPreparedStatement("select aggregato from aggregato WHERE dettaglio = ?", getTipoConnessione());
  			prepStmt.setInt(1, dettaglio);
  			ResultSet rs = execute();
  			
  			if(rs != null)
  			while (rs.next()) {
	  			ra = new RecTabAggregato();
	  			ra.setAggregato(rs.getInt("aggregato"));
	  			ra.setDettaglio(dettaglio);
			}
			
   		}catch (SQLException sql){
   			endSelect(sql);
  		}		
		
  		ResultSet rs = null;
		return ra;		
	}
	
	
	//verifica se il delegato e' presente in anagrafica
	public boolean searchDelegato(String pIvaDelegato) 
	{		
		// Any matching anagrafica row sets the flag. An SQLException goes to endSelect and the
		// result stays false.
		boolean bTrovato = false;
		try{
			setPreparedStatement("select denominazione from anagrafica WHERE piva = ?", getTipoConnessione());
  			prepStmt.setString(1, pIvaDelegato );
  			ResultSet rs = execute();
  			
  			if(rs != null)
  			while (rs.next()) {
	  			bTrovato = true;	  				  			
			}
			
   		}catch (SQLException sql){
   			endSelect(sql);  			
  		}		
		
  		ResultSet rs = null;
		return bTrovato;		
	}//searchDelegato
	
	
	/**
	 * Runs cancellaObbligato between setMultiTransaction and multiCommit. An SQLException is
	 * logged and passed to rollbackWork, and the result is then taken from isError(). Any other
	 * Throwable is logged and false is returned directly, without calling rollbackWork.
	 */
	public boolean deleteObbligato ( String par_sPartivaIvaObbligato )
	{
		
		try
		{
			//Inizio la transazione
			setMultiTransaction ( getTipoConnessione () );

			//Cancello l'obbligato
			cancellaObbligato ( par_sPartivaIvaObbligato );

			// Finalizzo la transazione
			multiCommit ();
		}
		catch ( SQLException sqlExc ) 
		{
			//Stabilisco gli opportuni rollback
			GestoreEccezioni gestExc = new GestoreEccezioni ( 1 );    		
			gestExc.scriviErroreSuLogErr ( "BlgDatiObbligatoLoader.deleteObbligato()" , sqlExc );
			rollbackWork ( sqlExc );
		}
		
		catch ( Throwable thwExc )
		{
			GestoreEccezioni gestExc = new GestoreEccezioni ( 1 );    		
			gestExc.scriviErroreSuLogErr ( "BlgDatiObbligatoLoader.deleteObbligato()" , thwExc );
			return false;
		}

		return !isError ();
	
	}
	
	
	/** Effettua la cancellazione dell'obbligato e di tutti i dati collegati
	 * 
	 * @param par_sPartivaIvaObbligato
	 * @throws SQLException
	 */
	protected void cancellaObbligato ( String par_sPartivaIvaObbligato ) 
	throws SQLException, Throwable {
		//Definisco le variabili di utilità
		Vector vListaPresentazioni = null;
		
		//Recupero l'intera collezione di presentazioni relative all'obbligato
		vListaPresentazioni = getListaPresentazioniCompletaObbligato ( par_sPartivaIvaObbligato );
	
		//Definisco i riferimenti utilizzati per la cancellazione
		BnPresentazione beanPresentazione = null;
		RecTabAggregato recTabAgg = null;
		RecTabDettaglio recTabDet = null;
		RecTabProprieta recTabPro = null;
		
		// For each presentation, the aggregato, dettaglioaggregato, dettaglio, proprietaaggregato
		// and proprieta rows go before the presentazione row, so no rows keyed by that
		// presentation id are left behind.
		for (Iterator iListaPresentazioni = vListaPresentazioni.iterator(); iListaPresentazioni.hasNext();) 
		{
			beanPresentazione = (BnPresentazione) iListaPresentazioni.next();
			//Cancello gli aggregati
			
			
			
			if (beanPresentazione.getListaAggregati() != null) {
			// Each nested list is null-guarded, so a presentation whose list was never set simply
			// skips that table.
			for (Iterator iListaAggregato = beanPresentazione.getListaAggregati().iterator(); iListaAggregato.hasNext();) 
				{
				  recTabAgg = (RecTabAggregato) iListaAggregato.next();
				  setPreparedStatement("delete from aggregato WHERE aggregato = ? and dettaglio = ?", getTipoConnessione());			
				  prepStmt.setInt(1, recTabAgg.getAggregato());
				  prepStmt.setInt(2, recTabAgg.getDettaglio());
				  execute();
				}
			
			}
		
		//Cancello le dettaglioaggregato
				
				
		if (beanPresentazione.getListaDettagliAggreg() != null) {
		for (Iterator iListaDettagliAggregati = beanPresentazione.getListaDettagliAggreg().iterator(); iListaDettagliAggregati.hasNext();) 
		{			
		recTabDet = (RecTabDettaglio) iListaDettagliAggregati.next();
		// This delete matches on presentazione, so the first pass removes every dettaglioaggregato
		// row of the presentation and later passes find nothing more.
		setPreparedStatement("delete from dettaglioaggregato WHERE presentazione = ?", getTipoConnessione());
		prepStmt.setInt(1, recTabDet.getPresentazione());
		execute();			
		}			
		}				
						
		//Cancello la dettaglio
		if (beanPresentazione.getListaDettagli() != null) {
		for (Iterator iListaDettagli = beanPresentazione.getListaDettagli().iterator(); iListaDettagli.hasNext();) 
		{			
		recTabDet = (RecTabDettaglio) iListaDettagli.next();
		setPreparedStatement("delete from dettaglio WHERE presentazione = ?", getTipoConnessione());
		prepStmt.setInt(1, recTabDet.getPresentazione());
		execute();			
		}
		}				
		
		//Cancello la proprietaaggregato
		if (beanPresentazione.getListaProprietaAggreg() != null) {
		for (Iterator iListaProprietaAggreg = beanPresentazione.getListaProprietaAggreg().iterator(); iListaProprietaAggreg.hasNext();) 		
		{			
		recTabPro = (RecTabProprieta) iListaProprietaAggreg.next();
		setPreparedStatement("delete from proprietaaggregato WHERE presentazione = ?", getTipoConnessione());			  			 		
		prepStmt.setInt(1, recTabPro.getPresentazione());
		execute();			
		}
		}				
						
		//Cancello la proprieta
		if (beanPresentazione.getListaProprieta() != null) {
		for (Iterator iListaProprieta = beanPresentazione.getListaProprieta().iterator(); iListaProprieta.hasNext();) 
		{
		recTabPro = (RecTabProprieta) iListaProprieta.next();
		setPreparedStatement("delete from proprieta WHERE presentazione = ?", getTipoConnessione());			  			 			
		prepStmt.setInt(1, recTabPro.getPresentazione());  			
		execute();			
		}
		}
								
		//Cancello la presentazione
		setPreparedStatement("delete from presentazione WHERE id = ?", getTipoConnessione());
		prepStmt.setInt(1, beanPresentazione.getId());		
		execute();			
		
		}//for presentazioni
		
		// Party-level rows are deleted after the presentation loop. merce, obbligato, anagrafica
		// and numrifutilizzato are matched on the piva exactly as passed, while partner is matched
		// on its trimmed form.
		setPreparedStatement("delete from merce WHERE obbligato = ?", getTipoConnessione());
		prepStmt.setString(1, par_sPartivaIvaObbligato);  								
		execute();
						
		setPreparedStatement("delete from partner WHERE obbligato = ?", getTipoConnessione());
		prepStmt.setString(1, par_sPartivaIvaObbligato.trim());  			
		execute();		
						
		setPreparedStatement("delete from obbligato WHERE piva = ?", getTipoConnessione());
		prepStmt.setString(1, par_sPartivaIvaObbligato);  	  			
		execute();
		setPreparedStatement("delete from anagrafica WHERE piva = ?", getTipoConnessione());
		prepStmt.setString(1, par_sPartivaIvaObbligato);  			
		execute();
		// numrifutilizzato rows are selected here by a presentatore equal to the obbligato's piva.
		setPreparedStatement("delete from numrifutilizzato WHERE presentatore = ?", getTipoConnessione());
		prepStmt.setString(1, par_sPartivaIvaObbligato);  			
		execute();		
		
	}		
	
}
