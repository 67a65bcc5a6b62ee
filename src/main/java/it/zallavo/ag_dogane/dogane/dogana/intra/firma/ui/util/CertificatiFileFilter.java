package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Filtro del file chooser per i certificati di firma: file p12 e KS.
 */
public class CertificatiFileFilter extends FileFilter {

	@Override
	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String nome = f.getName().toLowerCase();
		return nome.endsWith(".p12") || nome.endsWith(".ks");
	}

	@Override
	public String getDescription() {
		return "Certificati di firma (*.p12, *.ks)";
	}

}
