package com.daltedex.phoneservice.net;

import com.b.b.cy;
import com.b.b.dj;
import com.b.b.dk;
import com.b.b.dr;
import com.b.b.ei;

public final class Callerid {
    static cy internal_static_Address_descriptor;
    static ei internal_static_Address_fieldAccessorTable;
    static cy internal_static_Advertisement_descriptor;
    static ei internal_static_Advertisement_fieldAccessorTable;
    static cy internal_static_CallerIDInfoReturn_Data_descriptor;
    static ei internal_static_CallerIDInfoReturn_Data_fieldAccessorTable;
    static cy internal_static_CallerIDInfoReturn_OEM_Data_descriptor;
    static ei internal_static_CallerIDInfoReturn_OEM_Data_fieldAccessorTable;
    static cy internal_static_CallerIDInfoReturn_OEM_descriptor;
    static ei internal_static_CallerIDInfoReturn_OEM_fieldAccessorTable;
    static cy internal_static_CallerIDInfoReturn_descriptor;
    static ei internal_static_CallerIDInfoReturn_fieldAccessorTable;
    static cy internal_static_Callerid_Request_descriptor;
    static ei internal_static_Callerid_Request_fieldAccessorTable;
    static cy internal_static_Coupon_descriptor;
    static ei internal_static_Coupon_fieldAccessorTable;
    static cy internal_static_Geolocation_descriptor;
    static ei internal_static_Geolocation_fieldAccessorTable;
    static cy internal_static_Grade_descriptor;
    static ei internal_static_Grade_fieldAccessorTable;
    static cy internal_static_Output_descriptor;
    static ei internal_static_Output_fieldAccessorTable;
    static cy internal_static_PhoneNumber_descriptor;
    static ei internal_static_PhoneNumber_fieldAccessorTable;
    static cy internal_static_Promotion_descriptor;
    static ei internal_static_Promotion_fieldAccessorTable;
    static cy internal_static_Request_descriptor;
    static ei internal_static_Request_fieldAccessorTable;
    static cy internal_static_ReturnData_descriptor;
    static ei internal_static_ReturnData_fieldAccessorTable;
    static cy internal_static_Slot_descriptor;
    static ei internal_static_Slot_fieldAccessorTable;
    static cy internal_static_Survey_descriptor;
    static ei internal_static_Survey_fieldAccessorTable;
    static cy internal_static_WebSite_descriptor;
    static ei internal_static_WebSite_fieldAccessorTable;
    static dj descriptor;

