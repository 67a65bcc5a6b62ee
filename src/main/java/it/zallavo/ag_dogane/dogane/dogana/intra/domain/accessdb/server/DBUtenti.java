package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Utenti registrati (tabella utenti), le loro preferenze (ultimo obbligato aperto e, nella
 * tabella percorsi, l'ultima cartella usata per ogni operazione) e lo stato "in lavoro" con cui
 * il server sa da quale postazione e' collegato ciascun utente.
 * Una password mai impostata (NULL) vale come password vuota.
 */
public class DBUtenti extends DB {

	public DBUtenti() {
		super();
	}

	/**
	 * @return true se non c'e' nessun utente registrato
	 */
	public boolean isEmpty() {
		boolean vuota = true;
		ResultSet rs = null;
		try {
			setPreparedStatement("select count(*) from utenti", 1);
			rs = execute();
			if ((rs != null) && rs.next())
				vuota = (rs.getInt(1) == 0);
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return vuota;
	}

	/**
	 * Accesso con utente e password.
	 * @return il profilo dell'utente, null se utente o password sono errati
	 */
	public ConfigAvvio effettuaLogin(String utente, String password) {
		ConfigAvvio config = leggiConfigAvvio(utente);
		if ((config != null) && !passwordUguale(leggiPassword(utente), password))
			return null;
		return config;
	}

	/**
	 * Accesso con la password di amministrazione: riesce solo se l'utente esiste ed e' un
	 * amministratore (tipo 1).
	 * @return il profilo dell'utente, null altrimenti
	 */
	public ConfigAvvio effettuaLoginAmministrazione(String utente) {
		ConfigAvvio config = leggiConfigAvvio(utente);
		if ((config != null) && (config.getTipoUtente() != 1))
			return null;
		return config;
	}

	/**
	 * @return true se l'utente esiste e la password e' la sua
	 */
	public boolean checkCorrettezzaPassword(String utente, String password) {
		return getUserExist(utente) && passwordUguale(leggiPassword(utente), password);
	}

	public boolean getUserExist(String utente) {
		return leggiConfigAvvio(utente) != null;
	}

	public boolean inserisciUtente(AnagraficaUtenteBean anagrafica) {
		int righe = 0;
		try {
			setPreparedStatement("INSERT INTO utenti (utente, password, nomeutente, tipoutente, inlavoro) VALUES (?,?,?,?,?)", 1);
			prepStmt.setString(1, anagrafica.getUtente());
			prepStmt.setString(2, anagrafica.getPassword());
			prepStmt.setString(3, anagrafica.getDescrizione());
			prepStmt.setInt(4, Integer.parseInt(anagrafica.getCodiceTipo().trim()));
			prepStmt.setBoolean(5, false);
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Aggiorna identificativo, password, descrizione e tipo dell'utente registrato come
	 * vecchioUtente; le sue cartelle memorizzate passano al nuovo identificativo.
	 */
	public boolean aggiornaUtente(AnagraficaUtenteBean anagrafica, String vecchioUtente) {
		int righe = 0;
		try {
			setMultiTransaction(1);
			setPreparedStatement("UPDATE utenti SET utente = ?, password = ?, nomeutente = ?, tipoutente = ? WHERE utente = ?", 1);
			prepStmt.setString(1, anagrafica.getUtente());
			prepStmt.setString(2, anagrafica.getPassword());
			prepStmt.setString(3, anagrafica.getDescrizione());
			prepStmt.setInt(4, Integer.parseInt(anagrafica.getCodiceTipo().trim()));
			prepStmt.setString(5, vecchioUtente);
			righe = executeUpdate();
			setPreparedStatement("UPDATE percorsi SET utente = ? WHERE utente = ?", 1);
			prepStmt.setString(1, anagrafica.getUtente());
			prepStmt.setString(2, vecchioUtente);
			executeUpdate();
			multiCommit();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * @return gli utenti registrati (AnagraficaUtenteBean), in ordine di identificativo
	 */
	public Vector leggiInfoUtentiRegistrati() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select utente, password, nomeutente, tipoutente from utenti order by utente", 1);
			rs = execute();
			while ((rs != null) && rs.next()) {
				AnagraficaUtenteBean bean = new AnagraficaUtenteBean();
				bean.setUtente(rs.getString("utente"));
				bean.setPassword(rs.getString("password") == null ? "" : rs.getString("password"));
				bean.setDescrizione(rs.getString("nomeutente") == null ? "" : rs.getString("nomeutente"));
				bean.setCodiceTipo(String.valueOf(rs.getInt("tipoutente")));
				lista.add(bean);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	/**
	 * Cambia la password solo se quella vecchia e' giusta.
	 */
	public boolean aggiornaPasswordUtente(String utente, String vecchiaPassword, String nuovaPassword) {
		if (!checkCorrettezzaPassword(utente, vecchiaPassword))
			return false;
		int righe = 0;
		try {
			setPreparedStatement("UPDATE utenti SET password = ? WHERE utente = ?", 1);
			prepStmt.setString(1, nuovaPassword);
			prepStmt.setString(2, utente);
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Salva l'ultimo obbligato aperto e le cartelle memorizzate dell'utente del profilo.
	 */
	public boolean updatePreferenzeUtente(ConfigAvvio config) {
		try {
			setMultiTransaction(1);
			setPreparedStatement("UPDATE utenti SET ultimoobbligato = ? WHERE utente = ?", 1);
			prepStmt.setString(1, config.getUltimoObbligatoSelezionato());
			prepStmt.setString(2, config.getUtente());
			executeUpdate();
			setPreparedStatement("DELETE FROM percorsi WHERE utente = ?", 1);
			prepStmt.setString(1, config.getUtente());
			executeUpdate();
			for (Enumeration e = config.getChiaviPath(); e.hasMoreElements();) {
				String chiave = (String) e.nextElement();
				setPreparedStatement("INSERT INTO percorsi (utente, chiave, percorso) VALUES (?,?,?)", 1);
				prepStmt.setString(1, config.getUtente());
				prepStmt.setString(2, chiave);
				prepStmt.setString(3, config.getPath(chiave));
				executeUpdate();
			}
			multiCommit();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return !isError();
	}

	public boolean rimuoviUtente(AnagraficaUtenteBean anagrafica) {
		int righe = 0;
		try {
			setMultiTransaction(1);
			setPreparedStatement("DELETE FROM percorsi WHERE utente = ?", 1);
			prepStmt.setString(1, anagrafica.getUtente());
			executeUpdate();
			setPreparedStatement("DELETE FROM utenti WHERE utente = ?", 1);
			prepStmt.setString(1, anagrafica.getUtente());
			righe = executeUpdate();
			multiCommit();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	/**
	 * Stato di lavoro dell'utente; mai null: un utente sconosciuto risulta non collegato.
	 */
	public UserInWorkingBean getUserInWork(String utente) {
		UserInWorkingBean bean = new UserInWorkingBean();
		bean.setUtente(utente);
		ResultSet rs = null;
		try {
			setPreparedStatement("select utente, nomeutente, inlavoro, postazione from utenti where utente = ?", 1);
			prepStmt.setString(1, utente);
			rs = execute();
			if ((rs != null) && rs.next())
				leggiUserInWork(rs, bean);
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return bean;
	}

	/**
	 * Registra l'utente come collegato (o scollegato) dalla postazione indicata.
	 * @return true se l'utente esiste ed e' stato aggiornato
	 */
	public boolean setUserInWork(boolean inLavoro, String utente, String postazione) {
		int righe = 0;
		try {
			setPreparedStatement("UPDATE utenti SET inlavoro = ?, postazione = ? WHERE utente = ?", 1);
			prepStmt.setBoolean(1, inLavoro);
			prepStmt.setString(2, inLavoro ? postazione : null);
			prepStmt.setString(3, utente);
			righe = executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return (righe == 1) && !isError();
	}

	public boolean setAllUserNotInWork() {
		try {
			setPreparedStatement("UPDATE utenti SET inlavoro = ?, postazione = ?", 1);
			prepStmt.setBoolean(1, false);
			prepStmt.setString(2, null);
			executeUpdate();
			commitWork();
		} catch (SQLException e) {
			rollbackWork(e);
		}
		return !isError();
	}

	/**
	 * @return gli utenti collegati (UserInWorkingBean), in ordine di identificativo
	 */
	public Vector getUsersInWork() {
		Vector lista = new Vector();
		ResultSet rs = null;
		try {
			setPreparedStatement("select utente, nomeutente, inlavoro, postazione from utenti where inlavoro = ? order by utente", 1);
			prepStmt.setBoolean(1, true);
			rs = execute();
			while ((rs != null) && rs.next()) {
				UserInWorkingBean bean = new UserInWorkingBean();
				leggiUserInWork(rs, bean);
				lista.add(bean);
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return lista;
	}

	private void leggiUserInWork(ResultSet rs, UserInWorkingBean bean) throws SQLException {
		bean.setUtente(rs.getString("utente"));
		bean.setNomeCompleto(rs.getString("nomeutente") == null ? "" : rs.getString("nomeutente"));
		bean.setNomePostazione(rs.getString("postazione") == null ? "" : rs.getString("postazione"));
		bean.setUtenteGiaLoggato(rs.getBoolean("inlavoro"));
	}

	/**
	 * Profilo dell'utente con le cartelle memorizzate; null se l'utente non esiste.
	 */
	private ConfigAvvio leggiConfigAvvio(String utente) {
		ConfigAvvio config = null;
		ResultSet rs = null;
		try {
			setPreparedStatement("select utente, nomeutente, tipoutente, ultimoobbligato from utenti where utente = ?", 1);
			prepStmt.setString(1, utente);
			rs = execute();
			if ((rs != null) && rs.next()) {
				config = new ConfigAvvio();
				config.setUtente(rs.getString("utente"));
				config.setNomeUtente(rs.getString("nomeutente"));
				config.setTipoUtente(rs.getInt("tipoutente"));
				config.setUltimoObbligatoSelezionato(rs.getString("ultimoobbligato"));
				setPreparedStatement("select chiave, percorso from percorsi where utente = ?", 1);
				prepStmt.setString(1, utente);
				rs = execute();
				while ((rs != null) && rs.next())
					config.setPath(rs.getString("chiave"), rs.getString("percorso"));
			}
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
			config = null;
		} finally {
			rs = null;
		}
		return config;
	}

	/**
	 * Password registrata dell'utente ("" se non impostata), null se l'utente non esiste.
	 */
	private String leggiPassword(String utente) {
		String password = null;
		ResultSet rs = null;
		try {
			setPreparedStatement("select password from utenti where utente = ?", 1);
			prepStmt.setString(1, utente);
			rs = execute();
			if ((rs != null) && rs.next())
				password = (rs.getString("password") == null) ? "" : rs.getString("password");
			endSelect();
		} catch (SQLException e) {
			endSelect(e);
		} finally {
			rs = null;
		}
		return password;
	}

	private boolean passwordUguale(String registrata, String digitata) {
		if (registrata == null)
			return false;
		return registrata.equals(digitata == null ? "" : digitata);
	}
}
