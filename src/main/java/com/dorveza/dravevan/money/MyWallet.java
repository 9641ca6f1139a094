/*
 * Holds a wallet amount as a Float set only at construction.
 */
package com.dorveza.dravevan.money;

public class MyWallet {

	 private Float amount;

	    public MyWallet(Float amount) {
	        this.amount = amount;
	    }

		public Float getAmount() {
			return amount;
		}
}
