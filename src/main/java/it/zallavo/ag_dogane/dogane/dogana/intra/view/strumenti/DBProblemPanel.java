/*
 * Modal dialog reporting a database connection problem. It shows the exception text, a closing
 * message and a row of buttons. Subclasses replace the message and buttons through
 * getStringaChiusura and getPannelloBottoni. The constructor builds and immediately shows the
 * dialog, so those overrides run during construction and cannot depend on subclass fields. Closing
 * the window, Ok and Ripara DB all end the process with System.exit.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * L'applicazione Intra apre una schermata di questo tipo per notificare il
 * verificarsi di un problema...Contiene il testo del messaggio dell'eccezione e
 * due
 * bottoni:
 * 1)chiudi
 * 2)ripara il DB
 */

public class DBProblemPanel extends JDialog
{

	/**
	 * Filled by costruisci and added to the content pane by visualizza, so costruisci must run
	 * first.
	 */
	private JPanel panel;

	public DBProblemPanel(String s)
	{
		super();
		this.setTitle("Intr@Web");
		this.addWindowListener(new WindowAdapter()
		{
			public void windowClosing(WindowEvent we)
			{
				System.exit(0);
			}
		});
		// Because the dialog is modal, setVisible inside visualizza blocks the constructor until
		// the dialog is dismissed.
		costruisci(s);
		visualizza();
	}

	public void costruisci(String s)
	{
		panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		JLabel l = new JLabel("Problema di connessione con il database:");
		JTextArea a = new JTextArea(s, 4, 10);
		JScrollPane pane = new JScrollPane(a);
		JPanel lab = getPanelloLabelChiusura();
		JPanel buttons = getPannelloBottoni();
		panel.add(l);
		panel.add(pane);
		panel.add(lab);
		panel.add(buttons);
	}

	protected void visualizza()
	{
		this.getContentPane().add(panel);
		this.pack();
		// Centres the dialog after pack has sized it. Example: a 1920x1080 screen and a 400x200
		// dialog give x = 760, y = 440.
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int larghezza = this.getWidth();
		int altezza = this.getHeight();
		int x = (d.width - larghezza)/2;
		int y = (d.height - altezza)/2;
		this.setLocation(x,y);
		this.setResizable(false);
		// Must be set before setVisible for the call to block.
		this.setModal(true);
		this.setVisible(true);
	}

	protected JPanel getPanelloLabelChiusura()
	{
		JLabel l = new JLabel(getStringaChiusura());
		JPanel jp = new JPanel();
		jp.add(l);
		return jp;
	}

	protected String getStringaChiusura()
	{
		return "<html>Premere Ok e riavviare l'applicazione per tentare di recuperare i dati."
		+ "<br>Premendo Ripara Db l'applicazione tenterà di riparare il DB ma si perderà"
		+ "<br>l'ultima sessione di lavoro.";
	}

	protected JPanel getPannelloBottoni()
	{
		return new PaneDueBottoni("Ok", "Ripara DB", new OkAction(), new RestoreDbAction());
	}

	protected class OkAction implements ActionListener
	{
		public void actionPerformed(ActionEvent ae)
		{
			System.exit(0);
		}
	}

	private class RestoreDbAction implements ActionListener
	{
		public void actionPerformed(ActionEvent e)
		{
			System.out.println("DBProblemPanel::RestoreDbAction::actionPerformed");
			// Asks the domain layer to run "copiaDB", then tells the user to restart.
			DomainFacadeProxy.executeMethod("DBProblemPanel.RestoreDbAction.actionPerformed()",
				"copiaDB", null, null);
			JOptionPane.showMessageDialog(DBProblemPanel.this,
				"Riavviare l'applicazione Intr@Web 11.0.4.0",
				"Tentativo di riparazione effettuato", JOptionPane.INFORMATION_MESSAGE);
			// chiude il db prima di uscire
			DomainFacadeProxy.executeMethod("DBProblemPanel.RestoreDbAction.actionPerformed()",
				"shutDownDB", null, null);
			System.exit(0);
		}
	}
}
