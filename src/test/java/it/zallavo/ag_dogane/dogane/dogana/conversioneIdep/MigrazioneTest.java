/*
 * Runs the import of the old product's data end to end. The first test deletes earlier output,
 * builds the old product's databases through jdbc:odbc connections, starts the main client and
 * runs the menu item. It then reads the imported records back through DomainFacadeProxy. The
 * second test calls DettaglioAggregatoSQL directly on two small databases of its own, to check how
 * rows that share an aggregated line number are summed. Both tests point odbc.dir at the same
 * folder under the working directory, so the second drops its tables before recreating them.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.avvia;
import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.cerca;
import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.menu;
import static it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva.messaggio;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaDelegato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaObbligato;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.AnagraficaPartner;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanProxyDettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Cambio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Dettaglio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.IElenco;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ProxyPresentazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ValStat;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.Test;

/**
 * The import of the old product's data from the STAND-ALONE client's menu, on the shipped (empty)
 * database: the old product's databases are built through the ODBC stand-in, the .mdb files lie
 * where the old product installs them (C:/Programmi/Idep_CN8 under the working directory).
 */
public class MigrazioneTest {

	/**
	 * OBBLIGATO also names the obbligato's own DSN and its .mdb file, so one value ties the
	 * declarant row to its database.
	 */
	private static final String OBBLIGATO = "01234567897";
	private static final String DELEGATO = "07654321988";

