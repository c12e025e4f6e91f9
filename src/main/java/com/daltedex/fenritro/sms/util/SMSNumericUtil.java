/*
 * Scoring helpers over Lists of Double: dense and sparse dot products, column sums of chosen
 * indexes per row, and the position of the highest score.
 */
package com.daltedex.fenritro.sms.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class SMSNumericUtil {
    /**
     * Runs over l2's length, so l1 must be at least that long, and any extra l1 items are ignored.
     */
    public static double dotProduct(List l1, List l2) {
        double product = 0.0;

        for(int i = 0; i < l2.size(); ++i) {
            product += ((Double)l2.get(i)).doubleValue() * ((Double)l1.get(i)).doubleValue();
        }

        return product;
    }

    /**
     * l2 is a sparse vector mapping Integer positions in l1 to Double weights.
     */
    public static double dotProduct(List l1, Map l2) {
        double product = 0.0;

        for(Object item : l2.entrySet()) {
            Map.Entry entry = (Map.Entry)item;
            double value = ((Double)entry.getValue()).doubleValue();
            product += ((Double)l1.get(((Integer)entry.getKey()).intValue())).doubleValue() * value;
        }

        return product;
    }

    /**
     * Null entries are skipped, and ties go to the later index because of >=. For example, [0.2,
     * null, 0.5, 0.5] gives 3. An all-null list gives 0, and an empty list throws.
     */
    public static int getMaxProb(List prob) {
        int max_pos = 0;
        Double max = (Double)prob.get(0);

        for(int i = 1; i < prob.size(); ++i) {
            if(prob.get(i) != null) {
                if(max == null) {
                    max = (Double)prob.get(i);
                    max_pos = i;
                } else if(((Double)prob.get(i)).doubleValue() >= max.doubleValue()) {
                    max = (Double)prob.get(i);
                    max_pos = i;
                }
            }
        }

        return max_pos;
    }

    /**
     * For each row, sums the values at the given indexes. An index listed twice counts twice, and
     * indexes outside the row are skipped. A row with no index in range gets null.
     */
    public static List getProb(List index, List countVector) {
        List prob = new ArrayList();

        for(Object vectorItem : countVector) {
            List vector = (List)vectorItem;
            Double c = null;

            for(Object indexItem : index) {
                Integer ind = (Integer)indexItem;
                // indexes outside the vector are skipped
                if(ind.intValue() <= vector.size() - 1 && ind.intValue() >= 0) {
                    c = c == null?(Double)vector.get(ind.intValue()):Double.valueOf(c.doubleValue() + ((Double)vector.get(ind.intValue())).doubleValue());
                }
            }

            prob.add(c);
        }

        return prob;
    }

    /**
     * One sparse dot product per row, in row order.
     */
    public static List getProp(Map indexVector, List valueVectorList) {
        List res = new ArrayList();
        Iterator iterator = valueVectorList.iterator();

        while(iterator.hasNext()) {
            List valueVector = (List)iterator.next();
            res.add(Double.valueOf(dotProduct(valueVector, indexVector)));
        }

        return res;
    }
}
