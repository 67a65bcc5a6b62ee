/*
 * Loads the detail rows of one presentation, given its id, into BeanProxyDettaglio beans, and
 * checks whether a presentation exists for a party and a reference number. Each query sets a
 * statement through setPreparedStatement, binds values on prepStmt, runs execute and closes with
 * endSelect, or with endSelect(sqle) when an SQLException occurs. Goods rows come from dettaglio
 * or dettaglioaggregato, and service rows from dettaglioserv are then appended. The result is a
 * single list in which each block is ordered by id. On failure the methods return whatever they
 * collected before the exception, so callers get a partial list or false rather than an error.
 */
package it.zallavo.ag_dogane.dogane.dogana.intra.domain.accessdb.server;

import it.zallavo.ag_dogane.dogane.dogana.intra.domain.BeanProxyDettaglio;

import java.sql.Date;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

public class PresentazioneLoader extends DB {

    public ArrayList leggiDettagli(int id) {

        BeanProxyDettaglio b = null;
        ResultSet rs = null;
        ArrayList listaDetForm = new ArrayList();

        try {

            setPreparedStatement("select * from dettaglio where presentazione = ? order by id",
                                 1);
            prepStmt.setInt(1, id);
            rs = execute();
            while (rs != null && rs.next()) {
                b = new BeanProxyDettaglio();
                b.setId(rs.getInt("id"));
                // getBoolean turns a NULL column into false before it is boxed.
                b.setIsSezione1(new Boolean(rs.getBoolean("sezione1")));
                b.setErrato(rs.getBoolean("errato"));
                b.setPeriodicita(rs.getString("periodicita"));
                b.setValorePeriodicita(rs.getInt("valoreperiodicita"));
                b.setAnnopres(rs.getString("annopres"));
                b.setIvapartner(rs.getString("ivapartner"));
                b.setAmmEuro(rs.getString("AmmEuro"));
                b.setAmmValuta(rs.getString("AmmValuta"));
                b.setCodMag(rs.getString("CodiceMag"));
                b.setCondizioni(rs.getString("CondConsegna"));
                b.setMassa(rs.getString("Massa"));
                b.setModoTrasp(rs.getString("ModoTrasporto"));
                b.setNaturaTrans(rs.getString("NaturaTrans"));
                b.setNomenclatura(rs.getString("Nomenclatura"));
                b.setNote(rs.getString("Note"));
                b.setPaeseDest(rs.getString("PaeseDest"));
                b.setPaeseOri(rs.getString("Paeseorig"));
                b.setPaeseProv(rs.getString("PaeseProv"));
                b.setProvDest(rs.getString("ProvinciaDest"));
                b.setProvProv(rs.getString("ProvinciaProv"));
                b.setSegno(rs.getString("Segno"));
                b.setUnita(rs.getString("UnitaSuppl"));
                b.setValoreStatistico(rs.getString("ValStat"));
                listaDetForm.add(b);

            }

            listaDetForm.addAll(leggiDettagliServizi(id));
            endSelect();

        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return listaDetForm;

    }

    /**
     * Maps the same columns as leggiDettagli, but from the aggregated table and without setting id
     * or errato on the beans.
     */
    public ArrayList leggiDettagliAggregati(int id) {

        ArrayList listaDetForm = new ArrayList();
        BeanProxyDettaglio b = null;
        ResultSet rs = null;

        try {

            setPreparedStatement("select * from dettaglioaggregato where presentazione = ? order by id",
                                 1);
            prepStmt.setInt(1, id);
            rs = execute();

            while (rs != null && rs.next()) {
                b = new BeanProxyDettaglio();
                b.setIsSezione1(new Boolean(rs.getBoolean("sezione1")));
                b.setPeriodicita(rs.getString("periodicita"));
                b.setValorePeriodicita(rs.getInt("valoreperiodicita"));
                b.setAnnopres(rs.getString("annopres"));
                b.setIvapartner(rs.getString("ivapartner"));
                b.setAmmEuro(rs.getString("AmmEuro"));
                b.setAmmValuta(rs.getString("AmmValuta"));
                b.setCodMag(rs.getString("CodiceMag"));
                b.setCondizioni(rs.getString("CondConsegna"));
                b.setMassa(rs.getString("Massa"));
                b.setModoTrasp(rs.getString("ModoTrasporto"));
                b.setNaturaTrans(rs.getString("NaturaTrans"));
                b.setNomenclatura(rs.getString("Nomenclatura"));
                b.setNote(rs.getString("Note"));
                b.setPaeseDest(rs.getString("PaeseDest"));
                b.setPaeseOri(rs.getString("Paeseorig"));
                b.setPaeseProv(rs.getString("PaeseProv"));
                b.setProvDest(rs.getString("ProvinciaDest"));
                b.setProvProv(rs.getString("ProvinciaProv"));
                b.setSegno(rs.getString("Segno"));
                b.setUnita(rs.getString("UnitaSuppl"));
                b.setValoreStatistico(rs.getString("ValStat"));
                listaDetForm.add(b);

            }

            endSelect();

        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        // Runs outside the try, so service rows are appended even when the aggregated query
        // failed.
        listaDetForm.addAll(leggiDettagliServizi(id));
        return listaDetForm;

    }

    /**
     * Returns true when at least one row has this OBBLIGATO and NUMRIF and a non-NULL DELEGATO.
     * NUMRIF is bound as text, so 42 binds "42", and a null Integer binds the text "null" through
     * String.valueOf.
     */
    public boolean esistePresentazionePerObbligatoNumRif(String ob,
        Integer n_riferimento) {
        boolean esiste = false;

        ResultSet rs = null;

        try {
            setPreparedStatement("select ID from PRESENTAZIONE where OBBLIGATO = ? and NUMRIF = ? and DELEGATO IS NOT NULL",
                                 1);
            prepStmt.setString(1, ob);
            prepStmt.setString(2, String.valueOf(n_riferimento));
            rs = execute();

            if (rs != null) {
                // The loop only drains the rows. One match or many matches give the same true
                // result.
                while (rs.next()) {
                    esiste = true;
                }

            }
            endSelect();

        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return esiste;
    }

    /**
     * Same existence check keyed on DELEGATO, without the non-NULL filter.
     */
    public boolean esistePresentazionePerDelegatoNumRif(String del,
        Integer n_riferimento) {
        boolean esiste = false;

        ResultSet rs = null;

        try {
            setPreparedStatement("select ID from PRESENTAZIONE where DELEGATO = ? and NUMRIF = ? ",
                                 1);
            prepStmt.setString(1, del);
            prepStmt.setString(2, String.valueOf(n_riferimento));
            rs = execute();

            if (rs != null) {

                while (rs.next()) {
                    esiste = true;
                }
            }
            endSelect();

        } catch (SQLException sqle) {
            endSelect(sqle);
        }
        return esiste;
    }

    /**
     * Maps dettaglioserv rows. The sezione column sets the sezione3 flag, and the presentation
     * references (customs section, year, progressive, detail number) are copied as strings.
     */
    private ArrayList leggiDettagliServizi(int id) {

        BeanProxyDettaglio b = null;
        ResultSet rs = null;
        ArrayList listaDetForm = new ArrayList();

        try {

            setPreparedStatement("select * from dettaglioserv where presentazione = ? order by id",
                                 1);
            prepStmt.setInt(1, id);
            rs = execute();
            while (rs != null && rs.next()) {
                b = new BeanProxyDettaglio();
                b.setId(rs.getInt("id"));
                b.setSezione3(new Boolean(rs.getBoolean("sezione")));
                b.setSezDogPresentazione(rs.getString("sezDogpresentazione"));
                b.setAnnopres(rs.getString("annopresentazione"));
                b.setProgPresentazione(rs.getString("progpresentazione"));
                b.
                setNumeroDettaglioPresentazione(rs.getString("numDettpresentazione"));
                b.setErrato(rs.getBoolean("errato"));
                b.setIvapartner(rs.getString("ivapartner"));
                b.setAmmEuro(rs.getString("ammeuro"));
                b.setAmmValuta(rs.getString("ammvaluta"));
                b.setNumeroFattura(rs.getString("idfattura"));
                Date datFat = rs.getDate("datafattura");
                // A NULL invoice date becomes an empty string. Any other date is rendered by
                // java.sql.Date.toString in yyyy-mm-dd form.
                b.setDataFattura(datFat == null ? "" : datFat.toString());
                b.setCodiceServizio(rs.getString("codicecpa"));
                b.setModalitaErogazione(rs.getString("moderogazione"));
                b.setModalitaIncasso(rs.getString("modincasso"));
                b.setPaesePagamento(rs.getString("paesepagamento"));
                b.setNote(rs.getString("note"));
                listaDetForm.add(b);
            }
            endSelect();

        } catch (SQLException sqle) {
            endSelect(sqle);
        }

        return listaDetForm;

    }

}
