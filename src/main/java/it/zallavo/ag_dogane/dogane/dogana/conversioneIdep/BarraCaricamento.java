package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * <strong>Title: </strong> BarraCaricamento.java <br>
 * <strong>Description: </strong> classe che gestisce la finestra di "attesa elaborazione" <br>
 */
public class BarraCaricamento extends JFrame implements Runnable {
	JPanel contentPane;

	JLabel etichettaAttesa = new JLabel();

	JProgressBar barraProgresso = new JProgressBar();

	/**
	 * Metodo costruttore senza parametri: costruisce i componenti della finestra di
	 * attesa 
	 * 
	 */
	public BarraCaricamento() {
		etichettaAttesa.setFont(new java.awt.Font("Dialog", Font.BOLD, 15));
		etichettaAttesa.setText("Attendere Prego...");
		etichettaAttesa.setBounds(new Rectangle(117, 40, 140, 17));
		contentPane = (JPanel) this.getContentPane();
		// Null layout: the label and bar sit at the absolute bounds set here, inside the 400 by
		// 173 frame.
		contentPane.setLayout(null);
		this.setSize(new Dimension(400, 173));
		this.setTitle("Frame Title");
		// The bar is set to half and not advanced by this class; callers reach it through
		// getProgressBar.
		barraProgresso.setValue(50);
		barraProgresso.setBounds(new Rectangle(51, 94, 291, 16));
		contentPane.add(etichettaAttesa, null);
		contentPane.add(barraProgresso, null);
	}

	/**
	 * Implementa il metodo della classe Runnable 
	 * 
	 */
	public void run() {
		// Runnable so the window can be shown from a separate thread; show() is the deprecated
		// form of setVisible(true).
		this.show();
	}

	/**
	 * Metodo che permette di render la barra di caricamento (progressbar)
	 * 
	 * @return barraProgresso
	 */
	public JProgressBar getProgressBar() {
		return barraProgresso;
	}

} // FINE classe BarraCaricamento
