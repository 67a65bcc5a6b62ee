package it.zallavo.ag_dogane.dogane.dogana.intra.firma.certificati;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Properties;

import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSException;
import org.bouncycastle.cms.CMSProcessableByteArray;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.operator.OperatorCreationException;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

/**
 * Firma dei file della cartella dafirmare con il certificato configurato (repository): un file
 * PKCS#12 (p12) con la chiave privata e la catena dei certificati.
 * Il file firmato &egrave; una busta CMS (PKCS#7) SignedData che contiene il file originale e i
 * certificati; viene scritto nella cartella firmati con il nome del file e l'estensione p7m.
 * Il percorso del certificato e l'ultima cartella usata per l'importazione sono salvati nel file
 * resources/firmadigitale.properties. Tutti i percorsi sono relativi alla cartella di lavoro.
 */
public class Signer {

	private static final String DIR_DA_FIRMARE = "dafirmare/";

	private static final String DIR_FIRMATI = "firmati/";

	private static final String ESTENSIONE_FIRMATO = ".p7m";

	public static final String FILE_CONFIGURAZIONE = "resources/firmadigitale.properties";

	private static final String PROP_REPOSITORY = "repository";

	private static final String PROP_ULTIMA_DIRECTORY = "ultimadirectory";

	private static final String MSG_PASSWORD_ERRATA = "La password del certificato non è corretta";

	private static Signer instance;

	private Properties configurazione = new Properties();


	private Signer() throws IntraSignerException {
		File f = new File(FILE_CONFIGURAZIONE);
		if (f.exists()) {
			try {
				InputStream in = new FileInputStream(f);
				try {
					configurazione.load(in);
				} finally {
					in.close();
				}
			} catch (IOException e) {
				throw new IntraSignerException("Impossibile leggere la configurazione della firma: " + f.getAbsolutePath(), e);
			}
		}
	}

	public static synchronized Signer getInstance() throws IntraSignerException {
		if (instance == null) {
			instance = new Signer();
		}
		return instance;
	}

	/**
	 * @return percorso assoluto del certificato p12 configurato, null se non configurato
	 */
	public String getCurrentRepositoryPath() {
		return configurazione.getProperty(PROP_REPOSITORY);
	}

	/**
	 * @return ultima cartella dalla quale &egrave; stato importato un file, null se nessuna
	 */
	public String getLastSelectedDirectoryPath() {
		return configurazione.getProperty(PROP_ULTIMA_DIRECTORY);
	}

	public void updateLastSelectedDirectoryPath(String path) throws IntraSignerException {
		configurazione.setProperty(PROP_ULTIMA_DIRECTORY, path);
		salvaConfigurazione();
	}

	/**
	 * Configura il certificato di firma.
	 * <li>un file p12 viene usato cos&igrave; com'&egrave;, dopo averne verificato la password</li>
	 * <li>un file KS (keystore Java) viene convertito in un file p12 con lo stesso nome nella stessa
	 * cartella e con la stessa password</li>
	 *
	 * @param certificato file p12 o KS
	 * @param password password del certificato
	 * @param overwriteP12 true per sovrascrivere il p12 gi&agrave; presente creato dalla conversione
	 * @return true se il certificato &egrave; stato convertito in p12
	 * @throws P12OverWriteException se il p12 da creare esiste e overwriteP12 &egrave; false
	 */
	public boolean configureRepository(File certificato, String password, boolean overwriteP12) throws IntraSignerException, P12OverWriteException {

		if (!certificato.isFile()) {
			throw new IntraSignerException("Selezionare il file del certificato di firma");
		}

		String nome = certificato.getName();
		File p12;
		boolean convertito;

		if (nome.toLowerCase().endsWith(".p12")) {
			// Si verifica che il certificato si apra con la password e contenga una chiave
			KeyStore ks = caricaKeyStore(certificato, "PKCS12", password);
			caricaChiave(ks, aliasChiave(ks), password);
			p12 = certificato;
			convertito = false;
		} else if (nome.toLowerCase().endsWith(".ks")) {
			p12 = new File(certificato.getAbsoluteFile().getParentFile(), nome.substring(0, nome.length() - 3) + ".p12");
			if (p12.exists() && !overwriteP12) {
				throw new P12OverWriteException("Nella cartella del certificato è già presente il file " + p12.getName());
			}
			converti(certificato, password, p12);
			convertito = true;
		} else {
			throw new IntraSignerException("Il certificato deve essere un file di tipo p12 o KS");
		}

		configurazione.setProperty(PROP_REPOSITORY, p12.getAbsolutePath());
		salvaConfigurazione();
		return convertito;
	}

