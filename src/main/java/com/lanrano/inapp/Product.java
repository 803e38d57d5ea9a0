package com.lanrano.inapp;

/**
 * A product as the store lists it; type is the one of the requested ProductId.
 */
public class Product
{
    public final int type;
    public final String sku;
    public final String priceText;
    public final String title;
    public final String description;
    public final String extra;
    public final String currency;
    public final double price;

    public Product(int type, String sku, String priceText, String title, String description, String extra, String currency, double price)
    {
        this.type = type;
        this.sku = sku;
        this.priceText = priceText;
        this.title = title;
        this.description = description;
        this.extra = extra;
        this.currency = currency;
        this.price = price;
    }
}
