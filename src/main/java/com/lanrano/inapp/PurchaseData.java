/*
 * An immutable value: every field is final and set once by the constructor, so a reported purchase
 * can be passed around without being changed.
 */
package com.lanrano.inapp;

import java.util.Date;

/**
 * One reported purchase. purchase holds the billing library's Purchase, which
 * Store.acknowledgePurchase needs back.
 */
public class PurchaseData
{
    public final String orderId;
    public final String sku;
    public final int type;
    public final Date date;
    public final String payload;
    /**
     * Typed as Object, so code that needs the Purchase must cast it back.
     */
    public final Object purchase;
    public final String json;
    public final String signature;

    public PurchaseData(String orderId, String sku, int type, Date date, String payload, Object purchase, String json, String signature)
    {
        this.orderId = orderId;
        this.sku = sku;
        this.type = type;
        this.date = date;
        this.payload = payload;
        this.purchase = purchase;
        this.json = json;
        this.signature = signature;
    }
}