    static {
        String[] descriptorStrings = {"", "", "", "", "", "", ""};
        dj.a(descriptorStrings, new dj[0], new dk() {
            @Override
            public dr assignDescriptors(dj root) {
                descriptor = root;
                internal_static_Geolocation_descriptor = (cy) getDescriptor().d().get(0);
                internal_static_Geolocation_fieldAccessorTable = new ei(internal_static_Geolocation_descriptor,
                        new String[]{"Lat", "Lng"});
                internal_static_Coupon_descriptor = (cy) getDescriptor().d().get(1);
                internal_static_Coupon_fieldAccessorTable = new ei(internal_static_Coupon_descriptor,
                        new String[]{"CouponType", "ActionType", "Title", "SubTitle", "ExternalLink", "CouponLink", "Icon", "Content", "", "ComeFrom", "Promote", "Source", "InternalLink", "Pkg", "Phone", "", "SourceTitle"});
                internal_static_Address_descriptor = (cy) getDescriptor().d().get(2);
                internal_static_Address_fieldAccessorTable = new ei(internal_static_Address_descriptor,
                        new String[]{"Address", ""});
                internal_static_WebSite_descriptor = (cy) getDescriptor().d().get(3);
                internal_static_WebSite_fieldAccessorTable = new ei(internal_static_WebSite_descriptor,
                        new String[]{"Title", "ExternalLink", "SubTitle"});
                internal_static_PhoneNumber_descriptor = (cy) getDescriptor().d().get(4);
                internal_static_PhoneNumber_fieldAccessorTable = new ei(internal_static_PhoneNumber_descriptor,
                        new String[]{"Phone", "NormalizedPhone"});
                internal_static_Slot_descriptor = (cy) getDescriptor().d().get(5);
                internal_static_Slot_fieldAccessorTable = new ei(internal_static_Slot_descriptor,
                        new String[]{"Period", "Description", "Website", "Addr", "Phones", "HaveCoupon", "Coupons", "Rank"});
                internal_static_Output_descriptor = (cy) getDescriptor().d().get(6);
                internal_static_Output_fieldAccessorTable = new ei(internal_static_Output_descriptor,
                        new String[]{"Coupons"});
                internal_static_Promotion_descriptor = (cy) getDescriptor().d().get(7);
                internal_static_Promotion_fieldAccessorTable = new ei(internal_static_Promotion_descriptor,
                        new String[]{"ShortName", "LongRecomm", "Count", "Color"});
                internal_static_Advertisement_descriptor = (cy) getDescriptor().d().get(8);
                internal_static_Advertisement_fieldAccessorTable = new ei(internal_static_Advertisement_descriptor,
                        new String[]{"AdType", "FullLink", "BannerImage", "Scenario", "Title", "Phone", "SubTitle", "InternalLink", "ExternalLink", "Source"});
                internal_static_Survey_descriptor = (cy) getDescriptor().d().get(9);
                internal_static_Survey_fieldAccessorTable = new ei(internal_static_Survey_descriptor,
                        new String[]{"SystemTag", "SystemName"});
                internal_static_Grade_descriptor = (cy) getDescriptor().d().get(10);
                internal_static_Grade_fieldAccessorTable = new ei(internal_static_Grade_descriptor,
                        new String[]{"GType", "BusinessId", "Rating"});
                internal_static_CallerIDInfoReturn_descriptor = (cy) getDescriptor().d().get(11);
                internal_static_CallerIDInfoReturn_fieldAccessorTable = new ei(internal_static_CallerIDInfoReturn_descriptor,
                        new String[]{"Data", "ErrorCode", "AreaCode", "Complete"});
                internal_static_CallerIDInfoReturn_Data_descriptor = (cy) internal_static_CallerIDInfoReturn_descriptor.g().get(0);
                internal_static_CallerIDInfoReturn_Data_fieldAccessorTable = new ei(internal_static_CallerIDInfoReturn_Data_descriptor,
                        new String[]{"Phone", "ClassifyType", "ShopName", "MarkCount", "VerifyType", "AreaCode", "ShopLogo", "Slots", "Commercial", "Promotion", "Advertisements", "AuthType", "Version", "Survey", "Reference", "Grade", "Warning"});
                internal_static_CallerIDInfoReturn_OEM_descriptor = (cy) getDescriptor().d().get(12);
                internal_static_CallerIDInfoReturn_OEM_fieldAccessorTable = new ei(internal_static_CallerIDInfoReturn_OEM_descriptor,
                        new String[]{"Data", "ErrorCode", "AreaCode", "Complete"});
                internal_static_CallerIDInfoReturn_OEM_Data_descriptor = (cy) internal_static_CallerIDInfoReturn_OEM_descriptor.g().get(0);
                internal_static_CallerIDInfoReturn_OEM_Data_fieldAccessorTable = new ei(internal_static_CallerIDInfoReturn_OEM_Data_descriptor,
                        new String[]{"Phone", "ClassifyType", "ShopName", "MarkCount", "VerifyType", "AreaCode", "ShopLogo", "Slots", "Commercial", "Promotion", "Advertisements", "AuthType", "Version", "Survey", "Reference", "Grade", "Warning"});
                internal_static_Callerid_Request_descriptor = (cy) getDescriptor().d().get(13);
                internal_static_Callerid_Request_fieldAccessorTable = new ei(internal_static_Callerid_Request_descriptor,
                        new String[]{"AuthToken", "Survey", "NeedSlots", "NetworkMnc", "", "", "BaseId", "Roaming", "Latitude", "Longtitude", "Phones", "Guess", "NeedAdvertisement", "NeedPromotion", "Version", "ServiceType"});
                internal_static_Request_descriptor = (cy) getDescriptor().d().get(14);
                internal_static_Request_fieldAccessorTable = new ei(internal_static_Request_descriptor,
                        new String[]{"ReqType", "Req"});
                internal_static_ReturnData_descriptor = (cy) getDescriptor().d().get(15);
                internal_static_ReturnData_fieldAccessorTable = new ei(internal_static_ReturnData_descriptor,
                        new String[]{"ReqType", "Redata"});
                return null;
            }
        });
    }

    private Callerid() {
    }

    public static dj getDescriptor() {
        return descriptor;
    }

    public static void registerAllExtensions(dr registry) {
    }
}