	@Test
	public void importaDalMenuIDatiDiIdepInUnDatabaseVuoto() throws Exception {
		File cartella = new File(System.getProperty("user.dir"));
		// Deleting both folders left by an earlier run lets the old product's databases start from
		// nothing, so the CREATE TABLE statements below never meet existing tables.
		ProvaGui.cancella(new File(cartella, "odbc"));
		ProvaGui.cancella(new File(cartella, "C:"));
		// Set before creaArchiviIdep opens its first jdbc:odbc connection, and pointed at the
		// folder just emptied.
		System.setProperty("odbc.dir", new File(cartella, "odbc").getPath());
		creaArchiviIdep();

		avvia();
		// With null, voce returns the submenu itself, which abilitata needs to open and close.
		JMenu archivi = (JMenu) voce(null);
		JMenuItem importa = voce("Importa dati IDEP");
		assertTrue("database vuoto: importazione abilitata", abilitata(archivi, importa));
		menu("Archivi - Manutenzione", "Importa dati IDEP");
		assertEquals("Importazione dei dati IDEP terminata.", messaggio());
		// The same check after the import expects the item disabled, because the database now
		// holds data.
		assertFalse("database non piu' vuoto", abilitata(archivi, importa));

		// Two Declarants rows go in but only one obbligato is expected; the other comes back as
		// its delegato.
		Vector obbligati = (Vector) chiama("getListaAnagraficaObbligati", new Class[] { Integer.class }, new Object[] { 1 });
		assertEquals(1, obbligati.size());
		AnagraficaObbligato obbligato = (AnagraficaObbligato) obbligati.get(0);
		// The periodicity types keep their padding spaces, and the expected text repeats them
		// exactly.
		assertEquals(OBBLIGATO + " ALFA SRL ROMA 100008 " + DELEGATO + " Mensile     Trimestrale", obbligato.getPIva() + " "
				+ obbligato.getDenominazione() + " " + obbligato.getCitta() + " " + obbligato.getNumRifDesiserato() + " "
				+ obbligato.getDelegato().getPIva() + " " + obbligato.getPeriodicitaAcquisti().getTipo() + " "
				+ obbligato.getPeriodicitaCessioni().getTipo());
		AnagraficaDelegato delegato = (AnagraficaDelegato) ((Vector) chiama("getListaAnagraficaDelegati", null, null)).get(0);
		assertEquals(DELEGATO + " STUDIO DELTA", delegato.getPIva() + " " + delegato.getDenominazione());
		AnagraficaPartner partner = (AnagraficaPartner) ((Vector) chiama("getListaPartner",
				new Class[] { AnagraficaObbligato.class }, new Object[] { obbligato })).get(0);
		// The partner row carries IsValid 1 and is expected back with corretto true.
		assertEquals("DE123456789 MULLER GMBH true", partner.getPIva() + " " + partner.getDenominazione() + " " + partner.getCorretto());
		ValStat formula = (ValStat) ((Vector) chiama("getListaValStat", null, null)).get(0);
		// The stored formula name F01A is expected back as the code F01, and the value text 1,1 as
		// it was stored.
		assertEquals("F01 Formula uno 1,1", formula.getCodice() + " " + formula.getDenominazione() + " " + formula.getValore());
		// the rates next to the shipped sample one, all but the code 999
		Vector tassi = (Vector) chiama("getListaTassi", null, null);
		String importati = "";
		// compareTo ignores scale, so a rate read as 1.250000 from the DECIMAL(18,6) column still
		// matches 1.25, where equals would not.
		for (int i = 0; i < tassi.size(); i++)
			if (((Cambio) tassi.get(i)).getValore().compareTo(new BigDecimal("1.25")) == 0)
				importati += ((Cambio) tassi.get(i)).getCodice() + " " + ((Cambio) tassi.get(i)).getDenominazione();
		assertEquals("USD Dollaro USA", importati);
		// Two rates in all, the shipped sample one plus USD, so the 999 row was not imported.
		assertEquals(2, tassi.size());

		// the section 1 and section 2 returns of June 2004 make one elenco, numbered as the first
		Vector elenchi = (Vector) chiama("getListaPresentazioni", new Class[] { AnagraficaObbligato.class },
				new Object[] { obbligato });
		// Returns 5 and 6 share flow, category, year and period and differ only in ReturnType, and
		// they are expected to merge into one elenco.
		assertEquals(1, elenchi.size());
		ProxyPresentazione elenco = (ProxyPresentazione) elenchi.get(0);
		Frontespizio f = elenco.getFrontespizio();
		// Worked totals: section 1 has the two lines of return 5, 1000.4 + 500 giving 1500.00;
		// section 2 has the single line of return 6, -200.00; numRif 5 is the first return's
		// number.
		assertEquals("5 2004 Acquisti/Servizi ricevuti Mensile     6 2 1500.00 1 -200.00", f.getNumRif() + " "
				+ f.getAnnoPresentazione() + " " + f.getTipoOperazione().getTipo() + " " + f.getPeriodicita().getTipo() + " "
				+ f.getPeriodicita().getValore() + " " + f.getTotDettagliS1() + " " + f.getAmmontareS1() + " "
				+ f.getTotDettagliS2() + " " + f.getAmmontareS2());
		assertTrue(f.isInviato());
		// a sent elenco shows its aggregated details: the two lines of aggregated line 1 summed
		IElenco righe = elenco.getElenco();
		// Only one aggregated line, because both rows of return 5 carry AggregatedLineNumber 1.
		assertEquals(1, righe.getSezione1().getListaDettagliAggregati().size());
		Dettaglio aggregato = (Dettaglio) righe.getSezione1().getListaDettagliAggregati().get(0);
		// These are the sums of rows 1 and 2: foreign value 1100 + 550 = 1650, mass 250.5 + 250
		// shown as 500, units 3 + 2 = 5, statistical value 1200 + 600 = 1800, and the note lists
		// their line numbers.
		assertEquals("FR123456789 1500,00 1650 500 5 1800 <<Lista dettagli aggregati : 1 2 >>", aggregato.getIva() + " "
				+ aggregato.getAmmontare() + " " + aggregato.getInValuta() + " " + aggregato.getMassaNetta() + " "
				+ aggregato.getUnitaSupplementare() + " " + aggregato.getValoreStatistico() + " " + aggregato.getNote());
		Dettaglio rettifica = (Dettaglio) righe.getSezione2().getListaDettagliAggregati().get(0);
		// The negative amount of return 6 is split into the sign - and the magnitude 200,00.
		assertEquals("2004 - 200,00", rettifica.getAnnoPresentazione() + " " + rettifica.getSegno() + " " + rettifica.getAmmontare());
		// and its lines, as the client reads them once the elenco is unlocked
		ArrayList dettagli = (ArrayList) chiama("leggiDettagli", new Class[] { Integer.class },
				new Object[] { Integer.valueOf(f.getDBID()) });
		// Three lines: the two of return 5 and the one of return 6, all read under the merged
		// elenco's DBID.
		assertEquals(3, dettagli.size());
		BeanProxyDettaglio prima = (BeanProxyDettaglio) dettagli.get(0);
		// The first line shows its fractional values as whole numbers, 1000.4 as 1000,00 and 250.5
		// as 250.
		assertEquals("FR123456789 1000,00 1100 1 8516 79 70 M1 250 3 1200 EXW 3 FR IT MI", prima.getIvapartner() + " "
				+ prima.getAmmEuro() + " " + prima.getAmmValuta() + " " + prima.getNaturaTrans() + " " + prima.getNomenclatura()
				+ " " + prima.getCodMag() + " " + prima.getMassa() + " " + prima.getUnita() + " " + prima.getValoreStatistico()
				+ " " + prima.getCondizioni() + " " + prima.getModoTrasp() + " " + prima.getPaeseProv() + " "
				+ prima.getPaeseOri() + " " + prima.getProvDest());
	}

