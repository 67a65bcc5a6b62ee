/*
 * Fills Keywordcodes1 from the 2004 key-word file, mirroring KeyWordCodes: each parsed element
 * gives a key and a CN8 code, and inserisci writes one row per element through a
 * Conv_ConnessioneJdbc connection opened for the call.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.db;

import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ElemTab_Keywordcodes_2003_2004;
import it.zallavo.ag_dogane.dogane.dogana.intra.txt.ReadTab_Keywordcodes_2003_2004;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Vector;

public class KeyWordCodes1 {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/KeywordCodes_2004.txt into Keywordcodes1, using the same reader and element
	 * types as the 2003 file. Returns true once any row is inserted, false after an SQL error. File
	 * and SQL errors are swallowed.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String Key;
			String CN8Code;

				// The relative path resolves against the JVM working directory, so the program
				// must start from the folder that holds update.
				BufferedReader bufR = new BufferedReader(new FileReader("./update/KeywordCodes_2004.txt"));
				ReadTab_Keywordcodes_2003_2004 read = new ReadTab_Keywordcodes_2003_2004(bufR);
				Vector vettTab = read.getVettTab();

				PreparedStatement stmtJdbcFormula;
				String sqlInsertFormula;
				ElemTab_Keywordcodes_2003_2004 keyCodes2004;

				int ret = 0;

				// With no parsed elements the loop is skipped, esito stays false, and commit and
				// close still run.
				for (int i = 0; i < vettTab.size(); i++) {
					keyCodes2004 = (ElemTab_Keywordcodes_2003_2004) vettTab.elementAt(i);

					Key = keyCodes2004.get_Key();
					CN8Code = keyCodes2004.get_CN8Code();

					sqlInsertFormula = "INSERT INTO Keywordcodes1 (Key,CN8Code) VALUES (?,?)";

					stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
					// A null key or CN8 code from the reader would throw NullPointerException
					// here, which none of the catch clauses handle.
					stmtJdbcFormula.setString(1, Key.trim());
					stmtJdbcFormula.setString(2, CN8Code.trim());

					ret += stmtJdbcFormula.executeUpdate();
					stmtJdbcFormula.close();

					if (ret > 0)
						esito = true;

				}
				connJdbcNew.commit();
				connJdbcNew.close();

		} catch (FileNotFoundException e) {
	
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			// After an SQL error the result is false even though earlier rows, committed one by
			// one, remain in Keywordcodes1.
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}
}
