package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.utility.Task;
import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Barra di avanzamento di un lavoro lungo. La finestra non e' modale: showDialog()
 * ritorna subito, e la finestra si chiude da sola quando il lavoro e' finito.
 */
public class ProgressDialog extends JDialog {

	/**
	 * Milliseconds between two reads of the task.
	 */
	private static final int INTERVALLO = 200;

	private Task task;
	private JProgressBar barra;
	private Timer timer;

	public ProgressDialog(JFrame owner, String title, Task task) {
		super(owner, title, false);
		this.task = task;
		barra = new JProgressBar(0, Math.max(1, task.getLength()));
		barra.setStringPainted(true);
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		panel.add(barra, BorderLayout.CENTER);
		getContentPane().add(panel);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		timer = new Timer(INTERVALLO, new AggiornaListener());
	}

	/**
	 * Mostra la finestra senza attendere: il chiamante prosegue con il lavoro.
	 */
	public void showDialog() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setSize(300, 80);
				MetodiUtili.centerWindow(ProgressDialog.this);
				setVisible(true);
				timer.start();
			}
		});
	}

	/**
	 * Chiude la finestra quando il lavoro non viene eseguito.
	 */
	public void nascondi() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				chiudi();
			}
		});
	}

	private void chiudi() {
		timer.stop();
		dispose();
	}

	private class AggiornaListener implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			barra.setMaximum(Math.max(1, task.getLength()));
			barra.setValue(task.getCurrent());
			if (task.done())
				chiudi();
		}
	}
}
