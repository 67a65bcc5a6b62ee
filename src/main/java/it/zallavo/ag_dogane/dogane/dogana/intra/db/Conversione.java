/*
 * Copies nomenclature tables from a source JDBC connection into an HSQLDB database at
 * ./intradb/intraser, and runs SQL scripts and fixed updates against that target. The constructor
 * opens the target connection, and every method shares that one connection. Each inserisci method
 * reads one source table, cleans its values and inserts row by row into the target table of the
 * same name; clearTables empties those nine target tables. closeConversione commits and closes the
 * target, while shutdown sends SHUTDOWN COMPACT only if the connection is still open. Progress and
 * errors go to a log file through the shared Updateto503 instance and, where a JTextArea is
 * passed, to that area. SQL errors are caught and logged, and the boolean methods return false;
 * conversioneTestuale is the only method that rethrows them.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.update.Updateto503;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.swing.JTextArea;

/**
 * Classe Conversione.
 * 
 * Questa classe si occupa di effettuare la conversione delle tabelle
 * verso Hsqldb.
 * 
 */
public class Conversione{
    
    /** Connessione sorgente */
	private Connection sourceConnection;

	/** Connessione a liveDB */
	private Connection targetConnection;
    
    /** oggetto: Updateto503 */
    private Updateto503 update;
    
    /**
     * Costruttore.
     * 
     */
    public Conversione() {
    	// creo la connessione
    	Conv_ConnessioneJdbc conTA = new Conv_ConnessioneJdbc("./intradb/intraser");

    	// Opens the HSQLDB target as user sa through Conv_ConnessioneJdbc; every method below
    	// writes through this single connection, so it has to stay open until closeConversione.
    	this.targetConnection = conTA.getHSQLConn("sa", "");

    	// The code here calls only scriviFileLog on this instance, using it as the log sink for
    	// every method.
    	this.update = new Updateto503();
    }

    /**
     * Spegne il database.
     * 
     */
    public void shutdown() {
    	update.scriviFileLog("shutdown");
    	
    	try {
    		// The open check means that after closeConversione has closed the connection, or if it
    		// was never obtained, shutdown writes its log line and does nothing else.
    		if (targetConnection!=null && !targetConnection.isClosed()) {
    			PreparedStatement prepStmt = targetConnection.prepareStatement("SHUTDOWN COMPACT"); // COMPACT = vuoto e defragmenta il DB
    			prepStmt.execute();
    		}
    	} catch (SQLException sql) {
    		// A failed shutdown is only logged; the caller gets no signal.
    		update.scriviFileLog( "shutdown::SQLException: " + sql.getMessage() );
    	}
    }

    /**
     * Effettua la conversione della tabelle testuali su DB:
     * legge le query scritte su un file di testo e le lancia su DB.
     * 
     * @param fileName
     * 	nome del file di testo nella cartella update\nomenclature
     */
    public void conversioneTestuale(String fileName) throws SQLException {
    	update.scriviFileLog("conversioneTestuale::file name: " + fileName );

    	// The script path is resolved against the process working directory, under
    	// update\nomenclature, with backslash separators.
    	File scriptFile= new File(".\\update\\nomenclature\\" + fileName);

    	BufferedReader bR=null;
    	try {
    		bR=new BufferedReader(new FileReader(scriptFile));

    		String line=null;
    		// Each line of the file must hold exactly one complete SQL statement, because a
    		// statement split over two lines is sent as two. The first failing line ends the loop
    		// and its error goes to the caller; the lines already run stay applied.
    		while( (line=bR.readLine())!=null ) {
    			Statement stmtJdbcFormula=this.targetConnection.createStatement();
    			stmtJdbcFormula.executeUpdate(line);
    			stmtJdbcFormula.close();
    		}
    	} catch (FileNotFoundException e) {
    		// A missing file is printed and logged but not rethrown, so the caller sees a normal
    		// return with nothing executed; a read error midway likewise returns normally after
    		// the earlier lines have run.
    		e.printStackTrace();
    		update.scriviFileLog( "shutdown::SQLException: " + e.getMessage() );
    	} catch(IOException ex) {
    		ex.printStackTrace();
    		update.scriviFileLog( "shutdown::SQLException: " + ex.getMessage() );
    	} catch (SQLException sql) {
    		update.scriviFileLog( "shutdown::SQLException: " + sql.getMessage() );
    		// Unlike I/O errors, SQL errors are passed on to the caller after logging.
    		throw sql;
    	} finally {
    		try {
    			// The reader is closed on every path, and a failure to close is only logged.
    			if (bR!=null)
    				bR.close();
    		} catch (IOException ex) {
    			update.scriviFileLog( "conversioneTestuale::IOException: " + ex.getMessage() );
    		}
    	}
    }

