package event;

/**
 * Posted when the first-recharge discount deadline changes.
 */
public class FirstRechargeDiscountDeadlineChangedEvent {
}
