/*
 * Parses a JSON invoice response into Order objects. For each order it reads totals from
 * payload.orders at the same index, builds a list of Invoice line items and copies delivery, tax,
 * packaging and VAT values onto the order. Entries marked cart_amount are skipped, and collapse
 * entries are nested under their parent as child items. One shared instance keeps the last
 * meta_data object and whether the last parse succeeded. parseInvoices is the entry point:
 * parseResponse drives the loops, parseInvoice builds one line, and applyChargeAmount maps the
 * line's key to an order field.
 */
package com.dorveza.dravevan.payment.invoice;

import com.dorveza.dravevan.dao.Order;
import com.dorveza.dravevan.helpers.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InvoiceResponse
{
    /**
     * Shared instance. It is created lazily by getInstance and dropped by clearInstance.
     */
    private static InvoiceResponse  instance;

    /**
     * False until a parse finishes every order, and reset to false by any failed parse.
     */
    private boolean                 parsed;

    private JSONObject              metaData;

    private InvoiceResponse()
    {
    }

    public boolean isParsed()
    {
        return parsed;
    }

    public static InvoiceResponse getInstance()
    {
        // Lazily creates the instance on first use. After clearInstance, the next call builds a
        // fresh one with parsed false and metaData null.
        if (instance == null)
            instance = new InvoiceResponse();

        return instance;
    }

    /**
     * Fills every order but returns only the first order's invoices, so orders must hold at least
     * one entry or get(0) throws. A JSON error is thrown to the caller.
     */
    public List<Invoice> parseInvoices(final String responseString, final List<Order> orders) throws JSONException
    {
        parseResponse(responseString, orders);

        return orders.get(0).getInvoices();
    }

    public void clearInstance()
    {
        // Only the static reference is cleared. Callers still holding the old instance keep its
        // parsed flag and metaData.
        instance = null;
    }

    /**
     * Orders are matched to payload.orders by position. If the JSON array has fewer entries, the
     * getJSONObject call throws, orders already filled stay filled, and parsed becomes false.
     */
    private void parseResponse(final String responseString, final List<Order> orders) throws JSONException
    {
        JSONObject response;
        JSONArray jsonArray;
        double payableAmount;

        try
        {
            response = new JSONObject(responseString);
            jsonArray = response.getJSONObject("payload").getJSONArray("orders");
            for (int orderIndex = 0; orderIndex < orders.size(); orderIndex++)
            {
                List<Invoice> invoiceList = new ArrayList<Invoice>();
                // meta_data is read from the top-level response, so every iteration stores the
                // same object. isNull is true for both a missing key and JSON null, and in either
                // case the previously stored metaData is kept.
                if (!response.isNull("meta_data"))
                {
                    InvoiceResponse.this.setMetaData(response.getJSONObject("meta_data"));
                }

                JSONObject invoiceObject = jsonArray.getJSONObject(orderIndex);
                Order order = orders.get(orderIndex);
                // getDouble and getString throw when the key is missing. The opt calls below do
                // not: a missing max_dravevan_money_allowed gives NaN, and a missing
                // delayed_order_callback gives false.
                order.setRoundingAmount(invoiceObject.getDouble("total_offers"));
                order.setInvoiceId(invoiceObject.getString("order_draft_id"));
                order.setMaxDiscountCap(Double.valueOf(invoiceObject.optDouble("max_dravevan_money_allowed")));
                order.setExpressAvailable(Boolean.valueOf(invoiceObject.optBoolean("delayed_order_callback", false)));

                // getDouble keeps the fractional part of the amount, e.g. 149.75 stays 149.75.
                payableAmount = invoiceObject.getDouble("payable_amount");

                // The invoice array is required for every order, even when the order has no lines.
                JSONArray invoiceArray = invoiceObject.getJSONArray("invoice");
                for (int invoiceArrayIndex = 0; invoiceArrayIndex < invoiceArray.length(); invoiceArrayIndex++)
                {
                    JSONObject invoiceJson = invoiceArray.getJSONObject(invoiceArrayIndex);
                    // Every entry must carry a key. A cart_amount entry is neither added to the
                    // list nor applied to the order's charge fields.
                    if (invoiceJson.getString("key").equals("cart_amount"))
                    {
                        continue;
                    }
                    else
                    {
                        Invoice invoice = parseInvoice(invoiceJson, order);
                        // The collapse array is required even when it is empty. Only a non-empty
                        // array marks the parent as collapsed and attaches children.
                        JSONArray collapseJsonArray = invoiceJson.getJSONArray("collapse");
                        List<Invoice> subInvoiceList;
                        if (collapseJsonArray.length() > 0)
                        {
                            subInvoiceList = new ArrayList<Invoice>();
                            invoice.setCollapsed(true);
                            for (int collapsedJsonArrayIndex = 0; collapsedJsonArrayIndex < collapseJsonArray.length(); collapsedJsonArrayIndex++)
                            {
                                JSONObject jsonObject = collapseJsonArray.getJSONObject(collapsedJsonArrayIndex);
                                // Children are parsed with a null order, so their values never
                                // overwrite the order's charge fields. They also need no key
                                // field.
                                Invoice subInvoice = parseInvoice(jsonObject, null);
                                subInvoice.setChild(true);
                                subInvoiceList.add(subInvoice);
                            }
                            invoice.setSubInvoices(subInvoiceList);
                        }
                        invoiceList.add(invoice);
                    }
                }
                // Invoices and payable amount are stored before the charges total is taken from
                // the payable amount.
                order.setInvoices(invoiceList);
                // The amount is narrowed from double to float when stored on the order.
                order.setPayableAmount(Float.valueOf((float) payableAmount));
                order.setChargesTotal(order.getPayableAmount());
            }
            // Reached only when every order parsed. A later failed parse on the same instance
            // resets it to false.
            this.parsed = true;
        }
        catch (JSONException e)
        {
            // JSON errors are printed and thrown on, so callers learn of the failure.
            e.printStackTrace();
            this.parsed = false;
            throw e;
        }
    }

    /**
     * Requires text, value, visible and highlighted, and throws JSONException if any is missing.
     * The value goes through setValue, which also builds the formatted string.
     */
    private Invoice parseInvoice(JSONObject jsonObject, Order order) throws JSONException
    {
        final Invoice invoice = new Invoice();
        invoice.setText(jsonObject.getString("text"));
        invoice.setValue(jsonObject.getDouble("value"));
        invoice.setVisible(jsonObject.getBoolean("visible"));
        invoice.setHighlighted(jsonObject.getBoolean("highlighted"));

        if (order != null)
        {
            applyChargeAmount(order, jsonObject.getString("key"), invoice);
        }

        return invoice;
    }

    /**
     * Maps a line's key to an order field. For example, key "vat" with value 18.0 gives
     * setGstAmount(18.0f), and "service_tax" goes to the other charge. Unknown keys are ignored.
     * If a key repeats within one order, the last line wins.
     */
    private void applyChargeAmount(Order order, String key, Invoice invoice)
    {
        switch (key)
        {
            case "delivery_charge":
                order.setDeliveryCharge(Float.valueOf((float) invoice.getValue()));
                break;
            case "service_tax":
                order.setOtherCharge(Float.valueOf((float) invoice.getValue()));
                break;
            case "packaging_charges":
                order.setExtraCharge(Float.valueOf((float) invoice.getValue()));
                break;
            case "vat":
                order.setGstAmount(Float.valueOf((float) invoice.getValue()));
                break;

            default:
                break;
        }
    }

    public void setMetaData(JSONObject metaData)
    {
        this.metaData = metaData;
    }

    public JSONObject getMetaData()
    {
        return metaData;
    }

    /**
     * One displayed line of an invoice. subInvoices stays null unless the line had a non-empty
     * collapse array.
     */
    public static class Invoice
    {
        private String       text;

        private double       value;

        private String       formattedValue;

        /**
         * child marks lines built from a collapse array. marked is never set by the parser, only
         * through setMarked.
         */
        private boolean      visible, highlighted, collapsed, child, marked;

        private List<Invoice> subInvoices;

        public String getText()
        {
            return text;
        }

        public void setText(String text)
        {
            this.text = text;
        }

        public double getValue()
        {
            return value;
        }

        public void setValue(double value)
        {
            this.value = value;
            // Concatenating the double uses Java's double-to-string conversion. So 149.75 formats
            // as the currency symbol followed by "149.75", and 100 gives "100.0".
            this.formattedValue = AppUtils.getCurrencySymbol() + this.value;
        }

        public String getFormattedValue()
        {
            return formattedValue;
        }

        public void setVisible(boolean visible)
        {
            this.visible = visible;
        }

        public void setHighlighted(boolean highlighted)
        {
            this.highlighted = highlighted;
        }

        public void setSubInvoices(List<Invoice> subInvoices)
        {
            this.subInvoices = subInvoices;
        }

        public List<Invoice> getSubInvoices()
        {
            return subInvoices;
        }

        public void setCollapsed(boolean collapsed)
        {
            this.collapsed = collapsed;
        }

        public boolean isCollapsed()
        {
            return collapsed;
        }

        public void setChild(boolean child)
        {
            this.child = child;
        }

        public void setMarked(boolean marked)
        {
            this.marked = marked;
        }

        public boolean isMarked()
        {
            return marked;
        }
    }
}
