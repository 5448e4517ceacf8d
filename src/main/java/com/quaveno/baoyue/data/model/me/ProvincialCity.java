package com.quaveno.baoyue.data.model.me;

/**
 * A province, city or county of the address picker.
 */
public class ProvincialCity {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
