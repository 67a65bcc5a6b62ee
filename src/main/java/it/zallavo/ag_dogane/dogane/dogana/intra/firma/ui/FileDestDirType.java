package it.zallavo.ag_dogane.dogane.dogana.intra.firma.ui;

/**
 * Cartella e lista di destinazione di un file: dafirmare/ o firmati/.
 */
public enum FileDestDirType {

	FILE_DEST_DIR_DA_FIRMARE,

	FILE_DEST_DIR_FIRMATI

}
