/*
 * One mutable bean carries the parameters for every app-server request. A caller creates a fresh
 * instance, sets only the fields its call needs, and passes it to a RewardAPI method. Every field
 * is a String or a boxed Integer, so a field that is never touched stays null. The first group of
 * fields has getters and setters; the rest have setters only.
 */
package com.velrilio.rewardapp.model;

/**
 * The one request body of the app server's calls. Gson writes each field under its own name and
 * leaves out the ones not set, so a call sends only what its caller filled in. Kotlin callers use
 * both the setters and property syntax; property syntax needs the getter as well.
 */
public class InputParams {
    /**
     * No field has a serialized-name annotation, so each Java field name is exactly its JSON key,
     * including mixed case. Renaming lang_code or beneficiaryPhoneNo renames what the server
     * receives.
     */
    private String lang_code;
    private String device;
    private String android_version;
    private String api_version;
    /**
     * This is a boxed Integer rather than an int, so an unset id stays null and is left out. A
     * primitive would send 0, for example user_id 0 on a call that never set it.
     */
    private Integer user_id;
    private String type;
    private String notification;
    private String state;
    private String city;
    private String display_id;
    private String app_id;
    private String click_id;
    /**
     * Boxed like user_id, so an unset category is absent rather than sent as 0.
     */
    private Integer category_id;
    private String data;
    private String amount;
    private String beneficiaryPhoneNo;
    private String mobile;
    private String fcm_key;
    private String version_name;
    private String version_code;
    private String cpu;
    private String display;
    private String device_type;
    private String carrier_name;
    private String device_id;
    private String invite_code;
    private String packageID;
    private String token;
    private String name;
    private String email;
    private String subject;
    private String message;
    private String uploads;
    private String firstname;
    /**
     * Boxed for the same reason, so gender is sent only once a caller sets it.
     */
    private Integer gender;
    private String dob;
    private String code;
    private String profile_pic;

    /**
     * Each getter returns the field exactly as it was set, or null if it was never set; none of
     * them converts or trims the value.
     */
    public String getLang_code() { return lang_code; }
    public void setLang_code(String lang_code) { this.lang_code = lang_code; }
    public String getDevice() { return device; }
    public void setDevice(String device) { this.device = device; }
    public String getAndroid_version() { return android_version; }
    public void setAndroid_version(String android_version) { this.android_version = android_version; }
    public String getApi_version() { return api_version; }
    public void setApi_version(String api_version) { this.api_version = api_version; }
    /**
     * Returns Integer, which Kotlin sees as Int?, so readers must handle null.
     */
    public Integer getUser_id() { return user_id; }
    public void setUser_id(Integer user_id) { this.user_id = user_id; }
    public String getType() { return type; }
    public void setType(String type) { this.type = type; }
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
    public String getState() { return state; }
    public void setState(String state) { this.state = state; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getDisplay_id() { return display_id; }
    public void setDisplay_id(String display_id) { this.display_id = display_id; }
    /**
     * app_id and click_id have both accessors, which is what lets the offer repository assign them
     * with property syntax.
     */
    public String getApp_id() { return app_id; }
    public void setApp_id(String app_id) { this.app_id = app_id; }
    public String getClick_id() { return click_id; }
    public void setClick_id(String click_id) { this.click_id = click_id; }
    public Integer getCategory_id() { return category_id; }
    public void setCategory_id(Integer category_id) { this.category_id = category_id; }
    public String getData() { return data; }
    public void setData(String data) { this.data = data; }
    public String getAmount() { return amount; }
    public void setAmount(String amount) { this.amount = amount; }
    public String getBeneficiaryPhoneNo() { return beneficiaryPhoneNo; }
    public void setBeneficiaryPhoneNo(String beneficiaryPhoneNo) { this.beneficiaryPhoneNo = beneficiaryPhoneNo; }

    /**
     * Setter-only fields still reach the JSON, because Gson reads fields by reflection rather than
     * through getters. Kotlin callers set these with setMobile-style calls.
     */
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setFcm_key(String fcm_key) { this.fcm_key = fcm_key; }
    public void setVersion_name(String version_name) { this.version_name = version_name; }
    public void setVersion_code(String version_code) { this.version_code = version_code; }
    public void setCpu(String cpu) { this.cpu = cpu; }
    public void setDisplay(String display) { this.display = display; }
    public void setDevice_type(String device_type) { this.device_type = device_type; }
    public void setCarrier_name(String carrier_name) { this.carrier_name = carrier_name; }
    public void setDevice_id(String device_id) { this.device_id = device_id; }
    public void setInvite_code(String invite_code) { this.invite_code = invite_code; }
    public void setPackageID(String packageID) { this.packageID = packageID; }
    public void setToken(String token) { this.token = token; }
    public void setName(String name) { this.name = name; }
    public void setEmail(String email) { this.email = email; }
    public void setSubject(String subject) { this.subject = subject; }
    public void setMessage(String message) { this.message = message; }
    public void setUploads(String uploads) { this.uploads = uploads; }
    public void setFirstname(String firstname) { this.firstname = firstname; }
    /**
     * Takes a boxed Integer, so Kotlin can pass an Int or null; passing null leaves gender out.
     */
    public void setGender(Integer gender) { this.gender = gender; }
    public void setDob(String dob) { this.dob = dob; }
    public void setCode(String code) { this.code = code; }
    public void setProfile_pic(String profile_pic) { this.profile_pic = profile_pic; }
}
