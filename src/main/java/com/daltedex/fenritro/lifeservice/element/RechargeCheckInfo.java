package com.daltedex.fenritro.lifeservice.element;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The carrier check of a phone number: its area (a1 province, a2 city), carrier, whether it can be
 * topped up and the plans offered.
 */
public class RechargeCheckInfo {
    private String a1;
    private String a2;
    private String carrier;
    private boolean support;
    private Plans[] plans;

    public RechargeCheckInfo(String a1, String a2, String carrier, boolean support, JSONArray jsonPlans)
            throws JSONException {
        this.a1 = a1;
        this.a2 = a2;
        this.carrier = carrier;
        this.support = support;
        // One plan per array element, in order. An empty array gives no plans, and a null array
        // throws.
        plans = new Plans[jsonPlans.length()];
        for (int i = 0; i < plans.length; i++) {
            JSONObject plan = jsonPlans.getJSONObject(i);
            // Every plan needs an int plan_id, a plan_name and a price, or the constructor throws
            // and nothing is built. The price stays text.
            plans[i] = new Plans(plan.getInt("plan_id"), plan.getString("plan_name"), plan.getString("price"));
        }
    }

    public String getA1() {
        return a1;
    }

    public String getA2() {
        return a2;
    }

    public String getCarrier() {
        return carrier;
    }

    public boolean isSupportRecharge() {
        return support;
    }

    /**
     * Returns the internal array itself, so changes by the caller show here.
     */
    public Plans[] getPlans() {
        return plans;
    }

    public static class Plans {
        private int planId;
        private String planName;
        private String price;

        public Plans(int planId, String planName, String price) {
            this.planId = planId;
            this.planName = planName;
            this.price = price;
        }

        public int getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public String getPrice() {
            return price;
        }
    }
}
