package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import java.awt.FlowLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Cursore sulle posizioni 1..max. Ogni nuova posizione, scelta dall'utente o
 * impostata con setValue, viene passata al comando.
 */
public class PaneSlider extends JPanel {

	private CommandSlider comando;
	private JSlider slider;
	private JLabel valore;

	/**
	 * True while the position is changed from code, so the change listener does not run
	 * the command a second time.
	 */
	private boolean aggiornamento = false;

	/**
	 * Position last passed to the command; a click that leaves the knob there shows nothing new.
	 */
	private int mostrato = 1;

	public PaneSlider(CommandSlider comando, String descLabel) {
		super(new FlowLayout(FlowLayout.CENTER));
		this.comando = comando;
		slider = new JSlider(JSlider.HORIZONTAL, 1, 1, 1);
		slider.addChangeListener(new SliderListener());
		valore = new JLabel("1");
		add(new JLabel(descLabel));
		add(valore);
		add(slider);
	}

	/**
	 * A max below 1 is taken as 1. The position does not move unless it is past the new max.
	 */
	public void setMax(int max) {
		aggiornamento = true;
		slider.setMaximum(Math.max(1, max));
		aggiornamento = false;
		valore.setText(String.valueOf(slider.getValue()));
	}

	public int getMax() {
		return slider.getMaximum();
	}

	public void incMax() {
		setMax(getMax() + 1);
	}

	public void decMax() {
		setMax(getMax() - 1);
	}

	public int getValue() {
		return slider.getValue();
	}

	/**
	 * Porta il cursore in posizione v e mostra quell'elemento, anche se la
	 * posizione non cambia (ad esempio dopo una cancellazione).
	 */
	public void setValue(int v) {
		sposta(v);
		mostrato = slider.getValue();
		comando.execute(mostrato, false);
	}

	/**
	 * Mostra l'elemento in posizione d della lista filtrata; il cursore va al suo
	 * progressivo.
	 */
	public void setValueConFiltro(int d) {
		sposta(comando.getProg(d));
		mostrato = slider.getValue();
		comando.execute(d, true);
	}

	private void sposta(int v) {
		aggiornamento = true;
		slider.setValue(v);
		aggiornamento = false;
		valore.setText(String.valueOf(slider.getValue()));
	}

	private class SliderListener implements ChangeListener {
		public void stateChanged(ChangeEvent e) {
			valore.setText(String.valueOf(slider.getValue()));
			// While dragging only the number follows; the element is shown on release.
			if (!aggiornamento && !slider.getValueIsAdjusting() && slider.getValue() != mostrato) {
				mostrato = slider.getValue();
				comando.execute(mostrato, false);
			}
		}
	}
}
