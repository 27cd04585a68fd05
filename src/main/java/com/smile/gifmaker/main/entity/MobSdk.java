package com.smile.gifmaker.main.entity;

/**
 * The ad SDK app ids that the server hands out.
 */
public class MobSdk {
    private String ks_id;
    private String tt_id;
    private String tx_id;

    public String getKs_id() {
        return ks_id;
    }

    public String getTt_id() {
        return tt_id;
    }

    public String getTx_id() {
        return tx_id;
    }
}
