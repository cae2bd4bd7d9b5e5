package com.taltanix.daijia.consumer.yunniaoclient.zuche.entry;

/**
 * A passenger's real-name record: identity, licence and the stored names of the three photos.
 */
public class RealNameResult {
    public String phone;
    public String name;
    public String idCard;
    public String license;
    /**
     * The three photo fields hold stored names, not local file paths.
     */
    public String idCardFrontPhoto;
    public String idCardBackPhoto;
    public String licensePhoto;
}
