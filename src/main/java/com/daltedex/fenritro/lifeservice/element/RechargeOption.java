package com.daltedex.fenritro.lifeservice.element;

/**
 * A top-up choice: its face value ("main"), the price asked ("alt") and the plan id to order.
 */
public class RechargeOption {
    private String main;
    private String alt;
    /**
     * Only planId is ordered; main and alt are display text, and alt is shown only for queried
     * plans.
     */
    private int planId;

    public RechargeOption(String main, String alt, int planId) {
        this.main = main;
        this.alt = alt;
        this.planId = planId;
    }

    public String getMain() {
        return main;
    }

    public String getAlt() {
        return alt;
    }

    public int getPlanId() {
        return planId;
    }
}
