/*
 * Holds one ReturnLines row as fourteen text values, each with a getter and setter and each
 * starting as null. The bean only stores what a caller sets and does no parsing, checking or
 * rounding itself.
 */
package it.zallavo.ag_dogane.dogane.dogana.conversioneIdep;

/**
 * Una riga della tabella ReturnLines di IDEP, con i valori letti come testo (gli importi gia'
 * ridotti alla parte intera da chi li imposta).
 */
public class DettaglioAggregatoBean {

	// colonna CN8Code
	private String cn8Code = null;
	// colonna InvoiceValue
	private String invoiceValue = null;
	// colonna InvoiceValueForeign
	private String invoiceValueForeign = null;
	// colonna NetMass
	private String nettMass = null;
	// colonna OriginCountry
	private String originCountry = null;
	// colonna PartnerCountry
	private String partnerCountry = null;
	// colonna PartnerVat
	private String partnerVat = null;
	// colonna PsiGoodsCode
	private String psiGoodsCode = null;
	// colonna Region
	private String region = null;
	// colonna StatisticalValue
	private String statisticValue = null;
	// colonna SupplementaryUnits
	private String supplementaryUnits = null;
	// colonna TransactionCodeA
	private String transactionCodeA = null;
	// colonna TransactionCodeB
	private String transactionCodeB = null;
	// colonna TransportMode
	private String transportMode = null;

	/**
	 * The no-argument constructor leaves every column null, so a getter returns null for any
	 * column whose setter was never called.
	 */
	public DettaglioAggregatoBean() {
	}

	/**
	 * Accessor names do not all match the column names: CN8Code keeps its capitals, NetMass goes
	 * through getNettMass and StatisticalValue through getStatisticValue.
	 */
	public String getCN8Code() {
		return cn8Code;
	}

	public void setCN8Code(String cn8Code) {
		this.cn8Code = cn8Code;
	}

	public String getInvoiceValue() {
		return invoiceValue;
	}

	/**
	 * The string is kept as given: an empty or non-numeric value is stored unchanged, as with
	 * every setter here.
	 */
	public void setInvoiceValue(String invoiceValue) {
		this.invoiceValue = invoiceValue;
	}

	public String getInvoiceValueForeign() {
		return invoiceValueForeign;
	}

	public void setInvoiceValueForeign(String invoiceValueForeign) {
		this.invoiceValueForeign = invoiceValueForeign;
	}

	public String getNettMass() {
		return nettMass;
	}

	public void setNettMass(String nettMass) {
		this.nettMass = nettMass;
	}

	public String getOriginCountry() {
		return originCountry;
	}

	public void setOriginCountry(String originCountry) {
		this.originCountry = originCountry;
	}

	public String getPartnerCountry() {
		return partnerCountry;
	}

	public void setPartnerCountry(String partnerCountry) {
		this.partnerCountry = partnerCountry;
	}

	public String getPartnerVat() {
		return partnerVat;
	}

	/**
	 * The partner VAT number stays text, so leading zeros or letters in the string are kept.
	 */
	public void setPartnerVat(String partnerVat) {
		this.partnerVat = partnerVat;
	}

	public String getPsiGoodsCode() {
		return psiGoodsCode;
	}

	public void setPsiGoodsCode(String psiGoodsCode) {
		this.psiGoodsCode = psiGoodsCode;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getStatisticValue() {
		return statisticValue;
	}

	public void setStatisticValue(String statisticValue) {
		this.statisticValue = statisticValue;
	}

	public String getSupplementaryUnits() {
		return supplementaryUnits;
	}

	public void setSupplementaryUnits(String supplementaryUnits) {
		this.supplementaryUnits = supplementaryUnits;
	}

	public String getTransactionCodeA() {
		return transactionCodeA;
	}

	/**
	 * The two transaction code parts are stored separately, and nothing here combines or checks
	 * them together.
	 */
	public void setTransactionCodeA(String transactionCodeA) {
		this.transactionCodeA = transactionCodeA;
	}

	public String getTransactionCodeB() {
		return transactionCodeB;
	}

	public void setTransactionCodeB(String transactionCodeB) {
		this.transactionCodeB = transactionCodeB;
	}

	public String getTransportMode() {
		return transportMode;
	}

	public void setTransportMode(String transportMode) {
		this.transportMode = transportMode;
	}
}
