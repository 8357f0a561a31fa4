package com.midanix.bandung.icm.helper;

/**
 * Settings and values shared between screens for the life of the process.
 */
public class MyConstant {
    /**
     * Screen width and height in pixels, set when a screen starts (MyFunction.onCreate).
     */
    public static int LEBAR_LAYAR;
    public static int TINGGI_LAYAR;

    // Notification types, as sent in a push's "jenis" and a message's "jenis": news, project, birthday, unpaid bill, paid bill.
    public static final String NEWS_DAN_EVENT = "NEWS_DAN_EVENT";
    public static final String PROJECT = "PROJECT";
    public static final String ULANG_TAHUN = "ULANG_TAHUN";
    public static final String BILLING_BELUM_BAYAR = "BILLING_BELUM_BAYAR";
    public static final String BILLING_SUDAH_BAYAR = "BILLING_SUDAH_BAYAR";

    /**
     * "MSG" lists messages, "BILL" lists bills.
     */
    public static String TIPE_PESAN = "MSG";
    /**
     * Invoice to open in the message or billing detail; "" for none.
     */
    public static String ID_INV = "";
    public static String NM_TIPE = "";
    public static String TIPE_UNIT = "";

    // Project and marketing office locations and the WhatsApp number, from get_longlat; 0 means not loaded.
    public static double LAT_PRY;
    public static double LONG_PRY;
    public static double LAT_MKT;
    public static double LONG_MKT;
    public static String LOK_PRY = "";
    public static String LOK_MKT = "";
    public static String NO_WA = "";
}
