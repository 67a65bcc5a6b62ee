package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.util;

import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FileDestDirType;
import it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui.FirmaDigitale;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JList;

/**
 * Allinea una lista della finestra con i file presenti nella sua cartella.
 */
public class SyncFileList {

	/**
	 * Sostituisce il contenuto della lista con i nomi (ordinati) dei file della cartella
	 * dafirmare/ o firmati/. La cartella viene creata se non esiste.
	 *
	 * @param parentApp applicazione
	 * @param fileDestDir FILE_DEST_DIR_DA_FIRMARE | FILE_DEST_DIR_FIRMATI
	 */
	public static void sync(FirmaDigitale parentApp, FileDestDirType fileDestDir) {

		JList list = ((fileDestDir == FileDestDirType.FILE_DEST_DIR_DA_FIRMARE) ? parentApp.getListFileDaFirmare() : parentApp.getListFileFirmati());

		File dir = new File((fileDestDir == FileDestDirType.FILE_DEST_DIR_DA_FIRMARE) ? "dafirmare/" : "firmati/");
		dir.mkdirs();

		List<String> nomi = new ArrayList<String>();
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isFile()) {
					nomi.add(f.getName());
				}
			}
		}
		Collections.sort(nomi);

		list.setListData(nomi.toArray(new String[nomi.size()]));
	}

}
