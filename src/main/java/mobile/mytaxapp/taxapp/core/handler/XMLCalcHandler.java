/*
 * Turns a SAX stream of calculator rate tables into a flat list of CalcData records, reacting only
 * to the element names of the calculator number fixed at construction. Container elements such as
 * petrol, sdltband or gptn only update carried fields (tax year, range bounds, multiplier, data
 * set). Each value element opens a new record from those fields as they stand at that moment and
 * starts text capture. characters gathers the element's text into one buffer, and endElement
 * parses it as a double, stores it as the record's value and appends the record. Every taxyear
 * element also maps its id to its trimmed text in a SparseArray that is passed to most records.
 * Because records take the carried fields when they open, container attributes count only for
 * value elements that come after them in document order.
 */
package mobile.mytaxapp.taxapp.core.handler;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import mobile.mytaxapp.taxapp.core.model.CalcData;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The handler holds parse state in fields and never clears its result list after construction, so
 * each parse that should yield a separate list needs a new instance.
 */
public class XMLCalcHandler extends DefaultHandler {
	/**
	 * Records in the order their value elements close; getData returns this same list.
	 */
	List<CalcData> data;

	/**
	 * Bounds from the latest petrol, diesel, corporationtax or sdltband element; they persist
	 * until the next such element, so a value element outside any of them gets the previous bounds
	 * or 0.
	 */
	double minrange, maxrange;
	/**
	 * calculator picks the switch branch and never changes after construction; the rest are
	 * carried values copied into each new record. masterVersion comes from the calculators
	 * element's version attribute, so records opened before that element carry 0.
	 */
	int calculator, newcalc, multiplier, taxyear, dataset, masterVersion;
	/**
	 * True while the text of a value or taxyear element is being captured; characters ignores text
	 * otherwise, so whitespace between elements never reaches the buffer.
	 */
	Boolean inValue;
	/**
	 * One buffer serves every capture; each capture start clears it with setLength(0), so it holds
	 * only the text of the most recently opened value or taxyear element.
	 */
	StringBuffer tempValue;
	/**
	 * Tax-year id to name, filled as each taxyear element closes; the one instance is passed to
	 * records through setYearnames.
	 */
	SparseArray<String> yearnames = new SparseArray<>();

	/**
	 * Record between its opening and closing tag; in calculators 0 to 5 it is not cleared after
	 * being added, so it keeps pointing at the last record.
	 */
	CalcData current;

	/**
	 * multiplier is not reset here, but as an int field it starts at 0. A calculator number with
	 * no case in startElement makes the handler open no records, so getData stays empty.
	 */
	public XMLCalcHandler(int _calculator) {
		calculator = _calculator;
		newcalc = taxyear = dataset = masterVersion = 0;
		minrange = maxrange = 0;
		inValue = false;

		data = new ArrayList<>();
		tempValue = new StringBuffer();
	}