    /**
     * Consolida le tabelle (commit) e rilascia la connessione a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     */
    public void closeConversione(JTextArea textArea) {
    	update.scriviFileLog("closeConversione");
    	
    	try {
    		// Commit comes before close; if commit throws, close is skipped and the connection
    		// stays open, so a later shutdown can still act on it.
    		this.targetConnection.commit();
    		this.targetConnection.close();
    	} catch (SQLException e) {
    		// The message is appended without a trailing newline, so consecutive errors run
    		// together in the text area.
    		textArea.append(  "SQLException: " + e.getMessage() );
    		update.scriviFileLog( "closeConversione::SQLException: " + e.getMessage() );
    	}
    }
    
    /**
     * Imposta l'unita' supplementare PCE per il codice 8516 79 70.
     * 
     */
    public void aggiornaNC602() {
    	String query="";
    	
    	try {
    		Statement stmtJdbcFormula = targetConnection.createStatement();
    		// Sets the unit on the OFFICIALTEXT rows filled by inserisciOT; a later clearTables
    		// would discard the change, and if no row has this code the update changes zero rows
    		// without error.
    		query = "UPDATE officialtext SET suqualifier = 'PCE' WHERE cn8code = '8516 79 70'";
    		stmtJdbcFormula.executeUpdate(query);
    		stmtJdbcFormula.close();
    	} catch (SQLException sql) {
    		// Errors are only logged; the method returns nothing.
    		update.scriviFileLog( "shutdown::SQLException: " + sql.getMessage() );
    	}
    }

