/*
 * Holds the protobuf file descriptor for the caller-ID schema and, for each message type, its
 * Descriptor and reflection FieldAccessorTable. The static initializer builds the file descriptor
 * from serialized data with no dependencies. The runtime then calls back into assignDescriptors,
 * which stores the root and fills each static pair, mostly by position in the file's top-level
 * message list. The two Data entries are taken from their parent's nested types instead. The enum
 * classes reach the schema through getDescriptor(), and the name order in each accessor table has
 * to match the field order of its descriptor.
 */
package com.daltedex.phoneservice.net;

import com.google.protobuf.Descriptors.Descriptor;
import com.google.protobuf.Descriptors.FileDescriptor;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

public final class Callerid {
    /**
     * Descriptor and accessor-table pairs, one pair per message type. Each is null until the
     * assignDescriptors callback runs, and each is package-private so other classes in this
     * package can read it.
     */
    static Descriptor internal_static_Address_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Address_fieldAccessorTable;
    static Descriptor internal_static_Advertisement_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Advertisement_fieldAccessorTable;
    static Descriptor internal_static_CallerIDInfoReturn_Data_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CallerIDInfoReturn_Data_fieldAccessorTable;
    static Descriptor internal_static_CallerIDInfoReturn_OEM_Data_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CallerIDInfoReturn_OEM_Data_fieldAccessorTable;
    static Descriptor internal_static_CallerIDInfoReturn_OEM_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CallerIDInfoReturn_OEM_fieldAccessorTable;
    static Descriptor internal_static_CallerIDInfoReturn_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_CallerIDInfoReturn_fieldAccessorTable;
    static Descriptor internal_static_Callerid_Request_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Callerid_Request_fieldAccessorTable;
    static Descriptor internal_static_Coupon_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Coupon_fieldAccessorTable;
    static Descriptor internal_static_Geolocation_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Geolocation_fieldAccessorTable;
    static Descriptor internal_static_Grade_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Grade_fieldAccessorTable;
    static Descriptor internal_static_Output_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Output_fieldAccessorTable;
    static Descriptor internal_static_PhoneNumber_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_PhoneNumber_fieldAccessorTable;
    static Descriptor internal_static_Promotion_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Promotion_fieldAccessorTable;
    static Descriptor internal_static_Request_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Request_fieldAccessorTable;
    static Descriptor internal_static_ReturnData_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_ReturnData_fieldAccessorTable;
    static Descriptor internal_static_Slot_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Slot_fieldAccessorTable;
    static Descriptor internal_static_Survey_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_Survey_fieldAccessorTable;
    static Descriptor internal_static_WebSite_descriptor;
    static GeneratedMessage.FieldAccessorTable internal_static_WebSite_fieldAccessorTable;
    /**
     * Root file descriptor, set inside the callback; getDescriptor() returns it, and
     * Callerid$Req_Type resolves its own descriptor through it.
     */
    static FileDescriptor descriptor;

