package com.daltedex.phoneservice.net;

import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.List;

/**
 * One caller-ID entry. Here field 8 is a repeated Coupon list, unlike the OEM entry, where field 8
 * is a single Slot.
 */
public final class Callerid$CallerIDInfoReturn$Data extends CalleridMessage implements Callerid$CallerIDInfoReturn$DataOrBuilder {
    /**
     * Index equals field number (0 is unused), giving 17 fields. The message-typed entries at 8,
     * 10, 11, 14 and 16 must each have a case in newChild.
     */
    private static final int[] TYPES = {-1, STRING, STRING, STRING, INT32, STRING, STRING, STRING, MESSAGE, STRING, MESSAGE, MESSAGE, STRING, INT32, MESSAGE, STRING, MESSAGE, STRING};
    /**
     * Only fields 8 and 11 are repeated, so their getters read list() rather than message().
     */
    private static final boolean[] REPEATED = {false, false, false, false, false, false, false, false, true, false, false, true, false, false, false, false, false, false};

    public Callerid$CallerIDInfoReturn$Data() {
        super(TYPES, REPEATED);
    }

    public static Descriptors.Descriptor getDescriptor() {
        return Callerid.internal_static_CallerIDInfoReturn_Data_descriptor;
    }

    public static Callerid$CallerIDInfoReturn$Data parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Callerid$CallerIDInfoReturn$Data) parse(new Callerid$CallerIDInfoReturn$Data(), data);
    }

    public static Callerid$CallerIDInfoReturn$Data parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return parseFrom(data.toByteArray());
    }

    @Override
    CalleridMessage newInstance() {
        return new Callerid$CallerIDInfoReturn$Data();
    }

    @Override
    CalleridMessage newChild(int field) {
        switch (field) {
            case 8:
                return new Callerid$Coupon();
            case 10:
                return new Callerid$Promotion();
            case 11:
                return new Callerid$Advertisement();
            case 14:
                return new Callerid$Survey();
            case 16:
                return new Callerid$Grade();
            default:
                return null;
        }
    }

    public String getPhone() {
        return str(1);
    }

    public ByteString getPhoneBytes() {
        return ByteString.copyFromUtf8(str(1));
    }

    public boolean hasPhone() {
        return has(1);
    }

    public String getClassifyType() {
        return str(2);
    }

    public ByteString getClassifyTypeBytes() {
        return ByteString.copyFromUtf8(str(2));
    }

    public boolean hasClassifyType() {
        return has(2);
    }

    public String getShopName() {
        return str(3);
    }

    public ByteString getShopNameBytes() {
        return ByteString.copyFromUtf8(str(3));
    }

    public boolean hasShopName() {
        return has(3);
    }

    /**
     * Use hasMarkCount to tell an absent count apart from any value returned here.
     */
    public int getMarkCount() {
        return int32(4);
    }

    public boolean hasMarkCount() {
        return has(4);
    }

    public String getVerifyType() {
        return str(5);
    }

    public ByteString getVerifyTypeBytes() {
        return ByteString.copyFromUtf8(str(5));
    }

    public boolean hasVerifyType() {
        return has(5);
    }

    public String getAreaCode() {
        return str(6);
    }

    public ByteString getAreaCodeBytes() {
        return ByteString.copyFromUtf8(str(6));
    }

    public boolean hasAreaCode() {
        return has(6);
    }

    public String getShopLogo() {
        return str(7);
    }

    public ByteString getShopLogoBytes() {
        return ByteString.copyFromUtf8(str(7));
    }

    public boolean hasShopLogo() {
        return has(7);
    }

    /**
     * i must be within 0 to getSlotsCount()-1, otherwise List.get throws
     * IndexOutOfBoundsException.
     */
    public Callerid$Coupon getSlots(int i) {
        return (Callerid$Coupon) list(8).get(i);
    }

    public int getSlotsCount() {
        return list(8).size();
    }

    /**
     * Returns a raw List of Coupon. Both slot list getters return the same list(8).
     */
    public List getSlotsList() {
        return list(8);
    }

    public Callerid$CouponOrBuilder getSlotsOrBuilder(int i) {
        return getSlots(i);
    }

    public List getSlotsOrBuilderList() {
        return list(8);
    }

    public String getCommercial() {
        return str(9);
    }

    public ByteString getCommercialBytes() {
        return ByteString.copyFromUtf8(str(9));
    }

    public boolean hasCommercial() {
        return has(9);
    }

    /**
     * A single nested message. The cast matches the Promotion that newChild(10) creates.
     */
    public Callerid$Promotion getPromotion() {
        return (Callerid$Promotion) message(10);
    }

    public Callerid$PromotionOrBuilder getPromotionOrBuilder() {
        return getPromotion();
    }

    public boolean hasPromotion() {
        return has(10);
    }

    /**
     * i must be within 0 to getAdvertisementsCount()-1, otherwise List.get throws.
     */
    public Callerid$Advertisement getAdvertisements(int i) {
        return (Callerid$Advertisement) list(11).get(i);
    }

    public int getAdvertisementsCount() {
        return list(11).size();
    }

    public List getAdvertisementsList() {
        return list(11);
    }

    public Callerid$AdvertisementOrBuilder getAdvertisementsOrBuilder(int i) {
        return getAdvertisements(i);
    }

    public List getAdvertisementsOrBuilderList() {
        return list(11);
    }

    public String getAuthType() {
        return str(12);
    }

    public ByteString getAuthTypeBytes() {
        return ByteString.copyFromUtf8(str(12));
    }

    public boolean hasAuthType() {
        return has(12);
    }

    /**
     * This is field 13 of the entry, separate from the request's version in field 15.
     */
    public int getVersion() {
        return int32(13);
    }

    public boolean hasVersion() {
        return has(13);
    }

    public Callerid$Survey getSurvey() {
        return (Callerid$Survey) message(14);
    }

    public Callerid$SurveyOrBuilder getSurveyOrBuilder() {
        return getSurvey();
    }

    public boolean hasSurvey() {
        return has(14);
    }

    public String getReference() {
        return str(15);
    }

    public ByteString getReferenceBytes() {
        return ByteString.copyFromUtf8(str(15));
    }

    public boolean hasReference() {
        return has(15);
    }

    public Callerid$Grade getGrade() {
        return (Callerid$Grade) message(16);
    }

    public Callerid$GradeOrBuilder getGradeOrBuilder() {
        return getGrade();
    }

    public boolean hasGrade() {
        return has(16);
    }

    public String getWarning() {
        return str(17);
    }

    public ByteString getWarningBytes() {
        return ByteString.copyFromUtf8(str(17));
    }

    public boolean hasWarning() {
        return has(17);
    }
}
