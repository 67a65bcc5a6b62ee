package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Frontespizio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.Periodicita;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.TipoOperazione;
import it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti.MsgView;

import java.awt.SecondaryLoop;
import java.awt.Toolkit;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * <strong>Title: </strong> Migrazione<br>
 * <strong>Description: </strong> importa in un database vuoto i dati di IDEP. Cerca i file .mdb
 * di IDEP nella sua cartella di installazione, li scrive in MDB.txt e avvia ConODBC.exe, che ne
 * registra le origini dati ODBC con il nome del file; l'origine dati principale e' quella la cui
 * tabella Declarants ha dei dichiaranti obbligati, e ogni obbligato ha la propria origine dati con
 * il suo codice come nome. Poi esegue le classi *SQL nell'ordine: anagrafiche, delegati,
 * obbligati, partner, formule del valore statistico, cambi, e infine gli elenchi (tabella Returns
 * dell'obbligato) con i loro dettagli e dettagli aggregati. Durante il lavoro mostra la
 * BarraCaricamento; l'esito di ogni passo va in FineConversione.txt (ScriviLog). <br>
 */
public class Migrazione {

	//Username di Idep
	private static final String UTENTE = it.zallavo.agenziadogane.intraweb.utility.Costanti.USERID_IDEP;

	//Password di Idep
	private static final String PASSWORD = it.zallavo.agenziadogane.intraweb.utility.Costanti.PASSWORD_IDEP;

	//Il controllore che ha chiesto l'importazione
	private IControllorePrincipale controllore = null;

	private BarraCaricamento barra = null;

	//Errore del lavoro di importazione, rilanciato al chiamante
	private Throwable errore = null;

	//false se non e' stato trovato alcun archivio IDEP
	private boolean importato = false;

	public Migrazione(IControllorePrincipale controllore) {
		this.controllore = controllore;
	}

	/**
	 * Esegue l'importazione e ne da' l'esito all'utente. Chiamato dal thread degli eventi, il
	 * lavoro gira in un thread a parte mentre gli eventi continuano (la barra si ridisegna) e il
	 * metodo ritorna a lavoro finito.
	 *
	 * @throws Throwable l'errore che ha interrotto l'importazione
	 */
	public void avviaMigrazione() throws Throwable {
		barra = new BarraCaricamento();
		barra.setTitle("Importazione dati IDEP");
		barra.getProgressBar().setValue(0);
		barra.setLocationRelativeTo(null);
		SwingUtilities.invokeLater(barra);
		final Runnable lavoro = new Runnable() {
			public void run() {
				try {
					importato = migra();
				} catch (Throwable t) {
					errore = t;
				}
			}
		};
		if (SwingUtilities.isEventDispatchThread()) {
			final SecondaryLoop attesa = Toolkit.getDefaultToolkit().getSystemEventQueue().createSecondaryLoop();
			// il thread parte da un evento, cioe' quando l'attesa e' gia' cominciata
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					new Thread() {
						public void run() {
							lavoro.run();
							attesa.exit();
						}
					}.start();
				}
			});
			attesa.enter();
		} else {
			lavoro.run();
		}
		// dopo l'evento che l'ha mostrata
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				barra.dispose();
			}
		});
		if (errore != null) {
			ScriviLog.append("Importazione dati IDEP interrotta: " + errore);
			throw errore;
		}
		if (importato) {
			MsgView.info("Importazione dei dati IDEP terminata.");
		} else {
			MsgView.info("Nessun archivio IDEP trovato in " + Costanti.cartellaProgrammiIdep_CN8);
		}
	}

	private boolean migra() throws Throwable {
		ScriviLog.append("Inizio importazione dati IDEP: " + new Date());
		Vector nomiFile = new LeggiFileBean(Costanti.cartellaProgrammiIdep_CN8).getNomiFile();
		new File(Costanti.cartellaDestinazione, Costanti.nomeFileDestinazione).delete();
		for (int i = 0; i < nomiFile.size(); i++) {
			ScriviFile.append((String) nomiFile.elementAt(i));
		}
		avviaConODBC();
		passo("Archivi IDEP trovati: " + nomiFile, 10);

		// l'origine dati principale: la prima i cui Declarants hanno obbligati
		String dsn = null;
		Vector obbligato = new Vector(0);
		for (int i = 0; i < nomiFile.size() && dsn == null; i++) {
			String nome = new File((String) nomiFile.elementAt(i)).getName();
			nome = nome.substring(0, nome.indexOf("."));
			obbligato = new ObbligatoSQL(nome, UTENTE, PASSWORD).getVettoreObbligato();
			if (obbligato.size() > 0) {
				dsn = nome;
			}
		}
		if (dsn == null) {
			ScriviLog.append("Nessun archivio IDEP con dichiaranti obbligati");
			return false;
		}
		Vector delegato = new DelegatoSQL(dsn, UTENTE, PASSWORD).getVettoreDelegato();
		passo("Origine dati " + dsn + ": obbligati " + obbligato + ", delegati " + delegato, 20);

		AnagraficaObbligatoSQL anagraficaObbligato =
			new AnagraficaObbligatoSQL(dsn, UTENTE, PASSWORD, obbligato, delegato);
		anagraficaObbligato.inserisci();
		new AnagraficaDelegatoSQL(dsn, UTENTE, PASSWORD, delegato, anagraficaObbligato.getVettoreNumRif()).inserisci();
		passo("Anagrafiche importate", 30);
		new TabellaDelegatoSQL(delegato).inserisci();
		new TabellaObbligatoSQL(dsn, UTENTE, PASSWORD, obbligato, delegato).inserisci();
		passo("Obbligati e delegati importati", 40);
		new PartnerSQL(UTENTE, PASSWORD, obbligato).inserisci();
		passo("Partner importati", 50);
		new ValoreStatisticoSQL(UTENTE, PASSWORD, obbligato).inserisci();
		passo("Formule del valore statistico importate", 60);
		new CambioSQL(dsn, UTENTE, PASSWORD).inserisci();
		passo("Cambi importati", 70);
		inserisciElenchi(obbligato, delegato);
		passo("Fine importazione dati IDEP: " + new Date(), 100);
		return true;
	}

	// ConODBC.exe registra un'origine dati ODBC per ogni file scritto in MDB.txt
	private void avviaConODBC() {
		try {
			Runtime.getRuntime().exec("./resources/ConODBC.exe").waitFor();
		} catch (Exception e) {
			ScriviLog.append(e, "ConODBC.exe non avviato");
		}
	}

	private void passo(String messaggio, final int percentuale) {
		ScriviLog.append(messaggio);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				barra.getProgressBar().setValue(percentuale);
			}
		});
	}

	/**
	 * Per ogni obbligato, un elenco per anno, periodo e flusso dei suoi ritorni (tabella Returns):
	 * i ritorni di sezione 1 e di sezione 2 dello stesso periodo vanno nello stesso elenco, con
	 * numero di riferimento quello del primo ritorno.
	 */
	private void inserisciElenchi(Vector obbligato, Vector delegato) throws SQLException {
		Connection connJdbc = new ConnessioneJdbc().getConn();
		try {
		String pivaDelegato = "";
		if (delegato.size() > 0) {
			pivaDelegato = ((String) delegato.elementAt(0)).trim();
		}
		for (int i = 0; i < obbligato.size(); i++) {
			String piva = (String) obbligato.elementAt(i);
			Connection conn = new Connessione(piva, UTENTE, PASSWORD).getConnessione();
			Hashtable elenchi = new Hashtable();
			try {
			Statement stmt = conn.createStatement();
			ResultSet rs =
				stmt.executeQuery(
					"SELECT ReturnNumber,ReturnType,ReturnFlow,ReturnCategory,ReturnYear,ReturnPeriod FROM Returns ORDER BY ReturnNumber");
			while (rs.next()) {
				int numrif = rs.getInt("ReturnNumber");
				String ReturnType = rs.getString("ReturnType").trim();
				String ReturnFlow = rs.getString("ReturnFlow").trim();
				String ReturnCategory = rs.getString("ReturnCategory").trim();
				String anno = rs.getString("ReturnYear").trim();
				String valperiodo = rs.getString("ReturnPeriod").trim();
				String tipoperiodo = getPeriodicita(ReturnCategory);
				String tipoOperazione = null;
				if (ReturnFlow.equalsIgnoreCase("A")) {
					tipoOperazione = TipoOperazione.ACQUISTO;
				} else if (ReturnFlow.equalsIgnoreCase("D")) {
					tipoOperazione = TipoOperazione.CESSIONE;
				}
				if (!(ReturnType.equals("1") || ReturnType.equals("4")) || tipoperiodo == null || tipoOperazione == null) {
					ScriviLog.append("Ritorno " + numrif + " di " + piva + " non importato: tipo " + ReturnType
						+ ", flusso " + ReturnFlow + ", categoria " + ReturnCategory);
					continue;
				}
				String chiave = anno + "/" + tipoperiodo + "/" + valperiodo + "/" + tipoOperazione;
				String idp = (String) elenchi.get(chiave);
				if (idp == null) {
					idp = inserisciPresentazione(connJdbc, numrif, piva, pivaDelegato, anno, tipoperiodo, valperiodo, tipoOperazione);
					elenchi.put(chiave, idp);
				}
				String sez1 = ReturnType.equals("1") ? "true" : "false";

				PreparedStatement pRighe =
					conn.prepareStatement("SELECT LineNumber FROM ReturnLines WHERE ReturnNumber=? ORDER BY LineNumber");
				pRighe.setInt(1, numrif);
				ResultSet rsRighe = pRighe.executeQuery();
				int ciclo = 0;
				while (rsRighe.next()) {
					String LineNumber = rsRighe.getString("LineNumber");
					int esito =
						new DettaglioSQL(conn, connJdbc, idp, sez1, tipoperiodo, valperiodo, ciclo, numrif, ReturnCategory,
							ReturnType, ReturnFlow, LineNumber, anno).inserisci();
					if (esito == -99) {
						ScriviLog.append("Dettaglio " + LineNumber + " del ritorno " + numrif + " di " + piva + " non importato");
					}
					ciclo++;
				}
				rsRighe.close();
				pRighe.close();
				new DettaglioAggregatoSQL(conn, connJdbc, idp, sez1, tipoperiodo, valperiodo, numrif, ReturnCategory,
					ReturnType, ReturnFlow, anno);
				ScriviLog.append("Ritorno " + numrif + " di " + piva + ": " + ciclo + " dettagli nell'elenco " + idp);
			}
			rs.close();
			stmt.close();
			} finally {
				conn.close();
			}
			for (Enumeration e = elenchi.elements(); e.hasMoreElements();) {
				aggiornaTotali(connJdbc, (String) e.nextElement());
			}
		}
		} finally {
			connJdbc.close();
		}
	}

	// ReturnCategory 1, 2 e 3 come CategoryArrival/CategoryDispatch in TabellaObbligatoSQL
	private String getPeriodicita(String ReturnCategory) {
		if (ReturnCategory.equals("1")) {
			return Periodicita.ANNUALE;
		}
		if (ReturnCategory.equals("2")) {
			return Periodicita.TRIMESTRALE;
		}
		if (ReturnCategory.equals("3")) {
			return Periodicita.MENSILE;
		}
		return null;
	}

	// inserisce un elenco con totali a zero e il suo numero di riferimento utilizzato; gli elenchi
	// di IDEP sono gia' stati presentati: entrano come inviati, e di un elenco inviato il client
	// mostra i dettagli aggregati. Restituisce l'id dell'elenco
	private String inserisciPresentazione(
		Connection connJdbc,
		int numrif,
		String obbligato,
		String delegato,
		String anno,
		String tipoperiodo,
		String valperiodo,
		String tipoOperazione)
		throws SQLException {
		PreparedStatement pstmt =
			connJdbc.prepareStatement(
				"INSERT INTO presentazione (numrif,obbligato,delegato,anno,tipoperiodicita,valoreperiodicita,tipooperazione,"
					+ "totdettaglisez1,ammontaresez1,totdettaglisez2,ammontaresez2,totdettaglisez3,ammontaresez3,"
					+ "totdettaglisez4,ammontaresez4,flagperiodicita,flagpiva,stato,fnf) "
					+ "VALUES (?,?,?,?,?,?,?,0,0,0,0,0,0,0,0,'0','0',?,0)");
		pstmt.setInt(1, numrif);
		pstmt.setString(2, obbligato);
		pstmt.setString(3, delegato);
		pstmt.setInt(4, Integer.parseInt(anno));
		pstmt.setString(5, tipoperiodo);
		pstmt.setInt(6, Integer.parseInt(valperiodo));
		pstmt.setString(7, tipoOperazione);
		pstmt.setInt(8, Frontespizio.INVIATO);
		pstmt.executeUpdate();
		pstmt.close();
		// IDENTITY() va letto sulla stessa connessione subito dopo l'inserimento
		Statement stmt = connJdbc.createStatement();
		ResultSet rs = stmt.executeQuery("CALL IDENTITY()");
		rs.next();
		String idp = rs.getString(1);
		rs.close();
		stmt.close();

		// il presentatore e' il delegato, se c'e', altrimenti l'obbligato
		pstmt = connJdbc.prepareStatement("INSERT INTO numrifutilizzato (presentatore,numrif) VALUES (?,?)");
		pstmt.setString(1, delegato.equals("") ? obbligato : delegato);
		pstmt.setInt(2, numrif);
		pstmt.executeUpdate();
		pstmt.close();
		return idp;
	}

	// riporta sull'elenco numero e ammontare dei dettagli di ogni sezione; in sezione 2 gli
	// ammontari con segno "-" si sottraggono
	private void aggiornaTotali(Connection connJdbc, String idp) throws SQLException {
		int totSez1 = 0;
		int totSez2 = 0;
		BigDecimal ammSez1 = new BigDecimal(0);
		BigDecimal ammSez2 = new BigDecimal(0);
		PreparedStatement pstmt =
			connJdbc.prepareStatement("SELECT sezione1,segno,AmmEuro FROM dettaglio WHERE presentazione=?");
		pstmt.setInt(1, Integer.parseInt(idp));
		ResultSet rs = pstmt.executeQuery();
		while (rs.next()) {
			BigDecimal ammontare = new BigDecimal(0);
			if (rs.getString("AmmEuro") != null) {
				ammontare = new BigDecimal(rs.getString("AmmEuro").replace(',', '.'));
			}
			if (rs.getBoolean("sezione1")) {
				totSez1++;
				ammSez1 = ammSez1.add(ammontare);
			} else {
				totSez2++;
				ammSez2 = "-".equals(rs.getString("segno")) ? ammSez2.subtract(ammontare) : ammSez2.add(ammontare);
			}
		}
		rs.close();
		pstmt.close();
		pstmt =
			connJdbc.prepareStatement(
				"UPDATE presentazione SET totdettaglisez1=?,ammontaresez1=?,totdettaglisez2=?,ammontaresez2=? WHERE id=?");
		pstmt.setInt(1, totSez1);
		pstmt.setBigDecimal(2, ammSez1);
		pstmt.setInt(3, totSez2);
		pstmt.setBigDecimal(4, ammSez2);
		pstmt.setInt(5, Integer.parseInt(idp));
		pstmt.executeUpdate();
		pstmt.close();
	}

} // FINE classe Migrazione