    static {
        // Serialized schema chunks; the runtime joins them and parses the result into the file
        // descriptor.
        String[] descriptorStrings = {"", "", "", "", "", "", ""};
        // Builds the file descriptor with an empty dependency array, so the schema imports no
        // other file, then passes the result to the assigner below.
        FileDescriptor.internalBuildGeneratedFileFrom(descriptorStrings, new FileDescriptor[0], new FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(FileDescriptor root) {
                // Must run first, because every later step reads the root through getDescriptor(),
                // which returns this field.
                descriptor = root;
                // Top-level message types are taken by declaration position, so index 0 is the
                // geolocation message. Inserting or reordering messages in the schema would shift
                // every index below.
                internal_static_Geolocation_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(0);
                // Accessor tables take camel-case field names in field order, so Lat and Lng pair
                // with the first and second fields of the geolocation descriptor.
                internal_static_Geolocation_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Geolocation_descriptor,
                        new String[]{"Lat", "Lng"});
                // Index 1 is the coupon message.
                internal_static_Coupon_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(1);
                internal_static_Coupon_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Coupon_descriptor,
                        new String[]{"CouponType", "ActionType", "Title", "SubTitle", "ExternalLink", "CouponLink", "Icon", "Content", "", "ComeFrom", "Promote", "Source", "InternalLink", "Pkg", "Phone", "", "SourceTitle"});
                // Index 2 is the address message.
                internal_static_Address_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(2);
                internal_static_Address_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Address_descriptor,
                        new String[]{"Address", ""});
                // Index 3 is the website message, with names for its three fields.
                internal_static_WebSite_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(3);
                internal_static_WebSite_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_WebSite_descriptor,
                        new String[]{"Title", "ExternalLink", "SubTitle"});
                // Index 4 is the phone number message.
                internal_static_PhoneNumber_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(4);
                internal_static_PhoneNumber_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_PhoneNumber_descriptor,
                        new String[]{"Phone", "NormalizedPhone"});
                // Index 5 is the slot message; its names cover the nested website and address and
                // the repeated phones and coupons.
                internal_static_Slot_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(5);
                internal_static_Slot_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Slot_descriptor,
                        new String[]{"Period", "Description", "Website", "Addr", "Phones", "HaveCoupon", "Coupons", "Rank"});
                // Index 6 is the output message, whose only field is the repeated coupon list.
                internal_static_Output_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(6);
                internal_static_Output_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Output_descriptor,
                        new String[]{"Coupons"});
                // Index 7 is the promotion message.
                internal_static_Promotion_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(7);
                internal_static_Promotion_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Promotion_descriptor,
                        new String[]{"ShortName", "LongRecomm", "Count", "Color"});
                // Index 8 is the advertisement message, with ten accessor names.
                internal_static_Advertisement_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(8);
                internal_static_Advertisement_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Advertisement_descriptor,
                        new String[]{"AdType", "FullLink", "BannerImage", "Scenario", "Title", "Phone", "SubTitle", "InternalLink", "ExternalLink", "Source"});
                // Index 9 is the survey message.
                internal_static_Survey_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(9);
                internal_static_Survey_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Survey_descriptor,
                        new String[]{"SystemTag", "SystemName"});
                // Index 10 is the grade message.
                internal_static_Grade_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(10);
                internal_static_Grade_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Grade_descriptor,
                        new String[]{"GType", "BusinessId", "Rating"});
                // Index 11 is the caller-ID reply. Its Data type is not a top-level message, so
                // the next step takes it from this descriptor's own nested types.
                internal_static_CallerIDInfoReturn_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(11);
                internal_static_CallerIDInfoReturn_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CallerIDInfoReturn_descriptor,
                        new String[]{"Data", "ErrorCode", "AreaCode", "Complete"});
                // This nested lookup needs the parent descriptor assigned just above, so the two
                // steps must stay in this order.
                internal_static_CallerIDInfoReturn_Data_descriptor = (Descriptor) internal_static_CallerIDInfoReturn_descriptor.getNestedTypes().get(0);
                internal_static_CallerIDInfoReturn_Data_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CallerIDInfoReturn_Data_descriptor,
                        new String[]{"Phone", "ClassifyType", "ShopName", "MarkCount", "VerifyType", "AreaCode", "ShopLogo", "Slots", "Commercial", "Promotion", "Advertisements", "AuthType", "Version", "Survey", "Reference", "Grade", "Warning"});
                // Index 12 is the OEM reply, using the same four accessor names as the non-OEM
                // reply.
                internal_static_CallerIDInfoReturn_OEM_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(12);
                internal_static_CallerIDInfoReturn_OEM_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CallerIDInfoReturn_OEM_descriptor,
                        new String[]{"Data", "ErrorCode", "AreaCode", "Complete"});
                // The OEM Data entry uses the same accessor names as the non-OEM Data. The
                // OrBuilder interfaces show that its Slots is a single slot message, not a
                // repeated coupon list.
                internal_static_CallerIDInfoReturn_OEM_Data_descriptor = (Descriptor) internal_static_CallerIDInfoReturn_OEM_descriptor.getNestedTypes().get(0);
                internal_static_CallerIDInfoReturn_OEM_Data_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_CallerIDInfoReturn_OEM_Data_descriptor,
                        new String[]{"Phone", "ClassifyType", "ShopName", "MarkCount", "VerifyType", "AreaCode", "ShopLogo", "Slots", "Commercial", "Promotion", "Advertisements", "AuthType", "Version", "Survey", "Reference", "Grade", "Warning"});
                // Index 13 is the request message; ServiceType, last in its name list, is the
                // field typed by Callerid$Callerid_Request$Service_Type.
                internal_static_Callerid_Request_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(13);
                internal_static_Callerid_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Callerid_Request_descriptor,
                        new String[]{"AuthToken", "Survey", "NeedSlots", "NetworkMnc", "", "", "BaseId", "Roaming", "Latitude", "Longtitude", "Phones", "Guess", "NeedAdvertisement", "NeedPromotion", "Version", "ServiceType"});
                // Indices 14 and 15 are the request and reply wrappers; both list ReqType first,
                // which is the field typed by Callerid$Req_Type.
                internal_static_Request_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(14);
                internal_static_Request_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_Request_descriptor,
                        new String[]{"ReqType", "Req"});
                internal_static_ReturnData_descriptor = (Descriptor) getDescriptor().getMessageTypes().get(15);
                internal_static_ReturnData_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(internal_static_ReturnData_descriptor,
                        new String[]{"ReqType", "Redata"});
                // Returning null tells the runtime that no extension registry is needed after
                // assignment.
                return null;
            }
        });
    }

    /**
     * Blocks instantiation from outside the class, which holds only static schema state.
     */
    private Callerid() {
    }

    /**
     * Returns the root stored by the callback; once class loading has finished, callers get the
     * built descriptor.
     */
    public static FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Has no body, so the given registry is left unchanged.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }
}
