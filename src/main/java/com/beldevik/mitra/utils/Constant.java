/*
 * Shared string keys and values, exposed as implicitly public static final fields of an interface.
 */
package com.beldevik.mitra.utils;

public interface Constant {

    String FCM_VENDOR = "fcm_vendor";
    String FCM_CUSTOMER = "fcm_customer";
    String NAME_CHAT = "name_chat";


    //STATUS TRANSACTION
    String newOrder = "new order";
    String waiting = "waiting";
    String onProgress = "on progress";
    String complete = "success";
    String cancelByCustomer = "cancel by customer";
    String cancelByVendor = "cancel by vendor";
    String cancelBySystem = "cancel by system";

    /**
     * Intent or payload keys; KEY_ID_TRANSACTION and ID_TRANSACTION are two distinct keys with
     * different values.
     */
    String KEY_ID_TRANSACTION = "transaction_id";
    String NOTIF_TYPE_WARNING = "notifWarning";


    String FROM_FINISH_BUTTON = "fromFinish";
    String ID_TRANSACTION = "id";
    String IMAGE_URL = "image_url";

    /**
     * Action identifiers; each is a plain string, so matching them means exact string comparison,
     * including the spaces in "no action".
     */
    String actionAccept = "accept";
    String actionDecline = "decline";
    String actionStart = "start";
    String actionFinish = "finish";
    String actionCancel = "cancel";
    String actionWaChat = "whatsapp_chat";
    String actionPhoneCall = "phone_call";
    String actionNoAction = "no action";

    String URL_LINK_WEB = "urlLinkWeb";
    String RELOAD_HELP = "reload_help";
    String TNC_SERVICE = "termsAndConditionService";

    //SERVICE NAME = service_*
    String service_plumbing = "service_plumbing";
    String service_pest = "service_pest";
    String service_painting = "service_painting";
    String service_electric = "service_electric";
    String service_cleaning = "service_cleaning";
    String service_ac = "service_ac";

    //SERVICE NAME
    String MECHANICAL_ELECTRICAL = "electrical";
    String PLUMBING = "plumbing";
    String PAINTING = "painting";
    String PEST_CONTROL = "pest";
    String GENERAL_CLEANING = "cleaning";
    String AC_SERVICE = "ac service";


    /**
     * Node names under the Firebase database root.
     */
    interface FirebaseDatabaseKey {
        String chat = "chat";
        String data = "data";
    }

    /**
     * Short service names; "ac" here differs from AC_SERVICE's "ac service".
     */
    interface AdditionReference {
        String plumbing = "plumbing";
        String ac = "ac";
        String painting = "painting";
        String pest = "pest";
        String cleaning = "cleaning";
        String electrical = "electrical";
    }


}