    /**
     * ripulisce le tabelle in liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return esito
     * 	true, se la pulizia e' andata a buon fine;
     * 	false, altrimenti
     */
    public boolean clearTables(JTextArea textArea) {
    	// right stays true unless one of the nine deletes throws.
    	boolean right=true;
    	String sqlDeleteFormula0="DELETE FROM OFFICIALTEXT";
    	String sqlDeleteFormula1="DELETE FROM KEYWORDLITERALS";
    	String sqlDeleteFormula2="DELETE FROM KEYWORDLITERALS1";
    	String sqlDeleteFormula3="DELETE FROM KEYWORDCODES";
    	String sqlDeleteFormula4="DELETE FROM KEYWORDCODES1";
    	String sqlDeleteFormula5="DELETE FROM UNITQUALIFIERS";
    	String sqlDeleteFormula6="DELETE FROM FOOTNOTECODES";
    	String sqlDeleteFormula7="DELETE FROM FOOTNOTELITERALS";
    	String sqlDeleteFormula8="DELETE FROM TEXTS";
    	
    	update.scriviFileLog("clearTables");
    	
    	try {
    		// The deletes run in this fixed order, each on its own Statement; the first failure
    		// skips the remaining ones, and this method does not restore the tables it has already
    		// emptied.
    		Statement stmtJdbcFormula = this.targetConnection.createStatement();
    		int ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula0);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula1);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula2);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula3);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula4);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula5);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula6);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula7);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula = this.targetConnection.createStatement();
    		ret= stmtJdbcFormula.executeUpdate(sqlDeleteFormula8);
    		stmtJdbcFormula.close();
    	} catch (SQLException e) {
    		right=false;
    		e.printStackTrace();
    		// The error goes to standard error, the text area and the log file.
    		textArea.append( "SQLException: " + e.getMessage() );
    		update.scriviFileLog( "clearTables::SQLException: " + e.getMessage() );
    	} finally {
    		// The result is returned from the finally block, giving the value set above on both
    		// the normal and the SQLException path.
    		return right;
    	}
    }
    
    /**
     * Inserisce il contenuto della tabella KeywordLiterals1 a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */    
    public boolean inserisciKWL1(JTextArea textArea) {
    	// esito turns false on the first SQLException; the rows inserted before it stay in the
    	// target.
    	boolean esito=true;
    	
    	update.scriviFileLog("inserisciKWL1");
    	
    	try {
    		String sqlLiteral="";
    		String KeyWord="";
    		String Key="";
    		
    		// Rows are read from sourceConnection and written to targetConnection with one
    		// prepared INSERT per row; nothing is deleted first, so existing target rows remain
    		// unless clearTables ran earlier.
    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		sqlLiteral="SELECT KeyWord,Key FROM KeywordLiterals1";

    		ResultSet rsLiteral=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral.next()) {
    			KeyWord=rsLiteral.getString("KeyWord");
    			Key=rsLiteral.getString("Key");

    			String sqlInsertFormula="INSERT INTO Keywordliterals1 (KeyWord,Key) " +
    				"VALUES (?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			// Both values are trimmed, e.g. ' casa ' becomes 'casa'; a NULL column makes trim
    			// throw NullPointerException, which the SQLException handler below does not catch,
    			// so it leaves the method.
    			stmtJdbcFormula.setString(1, KeyWord.trim());
    			stmtJdbcFormula.setString(2, Key.trim());

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral.close();

    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		esito=false;

    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciKWL1::SQLException: " + esql.getMessage() );
    	}

    	return esito;
    }//inserisciKWL1

    /**
     * Inserisce il contenuto della tabella KeywordLiterals a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciKWL(JTextArea textArea) {
    	boolean esito=true;
    	
    	update.scriviFileLog("inserisciKWL");
    	
    	try {
    		String sqlLiteral="";
    		String KeyWord="";
    		String Key="";
    		
    		// Same row-by-row copy as inserisciKWL1, reading KeywordLiterals and writing
    		// Keywordliterals.
    		Statement stmtLiteral=this.sourceConnection.createStatement();
    		sqlLiteral="SELECT KeyWord,Key FROM KeywordLiterals";
    		ResultSet rsLiteral=stmtLiteral.executeQuery(sqlLiteral);
    		
    		while(rsLiteral.next()) {
    			KeyWord=rsLiteral.getString("KeyWord");
    			Key=rsLiteral.getString("Key");

    			String sqlInsertFormula="INSERT INTO Keywordliterals (KeyWord,Key) VALUES (?,?)";
    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			// Padding is trimmed from both columns; a NULL in either column throws
    			// NullPointerException outside the handler.
    			stmtJdbcFormula.setString(1, KeyWord.trim());
    			stmtJdbcFormula.setString(2, Key.trim());

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciKWL::SQLException: " + esql.getMessage() );
    		// Besides the text area and log, this handler also prints the stack trace.
    		esito=false;
    		esql.printStackTrace();
    	}//catch

    	return esito;
    }//inserisciKWL
    
    /**
     * Inserisce il contenuto della tabella KeywordCodes a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciKWC(JTextArea textArea) {
    	boolean esito=true;
    	
    	update.scriviFileLog("inserisciKWC");

    	try {
    		String sqlLiteral="";
    		String Key="";
    		String CN8Code="";

    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		// Copies the Key-to-CN8Code mapping; for example a source CN8Code ' 8516 79 70 ' is
    		// stored as '8516 79 70', so inner spaces stay and only the ends are trimmed.
    		sqlLiteral="SELECT Key,CN8Code FROM KeywordCodes";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			Key=rsLiteral1.getString("Key");
    			CN8Code=rsLiteral1.getString("CN8Code");

    			String sqlInsertFormula="INSERT INTO Keywordcodes (Key,CN8Code) VALUES (?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			// A NULL Key or CN8Code makes trim throw, and that exception is not caught here.
    			stmtJdbcFormula.setString(1, Key.trim());
    			stmtJdbcFormula.setString(2, CN8Code.trim());
    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral1.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		esito=false;
    		esql.printStackTrace();

    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciKWC::SQLException: " + esql.getMessage() );
    	}//catch

    	return esito;
    }//inserisciKWC
    
    /**
     * Inserisce il contenuto della tabella KeywordCodes1 a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciKWC1(JTextArea textArea) {
    	boolean esito=true;
    	
    	update.scriviFileLog("inserisciKWC1");

    	try {
    		String sqlLiteral="";
    		String Key="";
    		String CN8Code="";

    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		// Same mapping copy as inserisciKWC, from KeywordCodes1 into Keywordcodes1.
    		sqlLiteral="SELECT Key,CN8Code FROM KeywordCodes1";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			Key=rsLiteral1.getString("Key");
    			CN8Code=rsLiteral1.getString("CN8Code");

    			String sqlInsertFormula="INSERT INTO Keywordcodes1 (Key,CN8Code) VALUES (?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			stmtJdbcFormula.setString(1, Key.trim());
    			stmtJdbcFormula.setString(2, CN8Code.trim());
    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral1.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciKWC1::SQLException: " + esql.getMessage() );
    		esito=false;
    		esql.printStackTrace();
    	}//catch

    	return esito;
    }//inserisciKWC1
    
    /**
     * Inserisce il contenuto della tabella OfficialText a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciOT(JTextArea textArea) {
    	boolean esito=true;
    	// Declared outside the try so the catch block can close whatever was opened before a
    	// failure.
    	ResultSet rsLiteral=null;
    	Statement stmtLiteral=null;
    	PreparedStatement stmtJdbcFormula=null;
    	
    	update.scriviFileLog("inserisciOT");

    	try {
    		int conta=0;
    		String sqlLiteral="";
    		String CN8Code="";
    		String Description="";
    		String SUQualifier="";
    		String IsNewOrChanged="";
    		String FootNoteRef="";
    		String OffKey="";
    		String Selected_1="";
    		String SelfExpText="";
    		boolean IsOther;
    		boolean Selected;
    		short validfrom;
    		short validto;
    		
    		stmtLiteral=this.sourceConnection.createStatement();
    		System.out.println("statement: "+stmtLiteral);
    		sqlLiteral="SELECT CN8Code,Description,SUQualifier,IsNewOrChanged,FootNoteRef,IsOther," +
			"validfrom,validto, OffKey,Selected,SelfExpText FROM OfficialText";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral); 
    		// rsLiteral aliases the result set so the catch block can reach it.
    		rsLiteral=rsLiteral1;
    		System.out.println("eseguita select su OfficialText");
    		while(rsLiteral1.next()) {
    			CN8Code=rsLiteral1.getString("CN8Code");

    			// An empty CN8Code is stored as SQL NULL, not as an empty string.
    			if("".equals(CN8Code))
    				CN8Code=null;

    			Description=rsLiteral1.getString("Description");
    			// Apostrophes become spaces, e.g. d'oro becomes d oro; a NULL Description makes
    			// replace throw NullPointerException, which the handler does not catch.
    			Description=Description.replace('\'',' ');

    			SUQualifier=rsLiteral1.getString("SUQualifier");

    			// Both an empty string and the literal text null are stored as SQL NULL.
    			if("".equals(SUQualifier) || "null".equals(SUQualifier))
    				SUQualifier=null;

    			IsNewOrChanged=rsLiteral1.getString("IsNewOrChanged");

    			// Only N, in either case, is kept as read, so 'n' is stored as 'n'; 'Y', an empty
    			// value or NULL all become NULL.
    			if(IsNewOrChanged==null || !IsNewOrChanged.equalsIgnoreCase("N"))
    				IsNewOrChanged=null;

    			FootNoteRef=rsLiteral1.getString("FootNoteRef");
    			
    			// An empty FootNoteRef becomes NULL; a value that is not null is trimmed when it
    			// is bound.
    			if("".equals(FootNoteRef))
    				FootNoteRef=null;

    			String IsOther1=rsLiteral1.getString("IsOther");

    			// The flag is true exactly when the trimmed text is 0, so '0' gives true and '1'
    			// or any other text gives false; a NULL column makes trim throw.
    			if(IsOther1.trim().equals("0"))
    				IsOther=true;
    			else
    				IsOther=false;

    			// getShort returns 0 for SQL NULL, so a missing validfrom or validto is copied as
    			// 0.
    			validfrom=rsLiteral1.getShort("validfrom");
    		
    		
    			validto=rsLiteral1.getShort("validto");
    			OffKey=rsLiteral1.getString("OffKey");

    			Selected_1=rsLiteral1.getString("Selected");

    			// Selected follows the same rule as IsOther: trimmed text 0 gives true, anything
    			// else false.
    			if(Selected_1.trim().equals("0"))
    				Selected=true;
    			else
    				Selected=false;

    			SelfExpText=rsLiteral1.getString("SelfExpText");

    			// Apostrophes in SelfExpText become spaces, as in Description.
    			if(SelfExpText!="" && SelfExpText!=null)
    				SelfExpText=SelfExpText.replace('\'',' ');

    			// An empty SelfExpText is stored as NULL; text made only of spaces is kept as it
    			// is.
    			if(SelfExpText==null || "".equals(SelfExpText))
    				SelfExpText=null;

    			conta++;
    			
    			String sqlInsertFormula="INSERT INTO OfficialText (CN8Code,Description,SUQualifier,IsNewOrChanged,FootNoteRef,IsOther," +
    				"validfrom,validto,OffKey,Selected,SelfExpText) " +
    				"	VALUES	(?,?,?,?,?,?,?,?,?,?,?)";

    			// Prepared anew for each row and kept in the outer variable, so on failure the
    			// catch closes the most recent one.
    			stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			stmtJdbcFormula.setString(1, CN8Code);
    			stmtJdbcFormula.setString(2, Description.trim());
    			stmtJdbcFormula.setString(3, SUQualifier);
    			stmtJdbcFormula.setString(4, IsNewOrChanged);
    			stmtJdbcFormula.setString(5, FootNoteRef==null ? null : FootNoteRef.trim());
    			// Booleans and shorts are bound as strings, e.g. IsOther true becomes 'true' and
    			// validfrom 5 becomes '5', leaving conversion to the column type to the database.
    			stmtJdbcFormula.setString(6, String.valueOf(IsOther));
    			stmtJdbcFormula.setString(7, String.valueOf(validfrom));
    			stmtJdbcFormula.setString(8, String.valueOf(validto));
    			// OffKey is trimmed without a null check, so a NULL OffKey throws here.
    			stmtJdbcFormula.setString(9, OffKey.trim());
    			stmtJdbcFormula.setString(10, String.valueOf(Selected));
    			stmtJdbcFormula.setString(11, SelfExpText);

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		// On success the result set and source statement are closed here; the catch block
    		// closes them only on failure.
    		rsLiteral.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciOT::SQLException: " + esql.getMessage() );
    		esito=false;

    		// Cleanup after a failure; an error while closing is shown only in the text area.
    		try{
    			if(rsLiteral!=null)
    				rsLiteral.close();
    			if(stmtJdbcFormula!=null)
    				stmtJdbcFormula.close();
    			if(stmtLiteral!=null)
    				stmtLiteral.close();
    		}catch(SQLException e){
    			textArea.append( "SQLException: " + e.getMessage() );
    		}
    	}//catch

    	return esito;
    }//inserisciOT

    /**
     * Inserisce il contenuto della tabella UnitQualifiers a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciUQ(JTextArea textArea) {
    	boolean esito=true;
    	
    	update.scriviFileLog("inserisciUQ");

    	try {
    		String sqlLiteral="";
    		String Isocode="";
    		String Literal="";

    		// Used only for the three fixed rows added after the copy loop.
    		Statement stmtJdbcFormula=null;
    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		sqlLiteral="SELECT Isocode,Literal FROM UnitQualifiers";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			Isocode=rsLiteral1.getString("Isocode");
    			Literal=rsLiteral1.getString("Literal");

    			// Codes that are NULL, empty or a single space are skipped, because fixed rows for
    			// exactly those three values are added after the loop; a code of two spaces passes
    			// this test and is stored trimmed as an empty string.
    			if(Isocode!=null && !Isocode.equals("") && !Isocode.equals(" ")) {
    				String sqlInsertFormula="INSERT INTO UnitQualifiers (Isocode,Literal) VALUES (?,?)";

    				PreparedStatement prepStmt=this.targetConnection.prepareStatement(sqlInsertFormula);
    				prepStmt.setString(1, Isocode.trim());
    				// Literal is trimmed without a null check, so a NULL literal on a kept row
    				// throws NullPointerException.
    				prepStmt.setString(2, Literal.trim());

    				// Logs the SQL text with its placeholders, not the bound values, once for each
    				// inserted row.
    				update.scriviFileLog( "inserisciUQ::sqlInsertFormula: " + sqlInsertFormula );

    				prepStmt.executeUpdate();
    				prepStmt.close();
    				sqlInsertFormula="";
    			}//if
    		}//while

    		rsLiteral1.close();

    		stmtLiteral.close();
    		sqlLiteral="";

    		// righe per unita' nulla, vuota e blank
    		stmtJdbcFormula=this.targetConnection.createStatement();

    		// Together with the next two inserts, this adds rows for a null, an empty and a blank
    		// code; they are written even when the source table has no rows.
    		String sqlInsertFormula="INSERT INTO UnitQualifiers (Isocode,Literal) VALUES (null,null)";

    		update.scriviFileLog( "inserisciUQ::sqlInsertFormula: " + sqlInsertFormula );

    		int ret= stmtJdbcFormula.executeUpdate(sqlInsertFormula);
    		stmtJdbcFormula.close();

    		update.scriviFileLog( "inserisciUQ::targetConnection.createStatement()" + targetConnection.toString() );
    		stmtJdbcFormula=this.targetConnection.createStatement();

    		sqlInsertFormula="INSERT INTO UnitQualifiers (Isocode,Literal) VALUES ('','')";

    		update.scriviFileLog( "inserisciUQ::sqlInsertFormula: " + sqlInsertFormula );

    		ret= stmtJdbcFormula.executeUpdate(sqlInsertFormula);
    		stmtJdbcFormula.close();

    		stmtJdbcFormula=this.targetConnection.createStatement();
    		sqlInsertFormula="INSERT INTO UnitQualifiers (Isocode,Literal) VALUES (' ',' ')";

    		update.scriviFileLog( "inserisciUQ::sqlInsertFormula: " + sqlInsertFormula );

    		ret= stmtJdbcFormula.executeUpdate(sqlInsertFormula);
    		stmtJdbcFormula.close();

    	}//try

    	catch(SQLException esql){
    		// Any failure, in the copy or in the fixed rows, gives false; rows already inserted
    		// stay in place.
    		esito=false;
    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciUQ::SQLException: " + esql.getMessage() );
    	}

    	return esito;
    }//inserisciUQ

    /**
     * Inserisce il contenuto della tabella FootNoteCodes a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciFNC(JTextArea textArea) {
    	boolean esito=true;
    	update.scriviFileLog("inserisciFNC");
    	
    	try {
    		String sqlLiteral="";
    		String OffKey="";
    		String RefLiteral="";

    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		// Copies OffKey and RefLiteral, both trimmed before insert.
    		sqlLiteral="SELECT OffKey,RefLiteral FROM FootNoteCodes";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			OffKey=rsLiteral1.getString("OffKey");
    			RefLiteral=rsLiteral1.getString("RefLiteral");

    			String sqlInsertFormula="INSERT INTO FootNoteCodes (OffKey,RefLiteral) VALUES " +
    				"(?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			// A NULL in either column makes trim throw NullPointerException, which escapes the
    			// SQLException handler.
    			stmtJdbcFormula.setString(1, OffKey.trim());
    			stmtJdbcFormula.setString(2, RefLiteral.trim());

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral1.close();

    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		esito=false;

    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciFNC::SQLException: " + esql.getMessage() );
    	}//catch

    	return esito;
    }//inserisciFNC
    
    /**
     * Inserisce il contenuto della tabella FootNoteLiterals a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciFNL(JTextArea textArea) {
    	boolean esito=true;

    	update.scriviFileLog("inserisciFNL");

    	try {
    		String sqlLiteral="";
    		String Key="";
    		String Text="";

    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		sqlLiteral="SELECT Key,Text FROM FootNoteLiterals";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			Key=rsLiteral1.getString("Key");

    			Text=rsLiteral1.getString("Text");

    			// Apostrophes become spaces; a NULL Text skips this replacement but then fails at
    			// trim below.
    			if(Text!="" && Text!=null)
    				Text=Text.replace('\'',' ');

    			String sqlInsertFormula="INSERT INTO FootNoteLiterals (Key,Text) VALUES (?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			// Key and Text are trimmed, so leading and trailing padding from the source is not
    			// carried over.
    			stmtJdbcFormula.setString(1, Key.trim());
    			stmtJdbcFormula.setString(2, Text.trim());

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral1.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		esito=false;

    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciFNL::SQLException: " + esql.getMessage() );
    	}//catch

    	return esito;
    }//inserisciFNL
    
    /**
     * Inserisce il contenuto della tabella Texts a liveDB.
     * 
     * @param textArea
     * 	area di testo, che funge da log
     * @return
     * 	true, se l'inserimento e' andato a buon fine;
     * 	false, altrimenti
     */
    public boolean inserisciText(JTextArea textArea) {
    	boolean esito=true;
    
    	update.scriviFileLog("inserisciText");
    	
    	try {
    		String sqlLiteral="";
    		String OffKey="";
    		String Text="";
    		String validfrom="";
    		String validto="";

    		Statement stmtLiteral=this.sourceConnection.createStatement();

    		sqlLiteral="SELECT OffKey,Text,validfrom,validto FROM Texts";

    		ResultSet rsLiteral1=stmtLiteral.executeQuery(sqlLiteral);

    		while(rsLiteral1.next()) {
    			OffKey=rsLiteral1.getString("OffKey");
    			Text=rsLiteral1.getString("Text");

    			// Apostrophes become spaces as in inserisciFNL; a NULL Text skips this step and
    			// then fails at trim.
    			if(Text!="" && Text!=null)
    				Text=Text.replace('\'',' ');

    			// validfrom and validto are read and written as trimmed text here, whereas
    			// inserisciOT reads them with getShort; a NULL in either throws on trim.
    			validfrom=rsLiteral1.getString("validfrom");
    			validto=rsLiteral1.getString("validto");

    			String sqlInsertFormula="INSERT INTO Texts (OffKey,Text,validfrom,validto) VALUES (?,?,?,?)";

    			PreparedStatement stmtJdbcFormula=this.targetConnection.prepareStatement(sqlInsertFormula);
    			stmtJdbcFormula.setString(1, OffKey.trim());
    			stmtJdbcFormula.setString(2, Text.trim());
    			stmtJdbcFormula.setString(3, validfrom.trim());
    			stmtJdbcFormula.setString(4, validto.trim());

    			stmtJdbcFormula.executeUpdate();
    			stmtJdbcFormula.close();
    			sqlInsertFormula="";
    		}//while

    		rsLiteral1.close();
    		stmtLiteral.close();
    		sqlLiteral="";
    	}//try
    	catch(SQLException esql){
    		// A failure gives false, and the rows copied before it remain in the target.
    		esito=false;

    		textArea.append( "SQLException: " + esql.getMessage() );
    		update.scriviFileLog( "inserisciText::SQLException: " + esql.getMessage() );
    	}//catch

    	return esito;
    }//inserisciText
}//class