	/**
	 * Verifica che il file possa essere firmato.
	 *
	 * @param fileName nome del file nella cartella dafirmare
	 * @throws IntraSignerException se il certificato non &egrave; configurato o il file non esiste
	 * @throws SignedFileOverWriteException se il file firmato esiste gi&agrave;
	 */
	public void verifyFileToSign(String fileName) throws IntraSignerException, SignedFileOverWriteException {

		String repository = getCurrentRepositoryPath();
		if (repository == null || !new File(repository).isFile()) {
			throw new IntraSignerException("Nessun certificato di firma configurato: selezionarlo con Configura Repository");
		}

		if (fileName == null || !new File(DIR_DA_FIRMARE + fileName).isFile()) {
			throw new IntraSignerException("Selezionare un file presente nella lista dei file da firmare");
		}

		File firmato = getFileFirmato(fileName);
		if (firmato.exists()) {
			throw new SignedFileOverWriteException("Il file firmato " + firmato.getAbsolutePath() + " è già presente");
		}
	}

	/**
	 * Firma il file della cartella dafirmare con la chiave del certificato configurato e scrive la
	 * busta CMS nella cartella firmati.
	 *
	 * @param fileName nome del file nella cartella dafirmare
	 * @param password password del certificato
	 * @param overwrite true per sovrascrivere il file firmato gi&agrave; presente
	 * @return percorso assoluto del file firmato
	 */
	public String signFile(String fileName, String password, boolean overwrite) throws IntraSignerException, SignedFileOverWriteException {

		try {
			verifyFileToSign(fileName);
		} catch (SignedFileOverWriteException e) {
			if (!overwrite) throw e;
		}

		KeyStore ks = caricaKeyStore(new File(getCurrentRepositoryPath()), "PKCS12", password);
		String alias = aliasChiave(ks);
		PrivateKey chiave = caricaChiave(ks, alias, password);

		File firmato = getFileFirmato(fileName);

		try {
			Certificate[] catena = ks.getCertificateChain(alias);
			X509Certificate certificato = (X509Certificate) catena[0];

			byte[] contenuto = Files.readAllBytes(new File(DIR_DA_FIRMARE + fileName).toPath());

			// SHA256withRSA, SHA256withECDSA o SHA256withDSA secondo il tipo della chiave
			String algoritmo = "SHA256with" + ("EC".equals(chiave.getAlgorithm()) ? "ECDSA" : chiave.getAlgorithm());

			CMSSignedDataGenerator generatore = new CMSSignedDataGenerator();
			generatore.addSignerInfoGenerator(new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build())
					.build(new JcaContentSignerBuilder(algoritmo).build(chiave), certificato));
			generatore.addCertificates(new JcaCertStore(Arrays.asList(catena)));

			// true: il contenuto firmato è incluso nella busta
			byte[] busta = generatore.generate(new CMSProcessableByteArray(contenuto), true).getEncoded();

			new File(DIR_FIRMATI).mkdirs();
			OutputStream out = new FileOutputStream(firmato);
			try {
				out.write(busta);
			} finally {
				out.close();
			}

		} catch (IOException e) {
			throw new IntraSignerException("Errore nella creazione del file firmato: " + e.getMessage(), e);
		} catch (GeneralSecurityException e) {
			throw new IntraSignerException("Errore nella firma del file: " + e.getMessage(), e);
		} catch (OperatorCreationException e) {
			throw new IntraSignerException("Errore nella firma del file: " + e.getMessage(), e);
		} catch (CMSException e) {
			throw new IntraSignerException("Errore nella firma del file: " + e.getMessage(), e);
		}

