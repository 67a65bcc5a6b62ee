/*
 * Writes IDEP submission data to the local database and reports whether that database holds any
 * rows, using the statement, execute, commit and rollback helpers inherited from DB.
 * inserisciPresentazione inserts a presentazione row and returns its generated id.
 * inserisciProprieta updates one DETTAGLIO row, chosen by the bean's getIdp and getIdD values, one
 * column at a time, with getNomeProprieta turning each property label into a column name. Each
 * write is committed on its own, and a SQLException is rolled back, logged and turned into a
 * return value instead of being thrown.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;
import it.zallavo.agenziadogane.intraweb.beans.PresentazioneIdepBean;
import it.zallavo.agenziadogane.intraweb.utility.Costanti;
import it.zallavo.agenziadogane.intraweb.utility.GestoreEccezioni;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class DBNumRifUtilizzatoIdep extends DB {

   
	public DBNumRifUtilizzatoIdep() {
		super();
	}
	/**
	 * Inserisce il numero di riferimento utilizzato per il client Idep
	 * @param PresentazioneIdepBean presentazioneIdep: dati utilizzati per la creazione del file
	 * @return 1 se è stato inserito correttamente, -1 se si è verificato un errore
	 */
	public int inserisciNum(PresentazioneIdepBean presentazioneIdep) {
		int risultato=1;
		try{
			setPreparedStatement("INSERT INTO numrifutilizzato (presentatore,numrif) VALUES (?,?)", 1);
			prepStmt.setString(1, presentazioneIdep.getObbligo());
			prepStmt.setString(2, presentazioneIdep.getNumriferimento());
			executeUpdate();
			commitWork();
		}
		catch (SQLException e) {
			// The rollback helper receives the exception, and the method then reports -1 and logs
			// the error instead of propagating it.
			rollbackWork(e);
			risultato=-1;
			// scriviamo sul log l'eccezione
			GestoreEccezioni gestore=new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER);
			gestore.scriviErroreSuLogErr("DBNumRifUtilizzatoIdep.inserisciNum()", e);
		}
		return risultato;
	}
	
	/**
	 * Inserisce la presentazione dal client IDEP
	 * @param presentazioneIdep: dati utilizzati per la creazione del file
	 * @return l'id della presentazione
	 */
	public String inserisciPresentazione(PresentazioneIdepBean presentazioneIdep) {
		// Stays "0" when the insert fails or the identity query yields no row, so callers get "0"
		// rather than an exception in both cases.
		String id="0";
		// Appended to the INSERT text so that one execute both inserts the row and returns the
		// last generated identity value in its first column.
		String innerQuery = "CALL IDENTITY();";
		int i=0;
		try{
			//inserisco la presentazione
			setPreparedStatement("INSERT INTO presentazione (numrif,obbligato,delegato,anno,tipoperiodicita,valoreperiodicita,tipooperazione,totdettaglisez1,ammontaresez1,totdettaglisez2,ammontaresez2,varcess,primomodello,stato) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?); "+innerQuery,1);
			prepStmt.setString(i+1, presentazioneIdep.getNumriferimento());
			prepStmt.setString(i+2, presentazioneIdep.getObbligo());
			prepStmt.setString(i+3, presentazioneIdep.getDelego());
			prepStmt.setString(i+4, presentazioneIdep.getAnno());
			prepStmt.setString(i+5, presentazioneIdep.getTipoperiodicita());
			prepStmt.setString(i+6, presentazioneIdep.getValoreperiodicita());
			prepStmt.setString(i+7, presentazioneIdep.getTipooperazione()); 
			prepStmt.setString(i+8, presentazioneIdep.getTotdettaglisez1());
			prepStmt.setString(i+9, presentazioneIdep.getAmmontaresez1());
			prepStmt.setString(i+10, presentazioneIdep.getTotdettaglisez2());
			prepStmt.setString(i+11, presentazioneIdep.getAmmontaresez2());
			prepStmt.setString(i+12, presentazioneIdep.getVarcess());
			prepStmt.setString(i+13, presentazioneIdep.getPrimomodello());
			prepStmt.setString(i+14, presentazioneIdep.getStato());
			
			// execute is used instead of executeUpdate because the combined statement is expected
			// to produce a result set holding the new id.
			ResultSet rs = execute();
			if (rs!= null) {
				if (rs.next()){
					id=rs.getString(1); //prende l'ultimo id inserito
				}
			}
			// The commit runs even when no id was read, so the row can be stored while the method
			// still returns "0".
			commitWork();
		}
		catch (SQLException e) {
			rollbackWork(e);
			// scriviamo sul log l'eccezione
			GestoreEccezioni gestore=new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER);
			gestore.scriviErroreSuLogErr("DBNumRifUtilizzatoIdep.inserisciPresentazione()", e);
		}
		return id;
	}

	/**
	 * Inserisce il singolo dettaglio della presentazione
	 * @param PresentazioneIdepBean presentazioneIdep: dati utilizzati per la creazione del file
	 * @return boolean valore di ritorno: true se è stato inserito correttamente false se c'è stato un errore
	 */
	public boolean inserisciProprieta(PresentazioneIdepBean presentazioneIdep) {
		String query="";
		boolean risultato=false;
		// The loop bound comes from getValori, and getNomi is read with the same index, so the two
		// lists must be parallel and getNomi at least as long.
		int size=presentazioneIdep.getValori().size();
		for (int i=0; i < size; i++) {
			
			String testo = (String)presentazioneIdep.getValori().get(i);
			// Null or blank values are skipped, leaving those columns untouched.
			if (testo!=null&&!testo.trim().equals("")) {
				// Both ids are parsed again for each non-blank value; a non-numeric id raises
				// NumberFormatException, which no catch here handles, so it leaves the method.
				int idp=Integer.parseInt(presentazioneIdep.getIdp());
				int iddett=Integer.parseInt(presentazioneIdep.getIdD());
				String nomeprop=(String)presentazioneIdep.getNomi().get(i);
				String valore="";
				// The two amount labels, compared ignoring case, get a decimal part appended: a
				// value of "150" is stored as "150,00"; any other property is stored as given.
				if(!(nomeprop.equalsIgnoreCase("ammontare dell'operazione in euro")||nomeprop.equalsIgnoreCase("ammontare in valuta"))){
					valore=(String)presentazioneIdep.getValori().get(i);
				}
				else{
					String euro=(String)presentazioneIdep.getValori().get(i);
					valore=euro+","+"00";
				}
				
				try{
					//setto il nome della proprieta sul db
					try{
						// The column name is concatenated into the SQL text, so only names
						// returned by getNomeProprieta, either a fixed column or an
						// identifier-shaped label, reach the query.
						String nomeProprieta=getNomeProprieta(nomeprop);
						query="UPDATE DETTAGLIO SET "+nomeProprieta+"=?"+" WHERE presentazione=? AND dettaglio=?";
					}
					catch(Throwable t){
						System.out.println("ERRORE - getNomeProprieta: "+t.getMessage());
						// A label that cannot be mapped skips only this value and moves on to the
						// next index, without changing risultato.
						continue;
					}
					setPreparedStatement(query, 1);
					prepStmt.setString(1, valore);
					prepStmt.setInt(2, idp);
					prepStmt.setInt(3, iddett);
					executeUpdate();
					// Each property update is committed separately, so columns written earlier
					// stay written even if a later update fails.
					commitWork();
					risultato=true;
				}
				catch (SQLException e) {
					// risultato tracks only the most recent attempted update: a failure followed
					// by a success returns true, and a success followed by a failure returns
					// false.
					risultato=false;
					rollbackWork(e);
					// scriviamo sul log l'eccezione
					GestoreEccezioni errore=new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER);
					errore.scriviErroreSuLogErr("DBNumRifUtilizzatoIdep.inserisciPresentazione()", e);
				}
			}	
		}
		// Also false when every value was blank or skipped, since risultato becomes true only
		// after a committed update.
		return risultato;
	}
	/**
	* Verifica se il database è vuoto.
	* Viene effettuato un controllo sul numero delle tuple ad ogni tabella rilevante e restituito il risulato della verifica.
	* In caso di errore viene mostrato un messaggio e restituito true.
	* 
	* @return boolean
	*/
	public boolean isDbVuoto(){
		try{
			ResultSet rs=null;
			ArrayList query=new ArrayList();
			String sqlTabella="";
			// The tables are counted in this list order, and the first one with a positive count
			// ends the check with false.
			query.add("select count(*) from anagrafica");
			query.add("select count(*) from delegato");
			query.add("select count(*) from obbligato");
			query.add("select count(*) from partner");
			query.add("select count(*) from presentazione");
			query.add("select count(*) from numrifutilizzato");
			query.add("select count(*) from dettaglio");
			query.add("select count(*) from valorestatistico");
			query.add("select count(*) from merce");
			int size=query.size();
			for(int i=0;i<size;i++){
				sqlTabella=(String)query.get(i);
				setPreparedStatement(sqlTabella,1);
				rs = execute();
				// A missing or empty result set counts as zero rows, so that table does not make
				// the database count as non-empty.
				if (rs!= null &&rs.next()) {
					int numero=rs.getInt(1);
					if(numero>0){
						return false;
					}
				}
			}
		}
		catch(Throwable t){
			// Any failure, including a non-SQL Throwable, is logged and shown in an error dialog,
			// and the method then reports the database as empty.
			GestoreEccezioni gestore=new GestoreEccezioni(Costanti.LOG_ECCEZIONE_SERVER);
			gestore.scriviErroreSuLogErr("ControllorePrincipale.isDbVuoto()",t);
			MsgView.error("ATTENZIONE: errore durante la verifica IDEP\nPer i dettagli consultare il file di log: \n"+Costanti.PATH_ASSOLUTO_FILE_LOG_ER_CLIENT);
			return true;
		}
		return true;
	}

	/**
	 * @param proprieta nome proprieta da correggere
	 * @return String nome corretto
	 * @throws Throwable
	 */
	private String getNomeProprieta(String proprieta) throws Throwable {
		// Maps property labels to DETTAGLIO column names: "massa netta" gives "Massa", an unlisted
		// label such as "Note2" passes through unchanged, and "Peso lordo" throws
		// IllegalArgumentException because of its space.
		String res = null;
		try {
			// This label and "Condizioni consegna" use case-sensitive equals, so "anno
			// presentazione" misses this branch and, because it contains a space, ends in
			// IllegalArgumentException; all other labels match ignoring case.
			if (proprieta.equals("Anno presentazione")) {
				res = "Annopres";
			} 
			else if (proprieta.equalsIgnoreCase("Tipo periodicita")) 
				res = "Periodicita";
			else if (proprieta.equalsIgnoreCase("Valore periodicita")) 
				res = "ValorePeriodicita";
			else if (proprieta.equalsIgnoreCase("Iva partner")) 
				res = "Ivapartner";
			else if (proprieta.equalsIgnoreCase("Segno")) 
				res = "Segno";
			else if (proprieta.equalsIgnoreCase("Ammontare dell'operazione in Euro")) 
				res = "AmmEuro";
			else if (proprieta.equalsIgnoreCase("Ammontare in valuta")) 
				res = "AmmValuta";
			else if (proprieta.equalsIgnoreCase("Natura transazione")) 
				res = "NaturaTrans";
			else if (proprieta.equalsIgnoreCase("Codice Magazzino")) 
				res = "codiceMag";
			else if (proprieta.equalsIgnoreCase("Nomenclatura combinata")) 
				res = "Nomenclatura";
			else if (proprieta.equalsIgnoreCase("Massa netta")) 
				res = "Massa";
			else if (proprieta.equalsIgnoreCase("Unita' supplementare")) 
				res = "UnitaSuppl";
			else if (proprieta.equalsIgnoreCase("Valore statistico")) 
				res = "Valstat";
			else if (proprieta.equals("Condizioni consegna")) 
				res = "Condconsegna";
			else if (proprieta.equalsIgnoreCase("Modo trasporto")) 
				res = "ModoTrasporto";
			else if (proprieta.equalsIgnoreCase("Paese origine"))
				res = "PaeseOrig";
			else if (proprieta.equalsIgnoreCase("Paese destinazione")) 
				res = "PaeseDest";
			else if (proprieta.equalsIgnoreCase("Paese provenienza"))
				res = "PaeseProv";
			else if (proprieta.equalsIgnoreCase("Provincia provenienza"))
				res = "ProvinciaProv";
			else if (proprieta.equalsIgnoreCase("Provincia destinazione"))
				res = "ProvinciaDest";
			else if (proprieta.equalsIgnoreCase("Note")) 
				res = "Note";
			else if (proprieta.matches("[A-Za-z_][A-Za-z0-9_]*"))
				res = proprieta;
			else
				throw new IllegalArgumentException("Nome proprieta non valido: " + proprieta);
			return res;

		} catch (Throwable t) {
			// The error is printed and rethrown unchanged, so inserisciProprieta catches it and
			// skips that value.
			System.out.println("Errore: " + t.getMessage());
			throw t;
		}
	}
}
