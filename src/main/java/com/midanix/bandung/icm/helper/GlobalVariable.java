package com.midanix.bandung.icm.helper;

import java.util.List;

/**
 * Values shared between screens for the life of the process.
 */
public class GlobalVariable {
    /**
     * The Firebase messaging token once Firebase gives one (see MyFunction.onCreate); null before.
     */
    public static String TOKEN_FIREBASE;
    /**
     * Unread message count as text. "0" until known, so the message badge starts hidden.
     */
    public static String UNREAD_NOTIF = "0";
    public static String JWT_DIP = "";
    /**
     * Unit chosen on the home invoice card; "" means no unit chosen.
     */
    public static String LOT_NO = "";
    // URL, JENIS_INFO and TAHUN describe the document the PDF screen opens.
    public static String URL = "";
    public static String JENIS_INFO = "";
    public static List<String> TAHUN;
    // Image paths of the project and profile covers.
    public static String coverMasterPlan = "";
    public static String coverProjectLocationMaps = "";
    public static String coverUnitType = "";
    public static String coverCardProfile = "";
}
