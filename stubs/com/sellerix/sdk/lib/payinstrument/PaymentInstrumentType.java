// Stand-in for the wallet SDK library's payment instruments (not in this build).
package com.sellerix.sdk.lib.payinstrument;

public enum PaymentInstrumentType {
    MK_WALLET
}
