package com.daltedex.fenritro.lifeservice.element;

/**
 * One flight's status as the flight search returns it; absent fields are null.
 */
public class FlightInfo {
    /**
     * Every field is kept as the server's text. Nothing is parsed, so dates and times keep the
     * server's format.
     */
    private String number;
    private String company;
    private String depDate;
    private String depCode;
    private String arrCode;
    private String depCity;
    private String arrCity;
    private String depAirport;
    private String arrAirport;
    private String deptimePlan;
    private String arrtimePlan;
    private String deptimeReady;
    private String arrtimeReady;
    private String deptime;
    private String arrtime;
    private String depTerminal;
    private String arrTerminal;
    private String boardGate;
    private String checkinTable;
    private String baggageId;
    private String status;

    /**
     * All 21 arguments are Strings, so the compiler cannot catch two that are swapped. Callers
     * must follow the field order above exactly.
     */
    public FlightInfo(String number, String company, String depDate, String depCode, String arrCode, String depCity, String arrCity, String depAirport, String arrAirport, String deptimePlan, String arrtimePlan, String deptimeReady, String arrtimeReady, String deptime, String arrtime, String depTerminal, String arrTerminal, String boardGate, String checkinTable, String baggageId, String status) {
        this.number = number;
        this.company = company;
        this.depDate = depDate;
        this.depCode = depCode;
        this.arrCode = arrCode;
        this.depCity = depCity;
        this.arrCity = arrCity;
        this.depAirport = depAirport;
        this.arrAirport = arrAirport;
        this.deptimePlan = deptimePlan;
        this.arrtimePlan = arrtimePlan;
        this.deptimeReady = deptimeReady;
        this.arrtimeReady = arrtimeReady;
        this.deptime = deptime;
        this.arrtime = arrtime;
        this.depTerminal = depTerminal;
        this.arrTerminal = arrTerminal;
        this.boardGate = boardGate;
        this.checkinTable = checkinTable;
        this.baggageId = baggageId;
        this.status = status;
    }

    /**
     * No setters: a new search builds new objects rather than changing these.
     */
    public String getNumber() {
        return number;
    }

    public String getCompany() {
        return company;
    }

    public String getDepDate() {
        return depDate;
    }

    public String getDepCode() {
        return depCode;
    }

    public String getArrCode() {
        return arrCode;
    }

    public String getDepCity() {
        return depCity;
    }

    public String getArrCity() {
        return arrCity;
    }

    public String getDepAirport() {
        return depAirport;
    }

    public String getArrAirport() {
        return arrAirport;
    }

    public String getDeptimePlan() {
        return deptimePlan;
    }

    public String getArrtimePlan() {
        return arrtimePlan;
    }

    public String getDeptimeReady() {
        return deptimeReady;
    }

    public String getArrtimeReady() {
        return arrtimeReady;
    }

    public String getDeptime() {
        return deptime;
    }

    public String getArrtime() {
        return arrtime;
    }

    public String getDepTerminal() {
        return depTerminal;
    }

    public String getArrTerminal() {
        return arrTerminal;
    }

    public String getBoardGate() {
        return boardGate;
    }

    public String getCheckinTable() {
        return checkinTable;
    }

    public String getBaggageId() {
        return baggageId;
    }

    public String getStatus() {
        return status;
    }
}
