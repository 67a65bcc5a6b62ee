package it.zallavo.ag_dogane.dogane.dogana.intra.controller;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * The client as a user drives it: a copy of the installation in the working directory, the client
 * started in STAND-ALONE and logged in as admin, menus, fields and buttons reached by their labels,
 * message dialogs read and answered, the data database read and written with SQL.
 */
public class ClientePrincipaleDiProva {

	private static final long ATTESA = 30000;

	/** Copies the installation into the working directory and starts the client up to its main window. */
	public static ControllorePrincipale avvia() throws Exception {
		ProvaGui.installa(new File(System.getProperty("user.dir")), null);
		final ControllorePrincipale[] cp = new ControllorePrincipale[1];
		Thread avvio = new Thread(new Runnable() {
			public void run() {
				cp[0] = new ControllorePrincipale();
			}
		});
		avvio.start();
		Window login = finestra("Login utente");
		scrivi(login, "Id utente (*)", "admin");
		premi(login, "OK");
		avvio.join(120000);
		assertNotNull("il client non si e' avviato", cp[0]);
		return cp[0];
	}

	/** Clicks a menu item of the main window: the submenu's text, then the item's. */
	public static void menu(String sottomenu, String voce) {
		MenuElement[] menu = ControllorePrincipale.getGuiPrincipale().getJMenuBar().getSubElements();
		final JMenuItem item = cerca(menu, sottomenu, voce, false);
		if (item == null)
			fail("voce di menu assente: " + sottomenu + " > " + voce);
		if (!item.isEnabled())
			fail("voce di menu disabilitata: " + sottomenu + " > " + voce);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				item.doClick(0);
			}
		});
	}

	/** The item of the menu elements under the submenu with that text; the submenu itself if voce is null. */
	public static JMenuItem cerca(MenuElement[] elementi, String sottomenu, String voce, boolean dentro) {
		for (int i = 0; i < elementi.length; i++) {
			Component c = elementi[i].getComponent();
			if (c instanceof JMenu) {
				JMenu m = (JMenu) c;
				if (voce == null && m.getText().equals(sottomenu))
					return m;
				JMenuItem trovato = cerca(m.getPopupMenu().getSubElements(), sottomenu, voce, dentro || m.getText().equals(sottomenu));
				if (trovato != null)
					return trovato;
			} else if (dentro && c instanceof JMenuItem && voce.equals(((JMenuItem) c).getText())) {
				return (JMenuItem) c;
			}
		}
		return null;
	}

	/** Anagrafica > Obbligato > Nuovo Obbligato: one obbligato, monthly purchases, reference number 1. */
	public static String nuovoObbligato(String pIva, String denominazione) throws Exception {
		menu("Obbligato", "Nuovo Obbligato");
		Window w = finestra("Obbligato");
		scrivi(w, "Partita Iva ", pIva);
		scrivi(w, "Denominazione ", denominazione);
		scrivi(w, "Periodicita Acquisti/Servizi Ricevuti", "2");
		scrivi(w, "Numero Rif. ", "1");
		premi(w, "OK");
		String esito = messaggio();
		premi(w, "Esci");
		chiusa(w);
		return esito;
	}

	/** Waits for a dialog on screen whose title, trimmed, starts with one of the given texts. */
	public static Window finestra(String... titoli) throws InterruptedException {
		long fine = System.currentTimeMillis() + ATTESA;
		while (System.currentTimeMillis() < fine) {
			Window[] finestre = Window.getWindows();
			for (int i = 0; i < finestre.length; i++) {
				Window w = finestre[i];
				for (int t = 0; t < titoli.length; t++)
					if (w.isShowing() && w instanceof Dialog && ((Dialog) w).getTitle() != null
							&& ((Dialog) w).getTitle().trim().startsWith(titoli[t].trim()))
						return w;
			}
			Thread.sleep(100);
		}
		fail("finestra non comparsa: " + Arrays.asList(titoli));
		return null;
	}

	/** Waits until the window is closed. */
	public static void chiusa(Window w) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA;
		while (w.isShowing() && System.currentTimeMillis() < fine)
			Thread.sleep(100);
		if (w.isShowing())
			fail("finestra ancora aperta: " + ((Dialog) w).getTitle());
		// what the closing event went on to do runs before the test looks
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}

	/** Reads the text of the next message (MsgView) and closes it. */
	public static String messaggio() throws Exception {
		return rispondi("Intr@Web", Integer.valueOf(JOptionPane.OK_OPTION));
	}

	/** Answers the option dialog with that title; returns its text. */
	public static String rispondi(String titolo, final Object risposta) throws Exception {
		Window w = finestra(titolo);
		final JOptionPane pane = (JOptionPane) trova(w, JOptionPane.class, null);
		String testo = String.valueOf(pane.getMessage());
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				pane.setValue(risposta);
			}
		});
		chiusa(w);
		return testo;
	}

	/** Types into the text field (or picks the combo index) labelled with that text. */
	public static void scrivi(Container c, String etichetta, final String valore) throws Exception {
		final Component campo = campo(c, etichetta);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (campo instanceof JComboBox)
					((JComboBox) campo).setSelectedIndex(Integer.parseInt(valore));
				else
					((JTextComponent) campo).setText(valore);
			}
		});
	}

	/** The text of the field labelled with that text. */
	public static String leggi(Container c, String etichetta) {
		return ((JTextComponent) campo(c, etichetta)).getText();
	}

	private static Component campo(Container c, String etichetta) {
		JLabel label = (JLabel) trova(c, JLabel.class, etichetta);
		if (label == null)
			fail("campo assente: " + etichetta);
		Component[] fratelli = label.getParent().getComponents();
		for (int i = 0; i < fratelli.length; i++)
			if (fratelli[i] instanceof JTextComponent || fratelli[i] instanceof JComboBox)
				return fratelli[i];
		fail("campo senza testo: " + etichetta);
		return null;
	}

	/** Clicks the button with that text; whatever it opens is left on screen. */
	public static void premi(Container c, String testo) {
		final AbstractButton b = (AbstractButton) trova(c, AbstractButton.class, testo);
		if (b == null)
			fail("bottone assente: " + testo);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
	}

	/** Selects the table row whose first column shows that text. */
	public static void seleziona(Container c, final String valore) throws Exception {
		final JTable t = (JTable) trova(c, JTable.class, null);
		final boolean[] trovata = new boolean[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < t.getRowCount(); i++)
					if (valore.equals(t.getValueAt(i, 0))) {
						t.setRowSelectionInterval(i, i);
						trovata[0] = true;
					}
			}
		});
		if (!trovata[0])
			fail("riga assente: " + valore);
	}

	/** The second column of the dialog's table in the row whose first column shows that text. */
	public static String cella(Container c, String chiave) {
		JTable t = (JTable) trova(c, JTable.class, null);
		for (int i = 0; i < t.getRowCount(); i++)
			if (chiave.equals(t.getValueAt(i, 0)))
				return String.valueOf(t.getValueAt(i, 1));
		return null;
	}

	/** The rows of the dialog's table, first column, in alphabetical order. */
	public static String righe(Container c) {
		JTable t = (JTable) trova(c, JTable.class, null);
		String[] r = new String[t.getRowCount()];
		for (int i = 0; i < r.length; i++)
			r[i] = (String) t.getValueAt(i, 0);
		Arrays.sort(r);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < r.length; i++)
			s.append(r[i]).append(' ');
		return s.toString().trim();
	}

	/** Chooses the file in the file chooser dialog with that title. */
	public static void scegliFile(String titolo, final File file) throws Exception {
		Window w = finestra(titolo);
		final JFileChooser fc = (JFileChooser) trova(w, JFileChooser.class, null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		chiusa(w);
	}

	/** Moves the file chooser with that title to the folder and presses its approve button. */
	public static void approvaCartella(String titolo, final File cartella) throws Exception {
		Window w = finestra(titolo);
		final JFileChooser fc = (JFileChooser) trova(w, JFileChooser.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				fc.setCurrentDirectory(cartella);
			}
		});
		premi(fc, fc.getUI().getApproveButtonText(fc));
		chiusa(w);
	}

	/** The first component of that type inside the container, with that text (label or button) if given. */
	public static Component trova(Container c, Class tipo, String testo) {
		Component[] figli = c.getComponents();
		for (int i = 0; i < figli.length; i++) {
			Component f = figli[i];
			if (tipo.isInstance(f)) {
				String t = f instanceof JLabel ? ((JLabel) f).getText()
						: f instanceof AbstractButton ? ((AbstractButton) f).getText() : null;
				if (testo == null || testo.equals(t))
					return f;
			}
			if (f instanceof Container) {
				Component r = trova((Container) f, tipo, testo);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** First column of the first row of the query on the data database, null if no row. */
	public static String db(String sql, String parametro) throws Exception {
		return db("intradb", sql, parametro);
	}

	/** The same on the database with that name: intradb (data) or intraser (service). */
	public static String db(String database, String sql, String parametro) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:hsqldb:./intradb/" + database, "sa", "");
		PreparedStatement ps = con.prepareStatement(sql);
		if (parametro != null)
			ps.setString(1, parametro);
		ResultSet rs = ps.executeQuery();
		String r = rs.next() ? rs.getString(1) : null;
		rs.close();
		ps.close();
		con.close();
		return r;
	}

	/** Runs an update on the data database. */
	public static void aggiorna(String sql) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
		PreparedStatement ps = con.prepareStatement(sql);
		ps.executeUpdate();
		ps.close();
		con.close();
	}

	/** Writes a text file in the working directory. */
	public static File file(String nome, String testo) throws Exception {
		File f = new File(nome).getAbsoluteFile();
		OutputStream out = new FileOutputStream(f);
		out.write(testo.getBytes("ISO-8859-1"));
		out.close();
		return f;
	}

	/** Waits until what the window's events started has run (a message it opened stays open). */
	public static void attendi() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
