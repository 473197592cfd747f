/*
 * Wraps one private SharedPreferences file, MAIN_PREF, with typed getters and setters for login
 * state, profile data, countdown state, announcements and per-service settings and notes. Every
 * setter writes through apply, which updates the in-memory copy at once and saves to disk in the
 * background, so a get right after a set sees the new value. Each getter supplies its own default
 * for a missing key, and these defaults differ by field. Callers reach the store through
 * getInstance, so they share one wrapper and one preferences object.
 */
package com.beldevik.mitra.data;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {
    /**
     * Static, so it keeps the context from the latest constructor call, as given and not its
     * application context.
     */
    private static Context context;

    private static SharedPref instance = null;

    /**
     * Keys starting with "_." and the bare lowercase keys below live in the same file. Changing a
     * key's string value leaves data stored under the old name unreadable here.
     */
    private static final String IS_LOGIN = "_.IS_LOGIN";
    private static final String IS_FIRST = "_.IS_FIRST";
    private static final String ID = "_.ID";

    private static final String TOKEN = "_.TOKEN";
    private static final String NAME = "_.NAME";
    private static final String EMAIL = "_.EMAIL";
    private static final String PHONE = "_.PHONE";
    private static final String SKILL = "_.SKILL";
    private static final String REGID_FIREBASE = "_.REGID_FIREBASE";

    private static final String FINISH_COUNTDOWN_ORDER = "_.FINISH_COUNTDOWN_ORDER";
    private static final String RUNNING_ID_TRANSACTION = "_.RUNNING_ID_TRANSACTION";
    private static final String ITERATION_COUNTDOWN = "_.ITERATION_COUNTDOWN";

    private static final String VCODE_LIVE = "_.VCODE_LIVE";

    private static final String ANNOUNCE_COUNT = "_.ANNOUNCE_COUNT";
    private static final String ANNOUNCE_MESSAGE = "_.ANNOUNCE_MESSAGE";
    private static final String ITER_ANNOUNCE_COUNT = "_.ITER_ANNOUNCE_COUNT";
    private static final String IS_NEW_ANNOUNCEMENT = "_.IS_NEW_ANNOUNCEMENT";

    /**
     * Stored under their bare names. Their values are kept as strings and never parsed in this
     * class.
     */
    private static final String beldevik_ac_max_hour = "beldevik_ac_max_hour";
    private static final String beldevik_ac_instalasi_max_hour = "beldevik_ac_instalasi_max_hour";
    private static final String beldevik_plumbing_max_hour = "beldevik_plumbing_max_hour";
    private static final String beldevik_cleaning_max_hour = "beldevik_cleaning_max_hour";
    private static final String beldevik_electric_max_hour = "beldevik_electric_max_hour";
    private static final String beldevik_painting_max_hour = "beldevik_painting_max_hour";
    private static final String beldevik_pest_max_hour = "beldevik_pest_max_hour";
    private static final String mitra_working_finish_message = "mitra_working_finish_message";
    private static final String LATEST_VNAME = "_.LATEST_VNAME";

    private static final String beldevik_cleaning_home_notes = "beldevik_cleaning_home_notes";
    private static final String beldevik_cleaning_boarding_house_notes = "beldevik_cleaning_boarding_house_notes";
    private static final String beldevik_cleaning_apartment_notes = "beldevik_cleaning_apartment_notes";
    private static final String beldevik_cleaning_office_notes = "beldevik_cleaning_office_notes";
    private static final String beldevik_cleaning_shop_notes = "beldevik_cleaning_shop_notes";
    private static final String beldevik_cleaning_other_notes = "beldevik_cleaning_other_notes";

    private static final String beldevik_plumbing_water_spot_notes = "beldevik_plumbing_water_spot_notes";
    private static final String beldevik_plumbing_leaky_faucet_notes = "beldevik_plumbing_leaky_faucet_notes";
    private static final String beldevik_plumbing_leaky_pipe_notes = "beldevik_plumbing_leaky_pipe_notes";
    private static final String beldevik_plumbing_tank_cleaning_notes = "beldevik_plumbing_tank_cleaning_notes";
    private static final String beldevik_plumbing_wall_seepage_notes = "beldevik_plumbing_wall_seepage_notes";

    private static final String beldevik_painting_interior_notes = "beldevik_painting_interior_notes";
    private static final String beldevik_painting_exterior_notes = "beldevik_painting_exterior_notes";

    private static final String mitra_admob_app_id = "mitra_admob_app_id";
    private static final String mitra_admob_detail_order_unit_id = "mitra_admob_detail_order_unit_id";
    /**
     * Public, so other code can name these keys directly. The other keys are private to this
     * class.
     */
    public static final String mitra_admob_detail_order_active = "mitra_admob_detail_order_active";
    public static final String mitra_terms_conditions = "mitra_terms_conditions";


    private SharedPreferences sharedPreferences;

    public SharedPref(Context context) {
        SharedPref.context = context;
        // Android returns the same preferences object for this name within the process, so a
        // second instance reads the same data.
        sharedPreferences = context.getSharedPreferences("MAIN_PREF", Context.MODE_PRIVATE);
    }

    public void setLogin(boolean isLogin) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    public boolean isLogin() {
        // Defaults to false, so a fresh install or a removed key reads as logged out.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public void setIsFirst(boolean isFirstTime) {
        sharedPreferences.edit().putBoolean(IS_FIRST, isFirstTime).apply();
    }

    public boolean isFirst() {
        // Defaults to true: isFirst() reports true until setIsFirst(false) is stored.
        return sharedPreferences.getBoolean(IS_FIRST, true);
    }

    public void setId(String id) {
        // Per the SharedPreferences editor, a null value removes the key, so after setId(null)
        // getId falls back to null.
        sharedPreferences.edit().putString(ID, id).apply();
    }

    public String getId() {
        // Like most string getters here, a missing key gives null. The version-name, ad and terms
        // getters below return an empty string instead.
        return sharedPreferences.getString(ID, null);
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString(TOKEN, token).apply();
    }

    public String getToken() {
        return sharedPreferences.getString(TOKEN, null);
    }

    public void setSkill(String skill) {
        sharedPreferences.edit().putString(SKILL, skill).apply();
    }

    public String getSkill() {
        return sharedPreferences.getString(SKILL, null);
    }

    public void setRegidFirebase(String regid) {
        sharedPreferences.edit().putString(REGID_FIREBASE, regid).apply();
    }

    public String getRegidFirebase() {
        return sharedPreferences.getString(REGID_FIREBASE, null);
    }

    /**
     * The first call's context decides the file. Later contexts are ignored while the instance
     * lives.
     */
    public static SharedPref getInstance(Context context) {
        if (instance == null)
            instance = new SharedPref(context);

        return instance;
    }

    public void setName(String name) {
        sharedPreferences.edit().putString(NAME, name).apply();
    }

    public String getName() {
        return sharedPreferences.getString(NAME, null);
    }

    public void setEmail(String email) {
        sharedPreferences.edit().putString(EMAIL, email).apply();
    }

    public String getEmail() {
        return sharedPreferences.getString(EMAIL, null);
    }

    public void setPhone(String phone) {
        sharedPreferences.edit().putString(PHONE, phone).apply();
    }

    public String getPhone() {
        return sharedPreferences.getString(PHONE, null);
    }

    public void setFinishCountdownOrder(long timestamp) {
        sharedPreferences.edit().putLong(FINISH_COUNTDOWN_ORDER, timestamp).apply();
    }

    public long getFinishCountdownOrder() {
        // A missing timestamp reads as 0.
        return sharedPreferences.getLong(FINISH_COUNTDOWN_ORDER, 0);
    }

    public void setRunningIdTransaction(String idTransaction) {
        sharedPreferences.edit().putString(RUNNING_ID_TRANSACTION, idTransaction).apply();
    }

    public String getRunningIdTransaction() {
        // Null when no id was stored, or after setRunningIdTransaction(null) removed it.
        return sharedPreferences.getString(RUNNING_ID_TRANSACTION, null);
    }

    public void setIterationCountdown(int iter) {
        sharedPreferences.edit().putInt(ITERATION_COUNTDOWN, iter).apply();
    }

    public int getIterationCountdown() {
        // Defaults to 1, not 0, so a fresh store reads iteration 1 before any
        // setIterationCountdown call.
        return sharedPreferences.getInt(ITERATION_COUNTDOWN,1);
    }

    public void setVcodeLive(String vcode) {
        sharedPreferences.edit().putString(VCODE_LIVE, vcode).apply();
    }

    public String getVcodeLive() {
        // Defaults to an empty string rather than null.
        return sharedPreferences.getString(VCODE_LIVE, "");
    }

    public void setAnnounceMessage(String message) {
        sharedPreferences.edit().putString(ANNOUNCE_MESSAGE, message).apply();
    }

    public String getAnnounceMessage() {
        // Null until a message is stored.
        return sharedPreferences.getString(ANNOUNCE_MESSAGE, null);
    }

    public void setAnnounceCount(int iter) {
        sharedPreferences.edit().putInt(ANNOUNCE_COUNT, iter).apply();
    }

    public int getAnnounceCount() {
        // Both announcement counters default to 1, so before any write getAnnounceCount() and
        // getIterAnnounceCount() both return 1.
        return sharedPreferences.getInt(ANNOUNCE_COUNT,1);
    }


    public void setIterAnnounceCount(int iter) {
        sharedPreferences.edit().putInt(ITER_ANNOUNCE_COUNT, iter).apply();
    }

    public int getIterAnnounceCount() {
        return sharedPreferences.getInt(ITER_ANNOUNCE_COUNT,1);
    }

    public void setIsNewAnnouncement(boolean isNew) {
        sharedPreferences.edit().putBoolean(IS_NEW_ANNOUNCEMENT, isNew).apply();
    }

    public boolean isNewAnnouncement() {
        // False by default, so nothing is reported as new until setIsNewAnnouncement(true) is
        // stored.
        return sharedPreferences.getBoolean(IS_NEW_ANNOUNCEMENT, false);
    }

    public void setAcMaxHour(String hour) {
        // Hour limits are stored as raw strings. Storing "4" gives "4" back, and parsing is left
        // to the caller.
        sharedPreferences.edit().putString(beldevik_ac_max_hour, hour).apply();
    }

    public String getAcMaxHour() {
        return sharedPreferences.getString(beldevik_ac_max_hour, null);
    }

    public void setAcInstallMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_ac_instalasi_max_hour, hour).apply();
    }

    public String getAcInstallMaxHour() {
        return sharedPreferences.getString(beldevik_ac_instalasi_max_hour, null);
    }

    public void setPlumbingMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_plumbing_max_hour, hour).apply();
    }

    public String getPlumbingMaxHour() {
        return sharedPreferences.getString(beldevik_plumbing_max_hour, null);
    }

    public void setCleaningMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_cleaning_max_hour, hour).apply();
    }

    public String getCleaningMaxHour() {
        return sharedPreferences.getString(beldevik_cleaning_max_hour, null);
    }

    public void setElectricMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_electric_max_hour, hour).apply();
    }

    public String getElectricMaxHour() {
        return sharedPreferences.getString(beldevik_electric_max_hour, null);
    }

    public void setPaintingMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_painting_max_hour, hour).apply();
    }

    public String getPaintingMaxHour() {
        return sharedPreferences.getString(beldevik_painting_max_hour, null);
    }

    public void setPestMaxHour(String hour) {
        sharedPreferences.edit().putString(beldevik_pest_max_hour, hour).apply();
    }

    public String getPestMaxHour() {
        // Like the other max-hour getters, returns null when the key was never written.
        return sharedPreferences.getString(beldevik_pest_max_hour, null);
    }

    public void setMitraFinishMessage(String message) {
        sharedPreferences.edit().putString(mitra_working_finish_message, message).apply();
    }

    public String getMitraFinishMessage() {
        // Null when no finish message has been stored.
        return sharedPreferences.getString(mitra_working_finish_message, null);
    }

    public void setCleaningHomeNote(String note) {
        // Each note setter replaces any earlier note under its key, and passing null removes it.
        sharedPreferences.edit().putString(beldevik_cleaning_home_notes, note).apply();
    }

    public String getCleaningHomeNote() {
        return sharedPreferences.getString(beldevik_cleaning_home_notes, null);
    }

    public void setCleaningBoardingHouseNote(String note) {
        sharedPreferences.edit().putString(beldevik_cleaning_boarding_house_notes, note).apply();
    }

    public String getCleaningBoardingHouseNote() {
        return sharedPreferences.getString(beldevik_cleaning_boarding_house_notes, null);
    }

    public void setCleaningApartmentNote(String note) {
        sharedPreferences.edit().putString(beldevik_cleaning_apartment_notes, note).apply();
    }

    public String getCleaningApartmentNote() {
        return sharedPreferences.getString(beldevik_cleaning_apartment_notes, null);
    }

    public void setCleaningOfficeNote(String note) {
        sharedPreferences.edit().putString(beldevik_cleaning_office_notes, note).apply();
    }

    public String getCleaningOfficeNote() {
        return sharedPreferences.getString(beldevik_cleaning_office_notes, null);
    }

    public void setCleaningShopNote(String note) {
        sharedPreferences.edit().putString(beldevik_cleaning_shop_notes, note).apply();
    }

    public String getCleaningShopNote() {
        return sharedPreferences.getString(beldevik_cleaning_shop_notes, null);
    }

    public void setCleaningOtherNote(String note) {
        sharedPreferences.edit().putString(beldevik_cleaning_other_notes, note).apply();
    }

    public String getCleaningOtherNote() {
        // The cleaning notes use six separate keys, one per place type, each defaulting to null.
        return sharedPreferences.getString(beldevik_cleaning_other_notes, null);
    }

    public void setPlumbingWaterSpotNote(String note) {
        sharedPreferences.edit().putString(beldevik_plumbing_water_spot_notes, note).apply();
    }

    public String getPlumbingWaterSpotNote() {
        // The plumbing notes follow the same pattern with five keys, each read back as null until
        // written.
        return sharedPreferences.getString(beldevik_plumbing_water_spot_notes, null);
    }

    public void setPlumbingLeakyFaucetNote(String note) {
        sharedPreferences.edit().putString(beldevik_plumbing_leaky_faucet_notes, note).apply();
    }

    public String getPlumbingLeakyFaucetNote() {
        return sharedPreferences.getString(beldevik_plumbing_leaky_faucet_notes, null);
    }

    public void setPlumbingLeakyPipeNote(String note) {
        sharedPreferences.edit().putString(beldevik_plumbing_leaky_pipe_notes, note).apply();
    }

    public String getPlumbingLeakyPipeNote() {
        return sharedPreferences.getString(beldevik_plumbing_leaky_pipe_notes, null);
    }

    public void setPlumbingTankCleaningNote(String note) {
        sharedPreferences.edit().putString(beldevik_plumbing_tank_cleaning_notes, note).apply();
    }

    public String getPlumbingTankCleaningNote() {
        return sharedPreferences.getString(beldevik_plumbing_tank_cleaning_notes, null);
    }

    public void setPlumbingWallSeepageNote(String note) {
        sharedPreferences.edit().putString(beldevik_plumbing_wall_seepage_notes, note).apply();
    }

    public String getPlumbingWallSeepageNote() {
        return sharedPreferences.getString(beldevik_plumbing_wall_seepage_notes, null);
    }

    public void setPaintingInteriorNote(String note) {
        sharedPreferences.edit().putString(beldevik_painting_interior_notes, note).apply();
    }

    public String getPaintingInteriorNote() {
        // The interior and exterior painting notes are separate keys, so writing one leaves the
        // other untouched.
        return sharedPreferences.getString(beldevik_painting_interior_notes, null);
    }

    public void setPaintingExteriorNote(String note) {
        sharedPreferences.edit().putString(beldevik_painting_exterior_notes, note).apply();
    }

    public String getPaintingExteriorNote() {
        return sharedPreferences.getString(beldevik_painting_exterior_notes, null);
    }

    public void setLatestVname(String vname) {
        sharedPreferences.edit().putString(LATEST_VNAME, vname).apply();
    }

    public String getLatestVname() {
        // Defaults to an empty string rather than null.
        return sharedPreferences.getString(LATEST_VNAME, "");
    }

    public void setAdmobDetailOrder(String unitId) {
        sharedPreferences.edit().putString(mitra_admob_detail_order_unit_id, unitId).apply();
    }
    public String getAdmobDetailOrder() {
        // The three ad getters in this group also default to an empty string rather than null.
        return sharedPreferences.getString(mitra_admob_detail_order_unit_id, "");
    }
    public void setAdmobDetailActive(String active) {
        // The active flag is kept as a string, not a boolean, so what it holds is the exact text a
        // caller stored.
        sharedPreferences.edit().putString(mitra_admob_detail_order_active, active).apply();
    }
    public String getAdmobDetailActive() {
        return sharedPreferences.getString(mitra_admob_detail_order_active, "");
    }
    public void setMitra_admob_app_id(String appId) {
        sharedPreferences.edit().putString(mitra_admob_app_id, appId).apply();
    }
    public String getMitra_admob_app_id() {
        return sharedPreferences.getString(mitra_admob_app_id, "");
    }

    public void setMitraTnc(String tnc) {
        sharedPreferences.edit().putString(mitra_terms_conditions, tnc).apply();
    }
    public String getMitraTnc() {
        // The terms text also defaults to an empty string. Its key constant is public, so other
        // code may reach the same entry directly.
        return sharedPreferences.getString(mitra_terms_conditions, "");
    }

}
