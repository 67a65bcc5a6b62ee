/*
 * Copies the database files between three directories relative to the working directory: the
 * current database, a candidate backup and an elected backup. copiaCandidato saves the current
 * files into candidate, copiaEletto promotes candidate to elected, and copiaDB restores elected
 * over current, so a restore brings back whatever the last copiaEletto promoted.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.agenziadogane.intraweb.utility.FileUtility;

public class DBSaver {
	private final static String PATH_DB_CORRENTE="./intradb/";
	private final static String PATH_DB_ELETTO="./backup/eletto/";
	private final static String PATH_DB_CANDIDATO="./backup/candidato/";
	private final static String PROPERTIES_FILE_NAME="intradb.properties";
	private final static String SCRIPT_FILE_NAME="intradb.script";
	private final static String BACKUP_FILE_NAME="intradb.backup";
	
	public DBSaver(){
		super();
	}

	
	/**
	 * Copia dal database corrente al candidato
	 *
	 */
	public static void copiaCandidato(){
		System.out.println("DBSaver::copiaCandidato::copio candidato");
		copia(PATH_DB_CORRENTE,PATH_DB_CANDIDATO);
	}
	
	/**
	 * Copia dal database candidato all'eletto
	 *
	 */
	public static void copiaEletto(){
		System.out.println("copio eletto");
		copia(PATH_DB_CANDIDATO,PATH_DB_ELETTO);
	}
	
	/**
	 * Copia dal database eletto a quello corrente
	 *
	 */
	public static void copiaDB(){
		copia(PATH_DB_ELETTO,PATH_DB_CORRENTE);
	}
	
	/**
	 * Copies intradb.backup and then intradb.script from source to destination; every path
	 * constant ends in a slash, so plain concatenation forms the file paths.
	 */
	private static void copia(String pathSorgente,String pathDestinazione){
		System.out.println("DBSaver::copia");
		System.out.println("copia "+pathSorgente+BACKUP_FILE_NAME+" in "+pathDestinazione+BACKUP_FILE_NAME);
		System.out.println("copia "+pathSorgente+SCRIPT_FILE_NAME+" in "+pathDestinazione+SCRIPT_FILE_NAME);
		
		FileUtility.copia(pathSorgente+BACKUP_FILE_NAME,pathDestinazione+BACKUP_FILE_NAME);
		FileUtility.copia(pathSorgente+SCRIPT_FILE_NAME,pathDestinazione+SCRIPT_FILE_NAME);
	}
}
