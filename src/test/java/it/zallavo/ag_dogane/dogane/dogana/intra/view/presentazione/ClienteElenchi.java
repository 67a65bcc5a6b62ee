package it.zallavo.ag_dogane.dogane.dogana.intra.view.presentazione;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ClientePrincipaleDiProva;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * ClientePrincipaleDiProva with what the elenchi need besides: the main window on the whole screen,
 * fields found by the label on screen (a pane may hold hidden copies) and left after typing, dates,
 * tabs, the tree, and a failure that names the dialogs still open. With -Dschermate=folder each
 * foto(name) saves a screenshot there.
 */
class ClienteElenchi extends ClientePrincipaleDiProva {

	static final long ATTESA = 30000;

	/** The client started as ClientePrincipaleDiProva starts it, its main window on the whole screen. */
	public static ControllorePrincipale avvia() throws Exception {
		ControllorePrincipale cp = ClientePrincipaleDiProva.avvia();
		// the whole screen, so that the screenshots show every field
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				principale().setBounds(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
			}
		});
		return cp;
	}

	/** The main window. */
	static Container principale() {
		return ControllorePrincipale.getGuiPrincipale();
	}

	/** Anagrafica > Obbligato > Nuovo Obbligato: monthly purchases, quarterly sales, reference number 1. */
	public static String nuovoObbligato(String pIva, String denominazione) throws Exception {
		menu("Obbligato", "Nuovo Obbligato");
		Window w = finestra("Obbligato");
		scrivi(w, "Partita Iva ", pIva);
		scrivi(w, "Denominazione ", denominazione);
		scrivi(w, "Periodicita Acquisti/Servizi Ricevuti", "2");
		scrivi(w, "Periodicita Cessioni/Servizi Resi", "1");
		scrivi(w, "Numero Rif. ", "1");
		scrivi(w, "Codice Utente", "A1B2");
		scrivi(w, "Cod. Sezione Doganale", "057100");
		scrivi(w, "Progressivo Sede", "001");
		premi(w, "OK");
		String esito = messaggio();
		premi(w, "Esci");
		chiusa(w);
		return esito;
	}

	/** Waits until the main window holds a component of that type showing that text (null: any). */
	static Component compare(Class tipo, String testo) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA;
		while (System.currentTimeMillis() < fine) {
			attendi();
			Component c = trova(principale(), tipo, testo);
			if (c != null && c.isShowing())
				return c;
			Thread.sleep(100);
		}
		fail("non compare: " + tipo.getName() + " " + testo);
		return null;
	}

	/** Types into the text field (or picks the combo index) labelled with that text. */
	public static void scrivi(Container c, String etichetta, final String valore) throws Exception {
		final Component campo = campo(c, etichetta);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				if (campo instanceof JComboBox)
					((JComboBox) campo).setSelectedIndex(Integer.parseInt(valore));
				else {
					// typed, then left: the panes take a value when its field loses the focus
					((JTextComponent) campo).setText(valore);
					FocusListener[] l = campo.getFocusListeners();
					for (int i = 0; i < l.length; i++)
						l[i].focusLost(new FocusEvent(campo, FocusEvent.FOCUS_LOST));
				}
			}
		});
	}

	/** Fills the date labelled with that text: day, month (1-12), year; then leaves it. */
	static void scriviData(Container c, String etichetta, final String giorno, final int mese, final String anno) throws Exception {
		final Container data = ((JLabel) trova(c, JLabel.class, etichetta)).getParent();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				Component[] campi = data.getComponents();
				int testi = 0;
				for (int i = 0; i < campi.length; i++) {
					if (campi[i] instanceof JTextComponent)
						((JTextComponent) campi[i]).setText(testi++ == 0 ? giorno : anno);
					else if (campi[i] instanceof JComboBox)
						((JComboBox) campi[i]).setSelectedIndex(mese);
				}
				for (int i = 0; i < campi.length; i++) {
					FocusListener[] l = campi[i].getFocusListeners();
					for (int j = 0; j < l.length; j++)
						l[j].focusLost(new FocusEvent(campi[i], FocusEvent.FOCUS_LOST));
				}
			}
		});
	}

	/** The text of the field labelled with that text. */
	public static String leggi(Container c, String etichetta) {
		Component campo = campo(c, etichetta);
		if (campo instanceof JComboBox)
			return String.valueOf(((JComboBox) campo).getSelectedItem());
		return ((JTextComponent) campo).getText();
	}

	private static Component campo(Container c, String etichetta) {
		// a pane may hold hidden copies of a field (cards): the one on screen counts
		JLabel label = (JLabel) visibile(c, etichetta);
		if (label == null)
			label = (JLabel) trova(c, JLabel.class, etichetta);
		if (label == null)
			fail("campo assente: " + etichetta);
		Component[] fratelli = label.getParent().getComponents();
		for (int i = 0; i < fratelli.length; i++)
			if (fratelli[i] instanceof JTextComponent)
				return fratelli[i];
		for (int i = 0; i < fratelli.length; i++)
			if (fratelli[i] instanceof JComboBox)
				return fratelli[i];
		fail("campo senza testo: " + etichetta);
		return null;
	}

	private static Component visibile(Container c, String testo) {
		Component[] figli = c.getComponents();
		for (int i = 0; i < figli.length; i++) {
			if (figli[i] instanceof JLabel && testo.equals(((JLabel) figli[i]).getText()) && figli[i].isShowing())
				return figli[i];
			if (figli[i] instanceof Container) {
				Component r = visibile((Container) figli[i], testo);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** Clicks the first button of that kind with that text (null: any). */
	static void premi(Container c, String testo, Class tipo) {
		clic((AbstractButton) trova(c, tipo, testo), testo);
	}

	/** Clicks the button that shows that icon. */
	static void premiIcona(Container c, Icon icona) {
		clic(conIcona(c, icona), String.valueOf(icona));
	}

	private static AbstractButton conIcona(Container c, Icon icona) {
		Component[] figli = c.getComponents();
		for (int i = 0; i < figli.length; i++) {
			if (figli[i] instanceof AbstractButton && ((AbstractButton) figli[i]).getIcon() == icona)
				return (AbstractButton) figli[i];
			if (figli[i] instanceof Container) {
				AbstractButton b = conIcona((Container) figli[i], icona);
				if (b != null)
					return b;
			}
		}
		return null;
	}

	private static void clic(final AbstractButton b, String testo) {
		if (b == null)
			fail("bottone assente: " + testo);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick(0);
			}
		});
	}

	/** Selects the tab with that title in the main window; returns its content. */
	static Container scheda(final String titolo) throws Exception {
		final JTabbedPane t = (JTabbedPane) compare(JTabbedPane.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.setSelectedIndex(t.indexOfTab(titolo));
			}
		});
		attendi();
		return (Container) t.getSelectedComponent();
	}

	/** Moves the slider of the single view to that detail (the last position is the new one). */
	static void vaiA(Container vista, final int progressivo) throws Exception {
		final JSlider s = (JSlider) trova(vista, JSlider.class, null);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				s.setValue(progressivo <= 0 ? s.getMaximum() : progressivo);
			}
		});
		attendi();
	}

	/** Chooses the file in the file chooser dialog with that title (null: the one without a title). */
	public static void scegliFile(String titolo, final File file) throws Exception {
		Window w = titolo != null ? finestra(titolo) : null;
		for (long fine = System.currentTimeMillis() + ATTESA; w == null && System.currentTimeMillis() < fine; Thread.sleep(100)) {
			Window[] finestre = Window.getWindows();
			for (int i = 0; i < finestre.length; i++)
				if (finestre[i].isShowing() && finestre[i] instanceof Dialog && trova(finestre[i], JFileChooser.class, null) != null)
					w = finestre[i];
		}
		final JFileChooser fc = (JFileChooser) trova(w, JFileChooser.class, null);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fc.setSelectedFile(file);
				fc.approveSelection();
			}
		});
		chiusa(w);
	}

	/** Presses the mouse on the tree leaf whose text starts with that text, as a click does. */
	static void albero(final String testo, final boolean destro) throws Exception {
		final boolean[] fatto = new boolean[1];
		for (long fine = System.currentTimeMillis() + ATTESA; !fatto[0] && System.currentTimeMillis() < fine; Thread.sleep(200)) {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					JTree tree = (JTree) trovaVisibile(principale(), JTree.class);
					for (int i = 0; i < tree.getRowCount(); i++)
						tree.expandRow(i);
					for (int i = 0; i < tree.getRowCount() && !fatto[0]; i++) {
						TreePath p = tree.getPathForRow(i);
						DefaultMutableTreeNode n = (DefaultMutableTreeNode) p.getLastPathComponent();
						if (n.isLeaf() && String.valueOf(n.getUserObject()).startsWith(testo)) {
							Rectangle r = tree.getPathBounds(p);
							final MouseEvent e = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
									destro ? InputEvent.BUTTON3_DOWN_MASK : InputEvent.BUTTON1_DOWN_MASK, r.x + 5,
									r.y + r.height / 2, 1, destro, destro ? MouseEvent.BUTTON3 : MouseEvent.BUTTON1);
							final JTree t = tree;
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									t.dispatchEvent(e);
								}
							});
							fatto[0] = true;
						}
					}
				}
			});
		}
		if (!fatto[0])
			fail("elenco assente nell'albero: " + testo);
	}

	/** Selects the rows from..to of the table, as a drag of the mouse does. */
	static void seleziona(final JTable t, final int da, final int a) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				t.setRowSelectionInterval(da, a);
			}
		});
	}

	/** The showing table of the container. */
	static JTable tabella(Container c) {
		return (JTable) trovaVisibile(c, JTable.class);
	}

	private static Component trovaVisibile(Container c, Class tipo) {
		Component[] figli = c.getComponents();
		for (int i = 0; i < figli.length; i++) {
			Component f = figli[i];
			if (tipo.isInstance(f) && f.isShowing())
				return f;
			if (f instanceof Container) {
				Component r = trovaVisibile((Container) f, tipo);
				if (r != null)
					return r;
			}
		}
		return null;
	}

	/** Saves a screenshot when -Dschermate names a folder. */
	static void foto(String nome) throws Exception {
		String cartella = System.getProperty("schermate");
		if (cartella == null)
			return;
		attendi();
		Thread.sleep(300);
		Rectangle schermo = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		new File(cartella).mkdirs();
		ImageIO.write(new Robot().createScreenCapture(schermo), "png", new File(cartella, nome + ".png"));
	}

	/** Fills the fields of a detail pane: label, value, label, value ... */
	static void riempi(Container c, String[] campi) throws Exception {
		for (int i = 0; i < campi.length; i += 2)
			scrivi(c, campi[i], campi[i + 1]);
	}

	/** Waits until the query gives the expected text (the job may still be running), then compares. */
	static void aspetta(String atteso, String sql, String parametro) throws Exception {
		long fine = System.currentTimeMillis() + ATTESA;
		while (!String.valueOf(atteso).equals(String.valueOf(db(sql, parametro))) && System.currentTimeMillis() < fine)
			Thread.sleep(200);
		assertEquals(aperte(), atteso, db(sql, parametro));
	}

	/** The titles and messages of the dialogs on screen, to tell why a job did not end. */
	static String aperte() {
		String r = "finestre aperte:";
		Window[] finestre = Window.getWindows();
		for (int i = 0; i < finestre.length; i++)
			if (finestre[i].isShowing() && finestre[i] instanceof Dialog) {
				JOptionPane p = (JOptionPane) trova(finestre[i], JOptionPane.class, null);
				r += " [" + ((Dialog) finestre[i]).getTitle() + (p != null ? ": " + p.getMessage() : "") + "]";
			}
		return r;
	}

	/** The first column of every row of the query on the data database, space separated; null if no row. */
	public static String db(String sql, String parametro) throws Exception {
		Connection con = DriverManager.getConnection("jdbc:hsqldb:./intradb/intradb", "sa", "");
		PreparedStatement ps = con.prepareStatement(sql);
		if (parametro != null)
			ps.setString(1, parametro);
		ResultSet rs = ps.executeQuery();
		String r = null;
		while (rs.next())
			r = r == null ? rs.getString(1) : r + " " + rs.getString(1);
		rs.close();
		ps.close();
		con.close();
		return r;
	}
}
