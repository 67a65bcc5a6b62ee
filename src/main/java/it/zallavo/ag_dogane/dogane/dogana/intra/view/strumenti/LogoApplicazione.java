package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.agenziadogane.intraweb.utility.MetodiUtili;
import it.zallavo.agenziadogane.intraweb.utility.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;

/**
 * Logo dell'applicazione: la finestra mostrata durante l'avvio e il pannello
 * della finestra "Informazioni".
 */
public class LogoApplicazione {

	private static LogoApplicazione instance = new LogoApplicazione();

	private JWindow finestraIniziale;

	private LogoApplicazione() {
	}

	public static LogoApplicazione getInstance() {
		return instance;
	}

	/**
	 * Mostra il logo mentre l'applicazione carica i dati.
	 */
	public void logoInizialeStart() {
		if (finestraIniziale != null)
			return;
		finestraIniziale = new JWindow();
		JPanel pannello = createLogoPanel(Resources.Icons.LogoInfo, "Caricamento in corso...");
		pannello.setBorder(BorderFactory.createLineBorder(Color.gray));
		finestraIniziale.getContentPane().add(pannello);
		finestraIniziale.pack();
		MetodiUtili.centerWindow(finestraIniziale);
		finestraIniziale.setVisible(true);
	}

	/**
	 * Chiude la finestra dell'avvio, quando la finestra principale e' pronta.
	 */
	public void logoInizialeEnd() {
		if (finestraIniziale != null) {
			finestraIniziale.dispose();
			finestraIniziale = null;
		}
	}

	/**
	 * Il logo con sotto la scritta data (la versione).
	 */
	public JPanel createLogoPanel(ImageIcon logo, String versione) {
		JPanel pannello = new JPanel(new BorderLayout());
		pannello.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		pannello.add(new JLabel(logo), BorderLayout.CENTER);
		JLabel scritta = new JLabel(versione, JLabel.CENTER);
		scritta.setFont(new Font("Serif", Font.BOLD, 14));
		scritta.setForeground(new Color(24, 57, 132));
		pannello.add(scritta, BorderLayout.SOUTH);
		return pannello;
	}
}
