/*
 * Pairs a row value with an integer type; the type selects the row layout and tells the reader
 * which class to cast the value to.
 */
package com.dorveza.dravevan.payment.invoice;

public class InvoiceItem<T> {

    private T value;
    private int type;

    public InvoiceItem(T value, int type) {
        setValue(value);
        setType(type);
    }

    public void setValue(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
