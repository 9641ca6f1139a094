/*
 * Pairs an OfferStatusType with the message to show for it; each type carries a default message,
 * and a caller may supply another one instead.
 */
package com.dorveza.dravevan.offers;

import lombok.Getter;

@Getter
/**
 * Represents a status of an offer.
 */
public class OfferStatus {
  private OfferStatusType type;
  private String message;

  public static enum OfferStatusType {
    INVALID_TIME_ERROR("This offer is not available at this time"), INVALID_UNSUPPORTED("This offer is currently not available"), INVALID_SINGLE_USE_ERROR(
        "Offer can be only applied once"), APPLICABLE("Offer applied successfully"), INAPPLICABLE(
        "Offer will be applied once cart meets the condition");

    private final String message;

    private OfferStatusType(String message) {
      this.message = message;
    }
  }

  /**
   * The given message is used as is, in place of the type's default; getOfferStatus passes an
   * unmet condition name here.
   */
  public OfferStatus(OfferStatusType type, String message) {
    this.type = type;

    this.message = message;
  }

  /**
   * Takes the message from the type's default text.
   */
  public OfferStatus(OfferStatusType type) {
    this.type = type;

    this.message = type.message;
  }

}