		return firmato.getAbsolutePath();
	}

	/**
	 * @return file firmato corrispondente al file da firmare
	 */
	private File getFileFirmato(String fileName) {
		return new File(DIR_FIRMATI + fileName + ESTENSIONE_FIRMATO);
	}

	/**
	 * Converte il keystore KS in un file p12 con gli stessi alias e la stessa password.
	 */
	private void converti(File ksFile, String password, File p12) throws IntraSignerException {

		KeyStore ks = caricaKeyStore(ksFile, "JKS", password);

		try {
			KeyStore nuovo = KeyStore.getInstance("PKCS12");
			nuovo.load(null, null);

			Enumeration<String> aliases = ks.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				if (ks.isKeyEntry(alias) && ks.getCertificateChain(alias) != null) {
					nuovo.setKeyEntry(alias, caricaChiave(ks, alias, password), password.toCharArray(), ks.getCertificateChain(alias));
				}
			}

			if (nuovo.size() == 0) {
				throw new IntraSignerException("Il certificato " + ksFile.getName() + " non contiene una chiave di firma");
			}

			OutputStream out = new FileOutputStream(p12);
			try {
				nuovo.store(out, password.toCharArray());
			} finally {
				out.close();
			}

		} catch (IOException e) {
			throw new IntraSignerException("Errore nella creazione del certificato " + p12.getAbsolutePath() + ": " + e.getMessage(), e);
		} catch (GeneralSecurityException e) {
			throw new IntraSignerException("Errore nella conversione del certificato: " + e.getMessage(), e);
		}
	}

	/**
	 * Apre il keystore con la password: una password errata d&agrave; MSG_PASSWORD_ERRATA.
	 */
	private KeyStore caricaKeyStore(File f, String tipo, String password) throws IntraSignerException {
		try {
			KeyStore ks = KeyStore.getInstance(tipo);
			InputStream in = new FileInputStream(f);
			try {
				ks.load(in, password.toCharArray());
			} finally {
				in.close();
			}
			return ks;
		} catch (IOException e) {
			if (e.getCause() instanceof UnrecoverableKeyException) {
				throw new IntraSignerException(MSG_PASSWORD_ERRATA, e);
			}
			throw new IntraSignerException("Impossibile leggere il certificato " + f.getAbsolutePath() + ": " + e.getMessage(), e);
		} catch (GeneralSecurityException e) {
			throw new IntraSignerException("Impossibile leggere il certificato " + f.getAbsolutePath() + ": " + e.getMessage(), e);
		}
	}

	/**
	 * @return il primo alias con chiave privata e catena dei certificati
	 */
	private String aliasChiave(KeyStore ks) throws IntraSignerException {
		try {
			Enumeration<String> aliases = ks.aliases();
			while (aliases.hasMoreElements()) {
				String alias = aliases.nextElement();
				if (ks.isKeyEntry(alias) && ks.getCertificateChain(alias) != null) {
					return alias;
				}
			}
		} catch (GeneralSecurityException e) {
			throw new IntraSignerException("Impossibile leggere il certificato: " + e.getMessage(), e);
		}
		throw new IntraSignerException("Il certificato non contiene una chiave di firma");
	}

	private PrivateKey caricaChiave(KeyStore ks, String alias, String password) throws IntraSignerException {
		try {
			return (PrivateKey) ks.getKey(alias, password.toCharArray());
		} catch (UnrecoverableKeyException e) {
			throw new IntraSignerException(MSG_PASSWORD_ERRATA, e);
		} catch (GeneralSecurityException e) {
			throw new IntraSignerException("Impossibile leggere la chiave del certificato: " + e.getMessage(), e);
		}
	}

	private void salvaConfigurazione() throws IntraSignerException {
		File f = new File(FILE_CONFIGURAZIONE);
		try {
			f.getParentFile().mkdirs();
			OutputStream out = new FileOutputStream(f);
			try {
				configurazione.store(out, "Firma Digitale");
			} finally {
				out.close();
			}
		} catch (IOException e) {
			throw new IntraSignerException("Impossibile salvare la configurazione della firma: " + f.getAbsolutePath(), e);
		}
	}

}