	/**
	 * Runs once per opening tag: first the checks for the root version and taxyear names, which
	 * apply to every calculator, then one switch branch. Attributes are parsed unchecked: a
	 * missing integer attribute makes Integer.parseInt throw NumberFormatException, a missing
	 * double attribute makes Double.parseDouble throw NullPointerException, and either ends the
	 * parse.
	 */
	public void startElement(String namespaceURI, String localName, String qName, Attributes attributes)throws SAXException {
		// A parser that is not namespace-aware may report an empty local name, so the qualified
		// name is used; endElement does the same, so names match on both sides.
		if (TextUtils.isEmpty(localName)) localName = qName;
		if (localName.equalsIgnoreCase("calculators"))
			masterVersion = Integer.parseInt(attributes.getValue("version"));

		// The id also becomes the carried tax year, so value elements after it carry this id until
		// a container element with its own taxyear attribute replaces it.
		if (localName.equalsIgnoreCase("taxyear")) {
			taxyear = Integer.parseInt(attributes.getValue("id"));
			inValue = true;
			tempValue.setLength(0);
		}

		// Names are compared ignoring case. The ifs in each branch are separate rather than
		// else-if, but their names differ, so at most one of them opens a record per tag.
		switch (calculator) {
			case 0:
				// companycar sets the multiplier and overwrites any taxyear id with its own
				// taxyear attribute.
				if (localName.equalsIgnoreCase("companycar")) {
					multiplier = Integer.parseInt(attributes.getValue("multiplier"));
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				}
				if (localName.equalsIgnoreCase("petrol")) {
					// dataset 1 marks petrol and 2 diesel; this range is copied into every
					// following fuelrate until the next petrol or diesel element.
					dataset = 1;
					minrange = Double.parseDouble(attributes.getValue("minrange"));
					maxrange = Double.parseDouble(attributes.getValue("maxrange"));
				}
				if (localName.equalsIgnoreCase("diesel")) {
					dataset = 2;
					minrange = Double.parseDouble(attributes.getValue("minrange"));
					maxrange = Double.parseDouble(attributes.getValue("maxrange"));
				}
				// Example: under petrol with minrange 0 and maxrange 50, a fuelrate with min 0,
				// max 10 and text 25 yields a record with dataset 1, range 0 to 50, min 0, max 10,
				// and value 25 set later by endElement.
				if (localName.equalsIgnoreCase("fuelrate")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(dataset);
					current.setMinRange(minrange);
					current.setMaxRange(maxrange);
					current.setMin(Double.parseDouble(attributes.getValue("min")));
					current.setMax(Double.parseDouble(attributes.getValue("max")));
					current.setMultiplier(multiplier);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					// Starting capture on an empty buffer keeps earlier text, such as a taxyear
					// name, out of this value.
					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 1:
				// corporationtax supplies range and year for the band elements after it;
				// setDataSet is never called in this case.
				if (localName.equalsIgnoreCase("corporationtax")) {
					minrange = Double.parseDouble(attributes.getValue("minrange"));
					maxrange = Double.parseDouble(attributes.getValue("maxrange"));
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				}

				// The three band kinds go through one builder, so their records differ only in
				// their min, max and value, not by a data set number.
				if (localName.equalsIgnoreCase("smallcompany") || localName.equalsIgnoreCase("marginal") ||
						localName.equalsIgnoreCase("largecompany")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setMinRange(minrange);
					current.setMaxRange(maxrange);
					current.setMin(Double.parseDouble(attributes.getValue("min")));
					current.setMax(Double.parseDouble(attributes.getValue("max")));
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 2:
				// gptn sets the year for the elements after it. Each element kind gets a fixed
				// data set number from 1 to 18, and because the element name is not stored, that
				// number is the only thing in the record that tells the kinds apart.
				if (localName.equalsIgnoreCase("gptn"))
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				if (localName.equalsIgnoreCase("spa")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(1);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nailimit")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(2);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nairatio")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(3);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				// Income tax, NI, employer NI and dividend elements also carry a max attribute;
				// spa, nailimit, nairatio, the student loan elements and pensionrelief carry only
				// their text value.
				if (localName.equalsIgnoreCase("itlower")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(4);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("itmiddle")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(5);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("itupper")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(6);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nilower")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(7);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nimiddle")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(8);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("niupper")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(9);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				// Data sets 10 and 11 read no attributes.
				if (localName.equalsIgnoreCase("studentloanlimit")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(10);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("studentloanrate")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(11);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("empnilower")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(12);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("empnimiddle")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(13);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("empniupper")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(14);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("divlower")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(15);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("divmiddle")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(16);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("divhigher")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(17);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				// Data set 18 is the last number used for this calculator.
				if (localName.equalsIgnoreCase("pensionrelief")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(18);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 3:
				// Follows case 2 with se-suffixed names for data sets 1 to 9, then class2, class4
				// and class2exempt as 10, 11 and 12; only the income tax and NI elements read a
				// max attribute.
				if (localName.equalsIgnoreCase("gptnse"))
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				if (localName.equalsIgnoreCase("spase")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(1);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nailimitse")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(2);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nairatiose")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(3);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("itlowerse")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(4);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("itmiddlese")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(5);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("itupperse")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(6);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nilowerse")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(7);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("nimiddlese")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(8);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("niupperse")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(9);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);
					current.setMax(Double.parseDouble(attributes.getValue("max")));

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("class2")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(10);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("class4")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(11);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				if (localName.equalsIgnoreCase("class2exempt")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(12);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 4:
				// Every sdltband sets dataset to 1 and reads newcalc, which is copied into each
				// stampduty record until the next sdltband.
				if (localName.equalsIgnoreCase("sdltyear"))
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				// Example: an sdltband with minrange 0, maxrange 100 and newcalc 1, then a
				// stampduty with min 0, max 20 and text 3, yields dataset 1, range 0 to 100,
				// newcalc 1, min 0, max 20, value 3.
				if (localName.equalsIgnoreCase("sdltband")) {
					dataset = 1;
					minrange = Double.parseDouble(attributes.getValue("minrange"));
					maxrange = Double.parseDouble(attributes.getValue("maxrange"));
					newcalc = Integer.parseInt(attributes.getValue("newcalc"));
				}
				if (localName.equalsIgnoreCase("stampduty")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(dataset);
					current.setMinRange(minrange);
					current.setMaxRange(maxrange);
					current.setNewCalc(newcalc);
					current.setMin(Double.parseDouble(attributes.getValue("min")));
					current.setMax(Double.parseDouble(attributes.getValue("max")));
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 5:
				// vat sets the year; each vatrate record gets no data set, range or min and max,
				// only version, calculator, year, year names and value.
				if (localName.equalsIgnoreCase("vat"))
					taxyear = Integer.parseInt(attributes.getValue("taxyear"));
				if (localName.equalsIgnoreCase("vatrate")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setTaxYear(taxyear);
					current.setYearnames(yearnames);

					inValue = true;
					tempValue.setLength(0);
				}
				break;

			case 9:
				// standardRate records set data set 1, version and calculator only; no tax year or
				// year names are attached.
				if (localName.equalsIgnoreCase("standardRate")) {
					current = new CalcData();
					current.setMasterVersion(masterVersion);
					current.setCalc(calculator);
					current.setDataSet(1);

					inValue = true;
					tempValue.setLength(0);
				}
				break;
		}
	}

	/**
	 * A taxyear close stores its name, and the close of a value element known to the calculator
	 * parses the buffer into current and appends it. Double.parseDouble ignores surrounding
	 * whitespace, but empty or non-numeric text throws NumberFormatException and ends the parse.
	 */
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		if (TextUtils.isEmpty(localName)) localName = qName;

		// SparseArray.append with a key already present replaces that entry, so a repeated id
		// keeps the last name.
		if (localName.equalsIgnoreCase("taxyear")) {
			inValue = false;
			// Trimming drops the whitespace captured around the name, since characters collects
			// all text while capture is on.
			yearnames.append(taxyear, tempValue.toString().trim());
		}

		// For calculators 0 to 5, each case lists the names that open a record in the matching
		// startElement case, so the buffer read here holds that record's text.
		switch (calculator) {
			case 0:
				if (localName.equalsIgnoreCase("fuelrate")) {
					inValue = false;
					// The check matters only if a closing tag comes before any record was opened;
					// after that current keeps the last record.
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 1:
				if (localName.equalsIgnoreCase("smallcompany") || localName.equalsIgnoreCase("marginal") ||
						localName.equalsIgnoreCase("largecompany")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 2:
				// These are the eighteen names that open a record in case 2 of startElement.
				if (localName.equalsIgnoreCase("spa") || localName.equalsIgnoreCase("nailimit") ||
						localName.equalsIgnoreCase("nairatio") || localName.equalsIgnoreCase("itlower") ||
						localName.equalsIgnoreCase("itmiddle") || localName.equalsIgnoreCase("itupper") ||
						localName.equalsIgnoreCase("nilower") || localName.equalsIgnoreCase("nimiddle") ||
						localName.equalsIgnoreCase("niupper") || localName.equalsIgnoreCase("empnilower") ||
						localName.equalsIgnoreCase("empnimiddle") || localName.equalsIgnoreCase("empniupper") ||
						localName.equalsIgnoreCase("studentloanlimit") || localName.equalsIgnoreCase("studentloanrate") ||
						localName.equalsIgnoreCase("divlower") || localName.equalsIgnoreCase("divmiddle") ||
						localName.equalsIgnoreCase("divhigher") || localName.equalsIgnoreCase("pensionrelief")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 3:
				// These are the twelve names that open a record in case 3 of startElement.
				if (localName.equalsIgnoreCase("spase") || localName.equalsIgnoreCase("nailimitse") ||
						localName.equalsIgnoreCase("nairatiose") || localName.equalsIgnoreCase("itlowerse") ||
						localName.equalsIgnoreCase("itmiddlese") || localName.equalsIgnoreCase("itupperse") ||
						localName.equalsIgnoreCase("nilowerse") || localName.equalsIgnoreCase("nimiddlese") ||
						localName.equalsIgnoreCase("niupperse") || localName.equalsIgnoreCase("class2") ||
						localName.equalsIgnoreCase("class2exempt") || localName.equalsIgnoreCase("class4")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 4:
				if (localName.equalsIgnoreCase("stampduty")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 5:
				if (localName.equalsIgnoreCase("vatrate")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 6:
				if (localName.equalsIgnoreCase("spa") || localName.equalsIgnoreCase("nailimit") ||
						localName.equalsIgnoreCase("nairatio") || localName.equalsIgnoreCase("itlower") ||
						localName.equalsIgnoreCase("itmiddle") || localName.equalsIgnoreCase("itupper") ||
						localName.equalsIgnoreCase("nilower") || localName.equalsIgnoreCase("nimiddle") ||
						localName.equalsIgnoreCase("niupper") || localName.equalsIgnoreCase("empnilower") ||
						localName.equalsIgnoreCase("empnimiddle") || localName.equalsIgnoreCase("empniupper") ||
						localName.equalsIgnoreCase("studentloanlimit") || localName.equalsIgnoreCase("studentloanrate") ||
						localName.equalsIgnoreCase("divlower") || localName.equalsIgnoreCase("divmiddle") ||
						localName.equalsIgnoreCase("divhigher")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
			case 9:
				if (localName.equalsIgnoreCase("inheritance") || localName.equalsIgnoreCase("standardRate")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
						// Added once: the closing inheritance tag must not add it again.
						current = null;
					}
				}
				break;
			case 7:
				if (localName.equalsIgnoreCase("spa") || localName.equalsIgnoreCase("nailimit") ||
						localName.equalsIgnoreCase("nairatio") || localName.equalsIgnoreCase("itlower") ||
						localName.equalsIgnoreCase("itmiddle") || localName.equalsIgnoreCase("itupper") ||
						localName.equalsIgnoreCase("nilower") || localName.equalsIgnoreCase("nimiddle") ||
						localName.equalsIgnoreCase("niupper") || localName.equalsIgnoreCase("empnilower") ||
						localName.equalsIgnoreCase("empnimiddle") || localName.equalsIgnoreCase("empniupper") ||
						localName.equalsIgnoreCase("studentloanlimit") || localName.equalsIgnoreCase("studentloanrate") ||
						localName.equalsIgnoreCase("divlower") || localName.equalsIgnoreCase("divmiddle") ||
						localName.equalsIgnoreCase("divhigher") || localName.equalsIgnoreCase("pensionrelief")) {
					inValue = false;
					if (current != null) {
						current.setValue(Double.parseDouble(tempValue.toString()));
						data.add(current);
					}
				}
				break;
		}
	}

	/**
	 * SAX may split one text node over several calls, so chunks are appended and read only when
	 * the element closes.
	 */
	public void characters(char ch[], int start, int length) throws SAXException {
		if (inValue) tempValue.append(ch, start, length);
	}

	/**
	 * Returns the handler's own list, not a copy, so records added by later parses with this
	 * handler appear in the list callers already hold.
	 */
	public List<CalcData> getData(){
		return data;
	}
}
