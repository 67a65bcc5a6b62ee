package it.zallavo.ag_dogane.dogane.dogana.intra.domain;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.server.DomainFacadeFactory;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A DomainFacadeFactory served over RMI inside the test JVM, as a CLIENT-SERVER client sees the
 * server: DomainFacadeProxy looks it up by name and every argument and result is serialized on
 * the way. It records each call (the server-side copies of the arguments) and answers from a
 * table, or true/0/null. Call avvia() once per test class: DomainFacadeProxy keeps the first stub
 * it finds.
 */
class FacciataDiProva implements InvocationHandler {
	final List<String> nomi = new ArrayList<String>();
	final List<Object[]> argomenti = new ArrayList<Object[]>();
	final Map<String, Object> risposte = new HashMap<String, Object>();
	private DomainFacadeFactory oggetto;
	private Registry registry;

	static FacciataDiProva avvia() throws Exception {
		// A failed remote call opens a dialog and exits: headless turns the dialog into an exception.
		System.setProperty("java.awt.headless", "true");
		FacciataDiProva f = new FacciataDiProva();
		ServerSocket s = new ServerSocket(0);
		int porta = s.getLocalPort();
		s.close();
		f.registry = LocateRegistry.createRegistry(porta);
		f.oggetto = (DomainFacadeFactory) Proxy.newProxyInstance(FacciataDiProva.class.getClassLoader(),
				new Class[] { DomainFacadeFactory.class }, f);
		f.registry.rebind("KEY_INTRAWEB", UnicastRemoteObject.exportObject(f.oggetto, 0));
		BeanConfigurazioneClient.setTipoInstallazione("CLIENT-SERVER");
		BeanConfigurazioneClient.setIndirizzoIP("127.0.0.1:" + porta);
		return f;
	}

	void ferma() throws Exception {
		UnicastRemoteObject.unexportObject(oggetto, true);
		UnicastRemoteObject.unexportObject(registry, true);
	}

	void azzera() {
		nomi.clear();
		argomenti.clear();
		risposte.clear();
	}

	/** Arguments of the last call of that name, or null. */
	Object[] ultima(String nome) {
		for (int i = nomi.size() - 1; i >= 0; i--)
			if (nomi.get(i).equals(nome))
				return argomenti.get(i);
		return null;
	}

	public synchronized Object invoke(Object proxy, Method m, Object[] args) {
		if (m.getDeclaringClass() == Object.class) {
			if (m.getName().equals("equals"))
				return Boolean.valueOf(proxy == args[0]);
			if (m.getName().equals("hashCode"))
				return Integer.valueOf(System.identityHashCode(proxy));
			return "FacciataDiProva";
		}
		nomi.add(m.getName());
		argomenti.add(args);
		if (risposte.containsKey(m.getName()))
			return risposte.get(m.getName());
		Class r = m.getReturnType();
		if (r == boolean.class)
			return Boolean.TRUE;
		if (r == int.class)
			return Integer.valueOf(0);
		if (r == long.class)
			return Long.valueOf(0);
		return null;
	}
}
