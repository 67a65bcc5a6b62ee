package it.zallavo.ag_dogane.dogane.dogana.nomenclatura;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ControllorePrincipale;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;
import it.zallavo.ag_dogane.dogane.dogana.intra.controller.ProvaGui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

/**
 * A STAND-ALONE client on a copy of the shipped installation (the working directory), with the
 * nomenclature and service-code texts loaded as ControllorePrincipale.caricamentoDatiDaDB loads
 * them (the year 1000 stands for every year), and helpers to work the windows.
 */
public class ClienteDiProva {

	public interface Azione {
		void esegui(Window finestra) throws Exception;
	}

	public static void avvia() throws Throwable {
		ProvaGui.copia(new File(System.getProperty("progetto.dir"), "installazione"), new File(".").getAbsoluteFile());
		new DomainFacadeProxy();
		carica("vectorTestiUfficiali", "getTestiUfficiali");
		carica("vectorTestiAuto", "getTestiAutoesplicativi");
		carica("vectorCodiciServiziUfficiali", "getCodiciServiziUfficiali");
		carica("vectorCodiciServiziAuto", "getCodiciServiziAutoesplicativi");
	}

	private static void carica(String campo, String metodo) throws Exception {
		Object testi = DomainFacadeProxy.executeMethod("ClienteDiProva", metodo, new Class[] { Integer.class },
				new Object[] { Integer.valueOf(1000) });
		Field f = ControllorePrincipale.class.getDeclaredField(campo);
		f.setAccessible(true);
		f.set(null, testi);
	}

	/** The showing window of that type, waiting up to 10 s; null if none comes. */
	public static <T extends Window> T finestra(Class<T> tipo) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (tipo.isInstance(w) && w.isShowing())
					return tipo.cast(w);
			Thread.sleep(100);
		}
		return null;
	}

	/**
	 * Runs the action on the event thread once a window of that type shows, from another thread:
	 * the caller is about to open a modal window. The returned thread holds any failure.
	 */
	public static Esecuzione quandoAppare(final Class<? extends Window> tipo, final Azione azione) {
		Esecuzione e = new Esecuzione(tipo, azione);
		e.start();
		return e;
	}

	public static class Esecuzione extends Thread {
		private final Class<? extends Window> tipo;
		private final Azione azione;
		private Throwable errore;

		Esecuzione(Class<? extends Window> tipo, Azione azione) {
			this.tipo = tipo;
			this.azione = azione;
		}

		public void run() {
			try {
				final Window w = finestra(tipo);
				if (w == null)
					throw new AssertionError("nessuna finestra " + tipo.getSimpleName());
				SwingUtilities.invokeAndWait(new Runnable() {
					public void run() {
						try {
							azione.esegui(w);
						} catch (Throwable t) {
							errore = t;
						} finally {
							if (w.isShowing() && w instanceof java.awt.Dialog && ((java.awt.Dialog) w).isModal())
								w.dispose();
						}
					}
				});
			} catch (Throwable t) {
				errore = t;
			}
		}

		/** Waits for the action and rethrows its failure. */
		public void verifica() throws Throwable {
			join(20000);
			if (errore != null)
				throw errore;
		}
	}

	/** Every component of that type inside the container, in order. */
	public static <T> List<T> tutti(Container c, Class<T> tipo) {
		List<T> trovati = new ArrayList<T>();
		for (Component figlio : c.getComponents()) {
			if (tipo.isInstance(figlio))
				trovati.add(tipo.cast(figlio));
			if (figlio instanceof Container)
				trovati.addAll(tutti((Container) figlio, tipo));
		}
		return trovati;
	}

	public static <T> T primo(Container c, Class<T> tipo) {
		return tutti(c, tipo).get(0);
	}
}
