package it.zallavo.ag_dogane.dogane.dogana.intra.view.strumenti;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.IControlloreHelp;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import javax.swing.text.JTextComponent;

/**
 * Finestra di salvataggio in cui il nome del file e' fisso e non si puo'
 * modificare: l'utente sceglie solo la cartella (getCurrentDirectory()).
 */
public class NotEditableFileNameFileChooser extends FileChooserHelp {

	private String nomeFile;

	/**
	 * @param cartella cartella in cui si apre la finestra
	 * @param nomeFile nome del file, mostrato e non modificabile
	 */
	public NotEditableFileNameFileChooser(IControlloreHelp controller, String command, String cartella, String nomeFile) {
		super(controller, command, cartella);
		this.nomeFile = nomeFile;
		// Moving to another folder must not empty the name field.
		addPropertyChangeListener(JFileChooser.DIRECTORY_CHANGED_PROPERTY, new PropertyChangeListener() {
			public void propertyChange(PropertyChangeEvent evt) {
				impostaNome();
			}
		});
		approvaNomeFisso();
	}

	/**
	 * On Unix the look and feel's approve action takes a name with '[', '*' or '?' for a glob
	 * pattern: it sets a filter of its own and does not approve. The approve button still runs that
	 * action (a folder selected in the list is opened), and when it set a filter the fixed name is
	 * approved in the folder shown.
	 */
	private void approvaNomeFisso() {
		JButton approva = getUI().getDefaultButton(this);
		if (approva == null)
			return;
		final ActionListener[] azioni = approva.getActionListeners();
		for (int i = 0; i < azioni.length; i++)
			approva.removeActionListener(azioni[i]);
		approva.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				FileFilter filtro = getFileFilter();
				for (int i = azioni.length - 1; i >= 0; i--)
					azioni[i].actionPerformed(e);
				if (getFileFilter() != filtro) {
					setFileFilter(filtro);
					impostaNome();
					approveSelection();
				}
			}
		});
	}

	/**
	 * The name is set again here because setFileFilter may have cleared it.
	 */
	public int showDialog(Component parent, String approveButtonText) {
		impostaNome();
		bloccaCampiTesto(this);
		return super.showDialog(parent, approveButtonText);
	}

	private void impostaNome() {
		if (nomeFile != null)
			setSelectedFile(new File(getCurrentDirectory(), nomeFile));
	}

	private static void bloccaCampiTesto(Container c) {
		for (int i = 0; i < c.getComponentCount(); i++) {
			Component figlio = c.getComponent(i);
			if (figlio instanceof JTextComponent)
				((JTextComponent) figlio).setEditable(false);
			else if (figlio instanceof Container)
				bloccaCampiTesto((Container) figlio);
		}
	}
}
