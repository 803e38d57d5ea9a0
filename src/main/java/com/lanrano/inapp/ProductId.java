package com.lanrano.inapp;

/**
 * One id to look up. Type 3 is a subscription; any other type is queried as in-app.
 */
public class ProductId
{
    public final int type;
    public final String sku;

    public ProductId(int type, String sku)
    {
        this.type = type;
        this.sku = sku;
    }
}
