package com.taltanix.daijia.consumer.yunniaoclient.params;

import com.google.gson.JsonElement;

/**
 * A push message as the push service's payload carries it.
 */
public class PushMessage {
    public String type;
    /**
     * Kept as raw JSON; this class fixes no shape for it.
     */
    public JsonElement data;
    public String title;
    public String description;
}
