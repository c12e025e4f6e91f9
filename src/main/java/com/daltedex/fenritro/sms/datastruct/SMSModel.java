/*
 * Parses a rule model loaded through SMSModelUtil into process-wide static tables. The first row
 * holds a count, cut. Row cut+1 lists feature keys. The rows after it hold patterns, flat lists or
 * nested lists. The last two rows hold airports and airlines. Constructing an instance clears and
 * rebuilds every table, and the static getters then expose the live collections to callers.
 */
package com.daltedex.fenritro.sms.datastruct;

import com.daltedex.fenritro.sms.util.SMSModelLoadException;
import com.daltedex.fenritro.sms.util.SMSModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SMSModel {
    /**
     * All tables are static and shared. A second construction replaces the data that every caller
     * sees, even callers holding an earlier instance.
     */
    private static Map keySet = new HashMap();
    private static List weightList = new ArrayList();
    private static Map patternMap = new HashMap();
    private static Map listMap = new HashMap();
    private static Map arrayMap = new HashMap();
    private static Map airportMap = new HashMap();
    private static Map airportInfo = new HashMap();
    private static Set citySet = new HashSet();
    private static Map expressRegexMap = new HashMap();

    /**
     * Clearing first means a model that fails partway leaves tables that are partly filled.
     */
    public SMSModel(SMSModelType modelType) throws SMSModelLoadException {
        keySet.clear();
        weightList.clear();
        patternMap.clear();
        listMap.clear();
        arrayMap.clear();
        airportMap.clear();
        airportInfo.clear();
        citySet.clear();
        expressRegexMap.clear();
        try {
            List model = SMSModelUtil.getModel(modelType);
            // The first cell of row 0 must be a decimal string; anything else becomes
            // SMSModelLoadException through the catch below.
            int cut = Integer.parseInt((String) ((List) model.get(0)).get(0));
            List keySetList = (List) model.get(cut + 1); // the line for keySet is after weight
            if (model.size() < 1) {
                throw new SMSModelLoadException("load model failed");
            }

            for (int i = 0; i < keySetList.size(); ++i) {
                // Indices are 1-based: the first key maps to 1, the second to 2. A duplicate key
                // keeps the later index.
                keySet.put(keySetList.get(i), i + 1);
            }
            // The weights are built by SMSModelUtil from the model and the keySet row position.
            weightList = SMSModelUtil.transModel(model, cut + 1);
            // The range excludes the final two rows, which are parsed separately as airports and
            // airlines.
            for (int i = cut + 2; i < model.size() - 2; ++i) { // we treat airport and airline as exceptions
                String key = (String) ((List) model.get(i)).get(0); // the first column is key
                String value = (String) ((List) model.get(i)).get(1); //the second column is value
                // Example: [["a", "b"], ["c", "d"]] loses its outer brackets. Splitting on "], "
                // gives ["a", "b" and ["c", "d"]. After the end brackets and quotes are removed,
                // this yields [[a, b], [c, d]]. Elements must be separated by exactly ", ".
                if (value.startsWith("[[")) {
                    value = value.substring(1, value.length() - 1); //remove the boundaries
                    List row = new ArrayList();
                    String[] parts = value.split("], ");
                    for (String part: parts) {
                        part = part.replaceAll("^\\[", ""); //remove the boundary
                        part = part.replaceAll("\\]$", "");
                        List curRow = new ArrayList();
                        String[] next = part.split(", ");
                        for (String item: next) {
                            if (item.contains("\"")) //remove the "
                            {
                                // Any quote anywhere in the item causes its first and last
                                // characters to be dropped, so quoted items must be wrapped in
                                // quotes at both ends.
                                item = item.substring(1, item.length()-1);
                            }
                            curRow.add(item);
                        }
                        row.add(curRow);
                    }
                    if (key.equals("expressRules"))
                    {
                        for (Object object: row)
                        {
                            List shopRegexList = (List) object;
                            expressRegexMap.put(shopRegexList.get(0), shopRegexList.get(1));
                        }
                    }
                    else
                    {
                        arrayMap.put(key, row);
                    }
                } else if (value.startsWith("[")) {
                    // Flat lists use the same quote removal, giving, for example, ["x", "y"]
                    // becomes [x, y].
                    value = value.substring(1, value.length() - 1); //remove the boundaries
                    List row = new ArrayList();
                    String[] parts = value.split(", ");
                    for (String part: parts) {
                        if (part.contains("\"")) {
                            part = part.substring(1, part.length() - 1);
                        }
                        row.add(part);
                    }
                    listMap.put(key, row);
                } else { // do not have boundary before
                    patternMap.put(key, value);
                }
            }
            // Each airport entry is code, city code, then one or more names. Example: [X1, C1, N1,
            // N2] stores X1 → [C1, N1] in airportInfo and maps N1 and N2 to X1 in airportMap.
            String airportList = (String) ((List) model.get(model.size() - 2)).get(1); //the second column is airports, should be the second last line in the rules
            if (airportList.startsWith("[[")) {
                airportList = airportList.substring(1, airportList.length() - 1); // remove outside boundary
                String[] airports = airportList.split("], ");
                for (String airport: airports) {
                    // Unlike the nested-list branch above, this strips every bracket in the entry,
                    // not only those at its ends.
                    airport = airport.replace("[", "");
                    airport = airport.replace("]", ""); // remove all boundaries
                    List row = new ArrayList();
                    String[] parts = airport.split(", ");
                    for (String part: parts) {
                        if (part.contains("\"")) //remove the "
                        {
                            part = part.substring(1, part.length()-1);
                        }
                        row.add(part);
                    }
                    String code = (String) row.get(0);
                    String cityCode = (String) row.get(1);
                    String airportName = (String) row.get(2);
                    List info = new ArrayList();
                    info.add(cityCode);
                    info.add(airportName);
                    airportInfo.put(code, info);
                    for (int i = 2; i < row.size(); ++i) {
                        String index = (String) row.get(i);
                        airportMap.put(index, code);
                    }
                    // add the city code to the city set when the city has a single airport or is not an airport code itself
                    if ((row.size() < 4) || // not like 上海虹桥/浦东(SHA/PVG)
                            (!airportMap.containsKey(cityCode))) { // is not an airport, like 乌兰察布(UCB)
                        citySet.add(cityCode);
                    }
                }

            }
            // Airline names share airportMap with airport names. Their value is "AIRLINE" instead
            // of an airport code, which lets a lookup tell the two apart.
            String airlineList = (String) ((List) model.get(model.size() - 1)).get(1); // the second column is airlines, should be the last line in the rules
            if (airlineList.startsWith("[")) {
                airlineList = airlineList.substring(1, airlineList.length() - 1); // remove outside boundaries
                String[] airlines = airlineList.split(", ");
                for (String airline: airlines) {
                    if (airline.contains("\"")) {
                        airline = airline.substring(1, airline.length() - 1);
                    }
                    airportMap.put(airline, "AIRLINE");
                }
            }
        } catch (NumberFormatException e) {
            throw new SMSModelLoadException("load model failed");
        }

    }

    /**
     * This getter and the other static getters return the live collections, so changes callers
     * make affect every user.
     */
    public static Map getAirportInfo() {
        return airportInfo;
    }

    public static Map getAirportMap() {
        return airportMap;
    }

    public static Map getArrayMap() {return arrayMap;}

    public static Set getCitySet() {return citySet;}

    public static Map getExpressRegexMap() {return expressRegexMap;}

    public static Map getListMap() {
        return listMap;
    }

    public static Map getPatternMap() {
        return patternMap;
    }

    /**
     * This is an instance method but returns the shared static map.
     */
    public Map getKeySet() {
        return keySet;
    }

    public List getWeightList() {
        return weightList;
    }

}
