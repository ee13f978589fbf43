/*
 * Billing period choices, monthly or yearly, carrying no further data.
 */
package app.billing.period;

public enum BillingPeriod {

  Month,
  Year
}
