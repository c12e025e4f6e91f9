/*
 * Carries one number's caller-ID result: name, classification key, VIP and verified flags, logo,
 * slogan, warning, mark count, a source code and an attribute string. Instances cannot change once
 * constructed. They cross process boundaries as a Parcelable, with writeToParcel and CREATOR
 * writing and reading the fields in one fixed order. getClassifyName turns the stored
 * classification key into a localized label by matching it against the string constants declared
 * here.
 */
package mitara.app.numberassistant;

import android.content.Context;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.draberen.contacts.R;

public class CallerIdDetail implements Parcelable {
    public static enum Source {
        EMPTY,
        OFFLINE,
        ONLINE,
        CUSTOMIZED
    }

    /**
     * Classification keys as stored in mClassify; getClassifyName matches them with case-sensitive
     * equals, so "Fraud" or "fraud " gets no label.
     */
    public static final String REPAIR = "repair";
    public static final String CRANK = "crank";
    public static final String FRAUD = "fraud";
    /**
     * Keys with a space or a slash must match exactly, punctuation included.
     */
    public static final String HOUSE_AGENT = "house agent";
    public static final String INSURANCE = "insurance";
    public static final String FINANCIAL_PRODUCTS = "financial products";
    public static final String HEADHUNTING = "headhunting";
    public static final String PROMOTE_SALES = "promote sales";
    public static final String BOOK_HOTEL_AIRLINE = "book hotel/airline";
    public static final String EXPRESS = "express";
    public static final String PUBLIC_SERVICES = "public services";
    public static final String OTHERS = "others";

    private final String mNumber;
    private final String mName;
    private final String mClassify;
    private final boolean mIsVip;
    private final boolean mIsVerified;
    private final Uri mLogoUrl;
    private final String mSlogan;
    private final String mWarningMsg;
    private final int mMarkedCount;
    /**
     * Stored as a plain int, both here and in the parcel.
     */
    private final int mSource;
    private final String mAttribute;

    public String getNumber() {
        return mNumber;
    }
    public String getName() {
        return mName;
    }
    public String getClassify() {
        return mClassify;
    }
    /**
     * Returns null when the context or classification is missing, or when the key matches none of
     * the twelve constants; each match loads its label from resources through the given context.
     */
    public String getClassifyName(Context context) {
        if (context == null || mClassify == null) {
            return null;
        }
        String classifyName = null;
        if (OTHERS.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_others);
        } else if (CRANK.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_crank);
        } else if (FRAUD.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_fraud);
        } else if (HOUSE_AGENT.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_house_agent);
        } else if (INSURANCE.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_insurance);
        } else if (FINANCIAL_PRODUCTS.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_financial_products);
        } else if (HEADHUNTING.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_headhunting);
        } else if (PROMOTE_SALES.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_promote_sales);
        } else if (REPAIR.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_repair);
        } else if (BOOK_HOTEL_AIRLINE.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_book_hotel_airline);
        } else if (PUBLIC_SERVICES.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_public_service);
        } else if (EXPRESS.equals(mClassify)) {
            classifyName = context.getString(R.string.daltedex_classify_express);
        }
        return classifyName;
    }

    public boolean isVip() {
        return mIsVip;
    }
    public boolean isVerified() {
        return mIsVerified;
    }
    public Uri getLogoUrl() {
        return mLogoUrl;
    }
    public String getSlogan() {
        return mSlogan;
    }
    public String getWarningMsg() {
        return mWarningMsg;
    }
    public int getMarkedCount() {
        return mMarkedCount;
    }
    public int getSource() {
        return mSource;
    }
    public String getAttribute() {
        return mAttribute;
    }

    /**
     * Takes every field in one call and does no validation; nulls are kept as given.
     */
    public CallerIdDetail(String number, String name, String classify, boolean isVip,
            boolean isVerified, Uri logoUrl, String slogan, String warningMsg, int markedCount,
            int source, String attribute) {
        this.mNumber = number;
        this.mName = name;
        this.mClassify = classify;
        this.mIsVip = isVip;
        this.mIsVerified = isVerified;
        this.mLogoUrl = logoUrl;
        this.mSlogan = slogan;
        this.mWarningMsg = warningMsg;
        this.mMarkedCount = markedCount;
        this.mSource = source;
        this.mAttribute = attribute;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("number:").append(mNumber);
        sb.append(", name:").append(mName);
        sb.append(", classify:").append(mClassify);
        sb.append(", isVip:").append(mIsVip);
        sb.append(", isVerified:").append(mIsVerified);
        // Null-checked because toSafeString is an instance call; the logo Uri is logged through it
        // rather than through toString.
        sb.append(", logoUrl:").append(mLogoUrl != null ? mLogoUrl.toSafeString() : "null");
        sb.append(", slogan:").append(mSlogan);
        sb.append(", warningMsg:").append(mWarningMsg);
        sb.append(", markedCount:").append(mMarkedCount);
        sb.append(", source:").append(mSource);
        sb.append(", attribute:").append(mAttribute);
        return sb.toString();
    }

    @Override
    public int describeContents() {
        // Zero, meaning the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This field order is a contract with createFromParcel below: adding, removing or
        // reordering a field on one side without the other shifts every later read.
        dest.writeString(mNumber);
        dest.writeString(mName);
        dest.writeString(mClassify);
        // Booleans travel as ints 1 or 0, and the reader treats only 1 as true.
        dest.writeInt(mIsVip ? 1 : 0);
        dest.writeInt(mIsVerified ? 1 : 0);
        // A null logo is written as a null marker and read back as null.
        dest.writeParcelable(mLogoUrl, 0);
        dest.writeString(mSlogan);
        dest.writeString(mWarningMsg);
        dest.writeInt(mMarkedCount);
        dest.writeInt(mSource);
        dest.writeString(mAttribute);
    }

    public static final Parcelable.Creator<CallerIdDetail> CREATOR
            = new Parcelable.Creator() {
                @Override
                public CallerIdDetail createFromParcel(Parcel source) {
                    // The class's own loader is passed so that the Uri can be unparceled.
                    ClassLoader loader = CallerIdDetail.class.getClassLoader();
                    String number = source.readString();
                    String name = source.readString();
                    String classify = source.readString();
                    boolean isVip = source.readInt() == 1;
                    boolean isVerified = source.readInt() == 1;
                    Uri logoUrl = source.<Uri>readParcelable(loader);
                    String slogan = source.readString();
                    String warningMsg = source.readString();
                    int markedCount = source.readInt();
                    // Named callerIdSource because the name source is already taken by the Parcel
                    // parameter.
                    int callerIdSource = source.readInt();
                    String attribute = source.readString();
                    // The arguments go in constructor order, which is also the read order.
                    CallerIdDetail callerIdDetail = new CallerIdDetail(number, name, classify,
                            isVip, isVerified, logoUrl, slogan, warningMsg, markedCount,
                            callerIdSource, attribute);
                    return callerIdDetail;
                }

                @Override
                public CallerIdDetail[] newArray(int size) {
                    return new CallerIdDetail[size];
                }
            };
}