	/** Every aggregated line of a return, not only the first, sums all its rows and keeps its own sign. */
	@Test
	public void ogniDettaglioAggregatoSommaTutteLeSueRighe() throws Exception {
		// Uses the same odbc folder as the first test but does not empty it, which is why each
		// table is dropped before it is created.
		System.setProperty("odbc.dir", new File(System.getProperty("user.dir"), "odbc").getPath());
		// Loading the driver class lets DriverManager resolve the jdbc:odbc URLs.
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		String riga = "INSERT INTO ReturnLines VALUES(9, ";
		esegui("RitorniAggregati", new String[] { "DROP TABLE ReturnLines IF EXISTS",
				"CREATE TABLE ReturnLines(ReturnNumber INTEGER, LineNumber INTEGER, AggregatedLineNumber INTEGER, PartnerVat VARCHAR, "
						+ "TransactionCodeA VARCHAR, PsiGoodsCode VARCHAR, CN8Code VARCHAR, TransactionCodeB VARCHAR, TransportMode VARCHAR, "
						+ "PartnerCountry VARCHAR, OriginCountry VARCHAR, Region VARCHAR, InvoiceValue DECIMAL(18,4), "
						+ "InvoiceValueForeign DECIMAL(18,4), NetMass DECIMAL(18,4), SupplementaryUnits DECIMAL(18,4), "
						+ "StatisticalValue DECIMAL(18,4))",
				riga + "1, 1, 'FR123456789', '1', null, null, null, null, null, null, null, 100, 0, 0, 0, 0)",
				riga + "2, 1, 'FR123456789', '1', null, null, null, null, null, null, null, 50, 0, 0, 0, 0)",
				riga + "3, 2, 'DE123456789', '1', null, null, null, null, null, null, null, -30, 0, 0, 0, 0)",
				riga + "4, 2, 'DE123456789', '1', null, null, null, null, null, null, null, -20, 0, 0, 0, 0)" });
		// The IDENTITY id grows with each insert, so ORDER BY id below reads the aggregated lines
		// in the order they were written.
		esegui("DettagliAggregati", new String[] { "DROP TABLE dettaglioAggregato IF EXISTS",
				"CREATE TABLE dettaglioAggregato(presentazione INTEGER, id INTEGER IDENTITY, sezione1 BIT, periodicita VARCHAR, "
						+ "valoreperiodicita INTEGER, annopres VARCHAR, ivapartner VARCHAR, segno VARCHAR, ammeuro VARCHAR, note VARCHAR)" });
		Connection idep = DriverManager.getConnection("jdbc:odbc:RitorniAggregati", "", "");
		Connection intra = DriverManager.getConnection("jdbc:odbc:DettagliAggregati", "", "");
		// the section 2 return 9 of the second quarter of 2004, dispatches
		new DettaglioAggregatoSQL(idep, intra, "1", "false", "Trimestrale", "2", 9, "2", "4", "D", "2004");
		ResultSet rs = intra.createStatement().executeQuery("SELECT ivapartner, segno, ammeuro, note FROM dettaglioAggregato ORDER BY id");
		String aggregati = "";
		while (rs.next())
			aggregati += rs.getString(1) + " " + rs.getString(2) + " " + rs.getString(3) + " " + rs.getString(4) + "\n";
		// SHUTDOWN closes both databases before the assertion, so a mismatch does not leave them
		// open for the next run.
		idep.createStatement().execute("SHUTDOWN");
		intra.createStatement().execute("SHUTDOWN");
		// Worked: 100 + 50 = 150 gives + 150,00; -30 + -20 = -50 gives the sign - and 50,00; each
		// note lists that line's row numbers.
		assertEquals("FR123456789 + 150,00 <<Lista dettagli aggregati : 1 2 >>\n"
				+ "DE123456789 - 50,00 <<Lista dettagli aggregati : 3 4 >>\n", aggregati);
	}

