/*
 * Records a tablet's hardware, OS and registration details and converts them into a database row.
 * getContentValues starts from the values CommonInfo builds and adds this class's columns. insert
 * passes the object to TabletTable.insert with the caller's database.
 */
package pk.gov.valletia.msis.models;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import pk.gov.valletia.msis.database.tables.TabletTable;

public class Tablet extends CommonInfo {


    private String srt_id;
    private String srt_register;

    private String make;
    private String model;
    private String os_version;
    private String os_version_name;
    private String phone_number;
    private String imei;
    /**
     * Screen sizes, like RAM size, are kept as strings, so they reach the row as text exactly as
     * set, with no unit conversion.
     */
    private String screen_width;
    private String screen_height;
    private String screen_inch_size;

    private String price;
    /**
     * The field is named purchase_data here but is written to the purchase_date column in
     * getContentValues.
     */
    private String purchase_data;
    private String emis_code;
    private String ram_size;
    private String sim_enabled;


    public String getRam_size() {
        return ram_size;
    }

    public void setRam_size(String ram_size) {
        this.ram_size = ram_size;
    }


    public String getSrt_id() {
        return srt_id;
    }

    public void setSrt_id(String srt_id) {
        this.srt_id = srt_id;
    }

    private String status = "1";


    public String getScreen_inch_size() {
        return screen_inch_size;
    }

    public void setScreen_inch_size(String screen_inch_size) {
        this.screen_inch_size = screen_inch_size;
    }


    public String getScreen_width() {
        return screen_width;
    }

    public void setScreen_width(String screen_width) {
        this.screen_width = screen_width;
    }

    public String getScreen_height() {
        return screen_height;
    }

    public void setScreen_height(String screen_height) {
        this.screen_height = screen_height;
    }

    public String getOs_version_name() {
        return os_version_name;
    }

    public void setOs_version_name(String os_version_name) {
        this.os_version_name = os_version_name;
    }

    public String getPhone_number() {
        return phone_number;
    }

    public void setPhone_number(String phone_number) {
        this.phone_number = phone_number;
    }

    public String getOs_version() {
        return os_version;
    }

    public void setOs_version(String os_version) {
        this.os_version = os_version;
    }


    public String getMake() {
        return make;
    }

    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSim_enabled() {
        return sim_enabled;
    }

    public void setSim_enabled(String sim_enabled) {
        this.sim_enabled = sim_enabled;
    }

    public String getPurchase_data() {
        return purchase_data;
    }

    public void setPurchase_data(String purchase_data) {
        this.purchase_data = purchase_data;
    }

    public String getEmis_code() {
        return emis_code;
    }

    public void setEmis_code(String emis_code) {
        this.emis_code = emis_code;
    }

    public String getSrt_register() {
        return srt_register;
    }

    public void setSrt_register(String srt_register) {
        this.srt_register = srt_register;
    }

    /**
     * Extends the map built by CommonInfo rather than starting empty, so the common columns come
     * along. Because ContentValues.put replaces an existing key, a column name that the parent
     * also set takes the value put here.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = super.getContentValues();

        contentValues.put("srt_id", getSrt_id());
        // make is stored under product_name and os_version under os_version_code, so searching the
        // table code for the field names will not find these columns.
        contentValues.put("product_name", getMake());
        contentValues.put("model", getModel());
        contentValues.put("os_version_code", getOs_version());
        contentValues.put("os_version_name", getOs_version_name());
        contentValues.put("ram_size", getRam_size());
        contentValues.put("imei", getImei());
        contentValues.put("screen_width", getScreen_width());
        contentValues.put("screen_height", getScreen_height());
        contentValues.put("screen_inch_size", getScreen_inch_size());
        contentValues.put("phone_number", getPhone_number());
        contentValues.put("purchase_date", getPurchase_data());
        contentValues.put("emis_code", getEmis_code());
        // A field that was never set is still put, so the row gets an explicit null for that
        // column rather than leaving it out.
        contentValues.put("srt_register", getSrt_register());

        return contentValues;
    }


    /**
     * Hands this object and the caller's database to TabletTable.insert, where the insert itself
     * happens.
     */
    @Override
    public void insert(SQLiteDatabase db) {
        TabletTable.insert(this, db);
    }


}
