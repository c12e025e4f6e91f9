package com.daltedex.phoneservice.net;

import com.b.b.fl;
import com.b.b.h;

import java.util.List;

public interface Callerid$CallerIDInfoReturn$DataOrBuilder extends fl {
    Callerid$Advertisement getAdvertisements(int i);

    int getAdvertisementsCount();

    List getAdvertisementsList();

    Callerid$AdvertisementOrBuilder getAdvertisementsOrBuilder(int i);

    List getAdvertisementsOrBuilderList();

    String getAreaCode();

    h getAreaCodeBytes();

    String getAuthType();

    h getAuthTypeBytes();

    String getClassifyType();

    h getClassifyTypeBytes();

    String getCommercial();

    h getCommercialBytes();

    Callerid$Grade getGrade();

    Callerid$GradeOrBuilder getGradeOrBuilder();

    int getMarkCount();

    String getPhone();

    h getPhoneBytes();

    Callerid$Promotion getPromotion();

    Callerid$PromotionOrBuilder getPromotionOrBuilder();

    String getReference();

    h getReferenceBytes();

    String getShopLogo();

    h getShopLogoBytes();

    String getShopName();

    h getShopNameBytes();

    Callerid$Coupon getSlots(int i);

    int getSlotsCount();

    List getSlotsList();

    Callerid$CouponOrBuilder getSlotsOrBuilder(int i);

    List getSlotsOrBuilderList();

    Callerid$Survey getSurvey();

    Callerid$SurveyOrBuilder getSurveyOrBuilder();

    String getVerifyType();

    h getVerifyTypeBytes();

    int getVersion();

    String getWarning();

    h getWarningBytes();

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

    boolean hasSurvey();

    boolean hasVerifyType();

    boolean hasVersion();

    boolean hasWarning();
}