	/** The main database (declarants, rates) and the obbligato's own database, as the *SQL classes read them. */
	private static void creaArchiviIdep() throws Exception {
		// Built with File.separator; the .mdb files are created empty, and their tables are
		// written through the DSN connections below.
		File idep = new File("C:" + File.separator + "Programmi" + File.separator + "Idep_CN8");
		idep.mkdirs();
		new File(idep, "Idep.mdb").createNewFile();
		new File(idep, OBBLIGATO + ".mdb").createNewFile();
		Class.forName("sun.jdbc.odbc.JdbcOdbcDriver");
		// The Idep DSN holds the declarants and the rates; the 999 row is the rate the first test
		// expects not to be imported.
		esegui("Idep", new String[] {
				"CREATE TABLE Declarants(Declarant VARCHAR, TPDdetails INTEGER, Organisation VARCHAR, StreetAddress VARCHAR, "
						+ "PostCode VARCHAR, PostalDistrict VARCHAR, ContactPerson VARCHAR, ContactPhone VARCHAR, ContactFax VARCHAR)",
				"INSERT INTO Declarants VALUES('" + OBBLIGATO + "', 0, 'ALFA SRL', 'Via Roma 1', '00100', 'ROMA', 'Rossi', '06 1', '06 2')",
				"INSERT INTO Declarants VALUES('" + DELEGATO + "', -1, 'STUDIO DELTA', 'Via Po 2', '10100', 'TORINO', 'Neri', '011', '012')",
				"CREATE TABLE ExchangeRates(CurrencyCode VARCHAR, UserDescription VARCHAR, EuroRate DECIMAL(18,6), isValid INTEGER)",
				"INSERT INTO ExchangeRates VALUES('USD', 'Dollaro USA', 1.25, -1)",
				"INSERT INTO ExchangeRates VALUES('999', 'Nessuna valuta', 1, -1)" });
		String riga = "INSERT INTO ReturnLines VALUES(";
		esegui(OBBLIGATO, new String[] {
				"CREATE TABLE PsiSettings(SettingName VARCHAR, SettingValue INTEGER)",
				"INSERT INTO PsiSettings VALUES('LastReturnNumber', 7)",
				"INSERT INTO PsiSettings VALUES('CategoryArrival', 3)",
				"INSERT INTO PsiSettings VALUES('CategoryDispatch', 2)",
				"CREATE TABLE PsiPartners(PartnerVat VARCHAR, PartnerName VARCHAR, IsValid INTEGER)",
				"INSERT INTO PsiPartners VALUES('DE123456789', 'MULLER GMBH', 1)",
				"CREATE TABLE StatisticalFormulas(FormulaName VARCHAR, Description VARCHAR, Formula VARCHAR, IsValid INTEGER)",
				"INSERT INTO StatisticalFormulas VALUES('F01A', 'Formula uno', '1,1', -1)",
				"CREATE TABLE Returns(ReturnNumber INTEGER, ReturnType INTEGER, ReturnFlow VARCHAR, ReturnCategory INTEGER, "
						+ "ReturnYear INTEGER, ReturnPeriod INTEGER)",
				"INSERT INTO Returns VALUES(5, 1, 'A', 3, 2004, 6)",
				"INSERT INTO Returns VALUES(6, 4, 'A', 3, 2004, 6)",
				"CREATE TABLE ReturnLines(ReturnNumber INTEGER, LineNumber INTEGER, AggregatedLineNumber INTEGER, PartnerVat VARCHAR, "
						+ "TransactionCodeA VARCHAR, PsiGoodsCode VARCHAR, CN8Code VARCHAR, TransactionCodeB VARCHAR, TransportMode VARCHAR, "
						+ "PartnerCountry VARCHAR, OriginCountry VARCHAR, Region VARCHAR, InvoiceValue DECIMAL(18,4), "
						+ "InvoiceValueForeign DECIMAL(18,4), NetMass DECIMAL(18,4), SupplementaryUnits DECIMAL(18,4), "
						+ "StatisticalValue DECIMAL(18,4))",
				riga + "5, 1, 1, 'FR123456789', '1', 'M1', '8516 79 70', 'EXW', '3', 'FR', 'IT', 'MI', 1000.4, 1100, 250.5, 3, 1200)",
				riga + "5, 2, 1, 'FR123456789', '1', 'M1', '8516 79 70', 'EXW', '3', 'FR', 'IT', 'MI', 500, 550, 250, 2, 600)",
				riga + "6, 1, 1, 'FR123456789', '1', 'M1', '8516 79 70', null, null, 'FR', null, null, -200, -220, 0, 0, -240)" });
	}

