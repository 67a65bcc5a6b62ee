package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanConfigurazioneClient;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.ConfigAvvio;
import it.zallavo.ag_dogane.dogane.dogana.intra.domain.DomainFacade;
import it.zallavo.agenziadogane.intraweb.beans.AnagraficaUtenteBean;
import it.zallavo.agenziadogane.intraweb.beans.UserInWorkingBean;

import java.io.File;

import org.junit.Test;

/**
 * The login rules the client start rests on, through the local facade on a copy of the shipped
 * databases: passwords, the administration login, and the "in lavoro" state that keeps one user
 * from logging in from two stations.
 */
public class DBUtentiTest {

	@Test
	public void accessoEUtenteInLavoro() throws Exception {
		ProvaGui.installa(new File(System.getProperty("user.dir")), null);
		BeanConfigurazioneClient.setTipoInstallazione("STAND-ALONE");
		DomainFacade df = new DomainFacade();

		assertEquals(1, df.effettuaLogin("admin", "").getTipoUtente());
		assertNull(df.effettuaLogin("admin", "x"));
		assertNull(df.effettuaLogin("nessuno", ""));

		AnagraficaUtenteBean mario = new AnagraficaUtenteBean();
		mario.setUtente("mario");
		mario.setPassword("pw");
		mario.setDescrizione("Mario Rossi");
		mario.setCodiceTipo("2");
		assertTrue(df.inserisciUtente(mario));
		assertFalse("utente doppio", df.inserisciUtente(mario));
		assertNull(df.effettuaLogin("mario", ""));
		assertEquals("Mario Rossi", df.effettuaLogin("mario", "pw").getNomeUtente());
		// the administration login is for administrators only
		assertNull(df.effettuaLoginAmministrazione("mario"));
		assertEquals("admin", df.effettuaLoginAmministrazione("admin").getUtente());

		UserInWorkingBean primo = df.checkUserInWorking(Boolean.TRUE, "mario", "PC1");
		assertTrue(primo.getUtenteLoggato() && !primo.getUtenteGiaLoggato());
		UserInWorkingBean secondo = df.checkUserInWorking(Boolean.TRUE, "mario", "PC2");
		assertTrue(secondo.getUtenteGiaLoggato());
		assertEquals("PC1", secondo.getNomePostazione());
		assertTrue(df.setUserStatusWork(Boolean.FALSE, "mario", null));
		assertFalse(df.getUserInWork("mario").getUtenteGiaLoggato());

		// the last folders of a user come back at the next login
		ConfigAvvio config = df.effettuaLogin("mario", "pw");
		config.setPath("backup", "/tmp/archivi");
		df.updatePreferenzeUtente(config);
		assertEquals("/tmp/archivi", df.effettuaLogin("mario", "pw").getPath("backup"));
	}
}
