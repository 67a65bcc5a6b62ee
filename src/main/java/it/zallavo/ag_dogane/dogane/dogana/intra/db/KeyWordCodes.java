/*
 * Fills the Keywordcodes table from the 2003 key-word file: ReadTab_Keywordcodes_2003_2004 turns
 * the file into elements carrying a key and a CN8 code, and inserisci writes each pair as one row
 * over a connection made for the call.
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

public class KeyWordCodes {
	private Connection connJdbcNew = null;
	private Conv_ConnessioneJdbc myConnJdbcNew = null;

	/**
	 * Loads ./update/KeywordCodes_2003.txt into Keywordcodes; KeyWordCodes1 does the same for the
	 * 2004 file and table. Returns true once any row is inserted, false after an SQL error. File
	 * and SQL errors are swallowed.
	 */
	public boolean inserisci() {
		boolean esito = false;

		try {
			myConnJdbcNew = new Conv_ConnessioneJdbc();
			connJdbcNew = myConnJdbcNew.getConn();

			String Key;
			String CN8Code;

				BufferedReader bufR = new BufferedReader(new FileReader("./update/KeywordCodes_2003.txt"));
				ReadTab_Keywordcodes_2003_2004 read = new ReadTab_Keywordcodes_2003_2004(bufR);
				Vector vettTab = read.getVettTab();

				PreparedStatement stmtJdbcFormula;
				String sqlInsertFormula;
				ElemTab_Keywordcodes_2003_2004 keyCodes2003;

				int ret = 0;

				// Rows are inserted in the order the reader returned them; an empty file runs no
				// insert and leaves esito false.
				for (int i = 0; i < vettTab.size(); i++) {
					keyCodes2003 = (ElemTab_Keywordcodes_2003_2004) vettTab.elementAt(i);

					Key = keyCodes2003.get_Key();
					CN8Code = keyCodes2003.get_CN8Code();

					sqlInsertFormula = "INSERT INTO Keywordcodes (Key,CN8Code) VALUES (?,?)";

					stmtJdbcFormula = connJdbcNew.prepareStatement(sqlInsertFormula);
					// Both values are trimmed, so a key read as " abc " is stored as "abc".
					stmtJdbcFormula.setString(1, Key.trim());
					stmtJdbcFormula.setString(2, CN8Code.trim());

					// Update counts add up in ret, so one successful insert is enough to set esito
					// for the rest of the loop.
					ret += stmtJdbcFormula.executeUpdate();
					stmtJdbcFormula.close();

					if (ret > 0)
						esito = true;

				}
				// Commit and close are reached only when every row went in; an SQL error jumps
				// straight to the catch.
				connJdbcNew.commit();
				connJdbcNew.close();

		} catch (FileNotFoundException e) {
	
		} catch (IOException ioe) {
		} catch (SQLException sqe) {
			esito = false;
			sqe.printStackTrace();
		} finally {
			Conv_ConnessioneJdbc.chiudi(connJdbcNew);
		}

		return (esito);
	}

	}