	/**
	 * Opens a fresh connection with an empty user and password, runs the statements in order on
	 * one Statement, then closes it.
	 */
	private static void esegui(String dsn, String[] istruzioni) throws Exception {
		Connection conn = DriverManager.getConnection("jdbc:odbc:" + dsn, "", "");
		Statement st = conn.createStatement();
		for (int i = 0; i < istruzioni.length; i++)
			st.execute(istruzioni[i]);
		conn.close();
	}

	private static Object chiama(String metodo, Class[] tipi, Object[] valori) {
		// Calls the named facade method through DomainFacadeProxy; the tests pass null types and
		// values for methods that take no arguments.
		return DomainFacadeProxy.executeMethod("MigrazioneTest", metodo, tipi, valori);
	}

	/** The item of Utilita' > Archivi - Manutenzione with that text, the submenu itself for null. */
	private static JMenuItem voce(String testo) {
		return cerca(ControllorePrincipale.getGuiPrincipale().getJMenuBar().getSubElements(), "Archivi - Manutenzione", testo, false);
	}

	/** Opens and closes the submenu, as the user does before choosing the item. */
	private static boolean abilitata(final JMenu menu, JMenuItem voce) throws Exception {
		// invokeAndWait runs the selection on the event dispatch thread and blocks until it
		// finishes, so isEnabled reads the state left after the menu was opened and closed.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				menu.setSelected(true);
				menu.setSelected(false);
			}
		});
		return voce.isEnabled();
	}
}
