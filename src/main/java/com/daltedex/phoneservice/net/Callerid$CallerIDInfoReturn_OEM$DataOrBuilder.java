/*
 * Read-only view of one result entry in the OEM form of the caller-ID reply. It carries the same
 * fields as the non-OEM entry except slots. Here slots is a single optional Callerid$Slot with its
 * own has-check, not a repeated list of coupons. Nested messages can be read as built messages or
 * through their OrBuilder views.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.ByteString;

import java.util.List;

public interface Callerid$CallerIDInfoReturn_OEM$DataOrBuilder extends MessageLiteOrBuilder {
    Callerid$Advertisement getAdvertisements(int i);

    int getAdvertisementsCount();

    List getAdvertisementsList();

    Callerid$AdvertisementOrBuilder getAdvertisementsOrBuilder(int i);

    List getAdvertisementsOrBuilderList();

    String getAreaCode();

    ByteString getAreaCodeBytes();

    String getAuthType();

    ByteString getAuthTypeBytes();

    String getClassifyType();

    ByteString getClassifyTypeBytes();

    String getCommercial();

    ByteString getCommercialBytes();

    Callerid$Grade getGrade();

    Callerid$GradeOrBuilder getGradeOrBuilder();

    int getMarkCount();

    String getPhone();

    ByteString getPhoneBytes();

    Callerid$Promotion getPromotion();

    Callerid$PromotionOrBuilder getPromotionOrBuilder();

    String getReference();

    ByteString getReferenceBytes();

    String getShopLogo();

    ByteString getShopLogoBytes();

    String getShopName();

    ByteString getShopNameBytes();

    /**
     * Single nested slot; use hasSlots() as the presence test before treating its contents as
     * sent.
     */
    Callerid$Slot getSlots();

    Callerid$SlotOrBuilder getSlotsOrBuilder();

    Callerid$Survey getSurvey();

    Callerid$SurveyOrBuilder getSurveyOrBuilder();

    String getVerifyType();

    ByteString getVerifyTypeBytes();

    int getVersion();

    String getWarning();

    ByteString getWarningBytes();

    boolean hasAreaCode();

    boolean hasAuthType();

    boolean hasClassifyType();

    boolean hasCommercial();

    boolean hasGrade();

    boolean hasMarkCount();

    boolean hasPhone();

    boolean hasPromotion();

    boolean hasReference();

    boolean hasShopLogo();

    boolean hasShopName();

    boolean hasSlots();

    boolean hasSurvey();

    boolean hasVerifyType();

    boolean hasVersion();

    boolean hasWarning();
}
