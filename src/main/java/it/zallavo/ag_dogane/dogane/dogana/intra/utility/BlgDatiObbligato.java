/*
 * Forwards three operations on an obligated party's data to DomainFacadeProxy.executeMethod by
 * method name, always adding the connection type from construction as an Integer. The parameter
 * Class objects are looked up once by name, cached in static fields and reused on later calls.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.utility;

import it.zallavo.ag_dogane.dogane.dogana.intra.controller.DomainFacadeProxy;

public class BlgDatiObbligato {

	/**
	 * Stays null with the one-argument constructor, in which case loadDatiObbl sends null to the
	 * facade.
	 */
	private BnDatiObbligatoNew bnDatiObbligato = null;
	private int tipoConnessione;

	public BlgDatiObbligato(BnDatiObbligatoNew bnDatiObbligato, int tipoConnessione) {
		this.bnDatiObbligato = bnDatiObbligato;
		this.tipoConnessione = tipoConnessione;
	}

	public BlgDatiObbligato(int tipoConnessione) {

		this.tipoConnessione = tipoConnessione;
	}

	private int getConnessione() {
		return tipoConnessione;
	}

	public boolean searchDelegato(String codFiscDelegato) {
		// The facade result is cast to Boolean and unboxed, so a null result throws
		// NullPointerException.
		return ((Boolean) DomainFacadeProxy.executeMethod("BlgDatiObbligato.searchDelegato()", "searchDelegato", new Class[] { classString == null ? (classString = classForName("java.lang.String")) : classString, classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger }, new Object[] { codFiscDelegato, new Integer(getConnessione()) })).booleanValue();
	}

	public BnDatiObbligatoNew loadDatiObbl() {
		return (BnDatiObbligatoNew) DomainFacadeProxy.executeMethod("BlgDatiObbligato.loadDatiObbl()", "loadDatiObbl", new Class[] { classBnDatiObbligatoNew == null ? (classBnDatiObbligatoNew = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew")) : classBnDatiObbligatoNew, classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger }, new Object[] { bnDatiObbligato, new Integer(getConnessione()) });
	}

	public boolean restoreDatiObbligato(BnDatiObbligatoNew datiObbligato, String stringDatiObbligato) {
		// The remote name is "restoreDatiObbl", and the argument order is bean, connection,
		// string, which differs from this method's parameter order.
		return ((Boolean) DomainFacadeProxy.executeMethod("BlgDatiObbligato.restoreDatiObbligato()", "restoreDatiObbl", new Class[] { classBnDatiObbligatoNew == null ? (classBnDatiObbligatoNew = classForName("it.zallavo.ag_dogane.dogane.dogana.intra.utility.BnDatiObbligatoNew")) : classBnDatiObbligatoNew, classInteger == null ? (classInteger = classForName("java.lang.Integer")) : classInteger, classString == null ? (classString = classForName("java.lang.String")) : classString }, new Object[] { datiObbligato, new Integer(getConnessione()), stringDatiObbligato })).booleanValue();
	}

	/**
	 * Turns the checked ClassNotFoundException into an unchecked NoClassDefFoundError that keeps
	 * the cause, so the lookup can sit inline in array initializers.
	 */
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}
	}

	/**
	 * Filled lazily by the calls above. Two threads making a first call together may both look the
	 * class up, which yields the same Class.
	 */
	static Class classString;

	static Class classInteger;

	static Class classBnDatiObbligatoNew;
}
