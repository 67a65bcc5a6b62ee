package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * 
 *Classe che permette di gestire il commit e l'annullamento di una transazione
 */
public class Transaction {
	protected Connection con;
	protected boolean isOn;
	protected int codiceErrore;
	
	/**
	 * The connection comes from DBConnector for the given index. The transaction starts active,
	 * with -1 as the "no error" code.
	 */
	public Transaction(int indice) {
		isOn = true;
		codiceErrore = -1;//non c'è nessun errore
		con = DBConnector.ref().getConnection(indice);
	}//end costruttore
	
	/**
	 * Metodo che permette di conoscere se è in atto una transazione
	 * @return true se c'è una transazione in atto, false altrimenti
	 */
	protected boolean isTransactionActive(){
		return isOn;
	}//end metodo
	
	/**
	 * Metodo che permette di ottenere la connessione associata a questo oggetto che permetta di eseguire la transazione
	 * @return Connection sorgente, per eseguire la transazione
	 */
	protected Connection getConnection(){
		return con;
	}//end metodo
	
	/**
	 * Metodo che permette di impostare il codice di un errore.
	 * @param codiceErrore
	 * codice dell'errore generato
	 */
	protected void setCodiceErrore(int codiceErrore){
		this.codiceErrore = codiceErrore;
	}//end metodo
	
	/**
	 * Metodo che permette di ottenere il codice dell'errore di questo oggetto.
	 * @return int
	 * -1 se non si sono verificati errori, altrimenti il codice dell'errore SQL
	 */
	protected int getCodiceErrore(){
		return codiceErrore;
	}//end metodo
	
	/**
	 * Metodo che permette di confermare le operazioni fatte fin'ora all'interno 
	 * della transazione.
	 * <br>
	 * Per 'conferma' si intende il Commit, per opportuni dettagli vedi: 
	 * @see java.sql.Connection#commit()
	 * @throws SQLException 
	 */
	protected void commit() throws SQLException {
		con.commit();
	}//end metodo
	
	
	/**
	 * Metodo che, in caso di errore, registra il codice dell'errore,
	 * disattiva la transazione e chiude la connessione se ancora aperta.
	 */
	protected void rollback(SQLException eccezioneSQL) {
		//prima imposta il codice dell'errore e resetta la propria validità
		setCodiceErrore(eccezioneSQL.getErrorCode());
		// The transaction is marked inactive before the connection is closed, so it stays inactive
		// even if close fails. No explicit rollback call is made here; the method records the
		// error code and closes the connection.
		isOn = false;
		
		try {
			// The null check covers a constructor that got no connection, and the isClosed check
			// avoids closing twice. After this, getConnection still returns the same object.
			if (con != null && !con.isClosed()) {
				con.close();
			}
		} catch (SQLException e) {
			// A failure while closing is only logged; the error code kept is the one from the
			// exception that was passed in.
			System.err.println(new StringBuffer().append("Transaction.rollback: ").append(e.getMessage()) .toString());			
		}
	}//end metodo
	
	
	/**
	 * Metodo che permette di confermare le operazioni fatte fin'ora all'interno 
	 * della transazione.
	 * <br>
	 * Per 'conferma' si intende il Commit, per opportuni dettagli vedi: 
	 * @see java.sql.Connection#commit()
	 * @throws SQLException 
	 */
	protected void multiCommit() throws SQLException {
		// Behaves exactly like commit().
		con.commit();//commit
	}//end metodo

	/**
	 * Metodo che permette di fornire un istanza della tipologia di 
	 * transazione concreta di cui si vuole l'utilizzo 
	 * @return null in questa classe base
	 */
	protected Transaction fornisciTransaction(){
		// Subclasses override this to return their concrete transaction; the base class always
		// returns null.
		return null;
	}//end metodo
	

}//end Transaction
